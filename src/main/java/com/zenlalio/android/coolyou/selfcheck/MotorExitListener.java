/*
 * Dialog button handler for the motor self-check that closes the activity by calling finish,
 * whichever button index it receives.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class MotorExitListener implements DialogInterface.OnClickListener {
    final SelfCheckMotorActivity activity;
    MotorExitListener(SelfCheckMotorActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
