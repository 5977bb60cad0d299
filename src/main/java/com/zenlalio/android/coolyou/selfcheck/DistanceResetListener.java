/*
 * Reset button listener that zeroes result entries 0 to 3, so results needs at least four
 * elements, then calls clearChecks to reset the screen.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class DistanceResetListener implements DialogInterface.OnClickListener {
    final SelfCheckDistanceSensingActivity distanceActivity;

    DistanceResetListener(SelfCheckDistanceSensingActivity activity) {
        this.distanceActivity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        for (int i = 0; i < 4; i++) {
            this.distanceActivity.results[i] = 0;
        }
        this.distanceActivity.clearChecks();
    }
}
