/*
 * Dialog button listener that finishes the gravity-sensor self-check activity, ignoring the dialog
 * and the button index.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class GravityCloseListener implements DialogInterface.OnClickListener {
    final SelfCheckGravitySensorActivity gravityActivity;

    GravityCloseListener(SelfCheckGravitySensorActivity activity) {
        this.gravityActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.gravityActivity.finish();
    }
}
