/*
 * Exit button listener for the gravity check that cancels the activity's stored dialog before
 * finishing, so the dialog goes away together with the screen.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class GravityExitListener implements DialogInterface.OnClickListener {
    final SelfCheckGravitySensorActivity gravityActivity;

    GravityExitListener(SelfCheckGravitySensorActivity activity) {
        this.gravityActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.gravityActivity.dialog.cancel();
        this.gravityActivity.finish();
    }
}
