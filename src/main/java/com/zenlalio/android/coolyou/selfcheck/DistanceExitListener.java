/*
 * Exit button listener that finishes the distance-sensing activity, regardless of which dialog or
 * button triggered it.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class DistanceExitListener implements DialogInterface.OnClickListener {
    final SelfCheckDistanceSensingActivity distanceActivity;

    DistanceExitListener(SelfCheckDistanceSensingActivity activity) {
        this.distanceActivity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        this.distanceActivity.finish();
    }
}
