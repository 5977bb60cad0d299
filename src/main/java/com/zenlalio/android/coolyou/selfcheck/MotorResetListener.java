/*
 * Dialog button handler that restarts the motor self-check. It clears allPassed and every
 * stepResults entry, unticks the six check boxes, greys the six labels, and finally calls
 * cancelPendingMessages.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;
import android.graphics.Color;

class MotorResetListener implements DialogInterface.OnClickListener {
    final SelfCheckMotorActivity activity;
    MotorResetListener(SelfCheckMotorActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.allPassed = false;
        // The bound of 6 matches the six motor steps, so stepResults must hold at least six
        // entries.
        for (int i = 0; i < 6; i++) {
            activity.stepResults[i] = 0;
        }
        activity.checkBoxStep1.setChecked(false);
        activity.checkBoxStep2.setChecked(false);
        activity.checkBoxStep3.setChecked(false);
        activity.checkBoxStep4.setChecked(false);
        activity.checkBoxStep5.setChecked(false);
        activity.checkBoxStep6.setChecked(false);
        activity.textStep1.setTextColor(Color.GRAY);
        activity.textStep2.setTextColor(Color.GRAY);
        activity.textStep3.setTextColor(Color.GRAY);
        activity.textStep4.setTextColor(Color.GRAY);
        activity.textStep5.setTextColor(Color.GRAY);
        activity.textStep6.setTextColor(Color.GRAY);
        activity.cancelPendingMessages();
    }
}
