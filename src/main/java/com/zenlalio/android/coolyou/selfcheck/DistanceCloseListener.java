/*
 * Dialog button listener that finishes the distance-sensing self-check activity; the dialog and
 * button arguments are not used.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class DistanceCloseListener implements DialogInterface.OnClickListener {
    final SelfCheckDistanceSensingActivity distanceActivity;

    DistanceCloseListener(SelfCheckDistanceSensingActivity activity) {
        this.distanceActivity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.distanceActivity.finish();
    }
}
