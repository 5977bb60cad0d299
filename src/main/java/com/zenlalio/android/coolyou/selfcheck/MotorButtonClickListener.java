/*
 * Handles taps on the six motor self-check step labels. Each tap ticks the step's check box,
 * darkens its label and records 1 in stepResults. While allPassed is false, it also lets
 * checkAllPassed re-evaluate. It then calls cancelPendingMessages before starting that step's
 * vibration pattern.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.graphics.Color;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class MotorButtonClickListener implements View.OnClickListener{
    final SelfCheckMotorActivity activity;
    MotorButtonClickListener(SelfCheckMotorActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.motor_step1_text == id) {
            activity.checkBoxStep1.setChecked(true);
            activity.textStep1.setTextColor(Color.BLACK);
            activity.stepResults[0] = 1;
            if (!activity.allPassed) {
                activity.checkAllPassed();
            }
            // Steps 5 and 6 start patterns that re-post themselves through the handler as messages
            // 1 and 2. The cancel call therefore comes before every new pattern is started.
            activity.cancelPendingMessages();
            activity.vibrator.cancel();
            // Steps 1 to 4 each call vibrateAt with a 1000 ms duration argument and a first
            // argument rising 25, 50, 75, 100.
            activity.vibrateAt(25, 1000L);
        } else if (R.id.motor_step2_text == id) {
            activity.checkBoxStep2.setChecked(true);
            activity.textStep2.setTextColor(Color.BLACK);
            activity.stepResults[1] = 1;
            if (!activity.allPassed) {
                activity.checkAllPassed();
            }
            activity.cancelPendingMessages();
            activity.vibrator.cancel();
            activity.vibrateAt(50, 1000L);
        } else if (R.id.motor_step3_text == id) {
            activity.checkBoxStep3.setChecked(true);
            activity.textStep3.setTextColor(Color.BLACK);
            activity.stepResults[2] = 1;
            if (!activity.allPassed) {
                activity.checkAllPassed();
            }
            activity.cancelPendingMessages();
            activity.vibrator.cancel();
            activity.vibrateAt(75, 1000L);
        } else if (R.id.motor_step4_text == id) {
            activity.checkBoxStep4.setChecked(true);
            activity.textStep4.setTextColor(Color.BLACK);
            activity.stepResults[3] = 1;
            if (!activity.allPassed) {
                activity.checkAllPassed();
            }
            activity.cancelPendingMessages();
            activity.vibrator.cancel();
            activity.vibrateAt(100, 1000L);
        } else if (R.id.motor_step5_text == id) {
            activity.checkBoxStep5.setChecked(true);
            activity.textStep5.setTextColor(Color.BLACK);
            activity.stepResults[4] = 1;
            if (!activity.allPassed) {
                activity.checkAllPassed();
            }
            activity.cancelPendingMessages();
            activity.vibrator.cancel();
            activity.vibrateAt(100, 2000L);

//连续震动两次
            activity.handler.sendEmptyMessageDelayed(1, 1000L);
        } else if (R.id.motor_step6_text == id) {
            activity.checkBoxStep6.setChecked(true);
            activity.textStep6.setTextColor(Color.BLACK);
            activity.stepResults[5] = 1;
            if (!activity.allPassed) {
                activity.checkAllPassed();
            }
            activity.cancelPendingMessages();
            // Step 6 does not vibrate here; it queues message 2 after 1000 ms. The handler then
            // calls vibrateAt(100, 1500L) and re-posts message 2 every 2500 ms.
            activity.handler.sendEmptyMessageDelayed(2, 1000L);
        }
    }
}
