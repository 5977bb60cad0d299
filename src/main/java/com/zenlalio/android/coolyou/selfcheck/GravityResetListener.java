/*
 * Reset button listener for the gravity check that zeroes the three axis flags before calling
 * resetState, then cancels the activity's stored dialog.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class GravityResetListener implements DialogInterface.OnClickListener {
    final SelfCheckGravitySensorActivity gravityActivity;

    GravityResetListener(SelfCheckGravitySensorActivity activity) {
        this.gravityActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < 3; i++) {
            this.gravityActivity.axisFlags[i] = 0;
        }
        this.gravityActivity.resetState();
        this.gravityActivity.dialog.cancel();
    }
}
