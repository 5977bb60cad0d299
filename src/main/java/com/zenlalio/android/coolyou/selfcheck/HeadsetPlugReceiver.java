/*
 * Reacts to plug broadcasts by storing the int extra "state" in the activity's counter and
 * updating step one. A value of 0 marks the step unchecked with a red label, 1 marks it passed,
 * and any other value shows the error text.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenlalio.android.coolyou.R;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    final SelfCheckHeadPhonesActivity activity;

    public HeadsetPlugReceiver(SelfCheckHeadPhonesActivity owner) {
        activity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing "state" extra reads as 0 and takes the first branch.
        activity.counter = bundle.getInt("state");
        if (activity.counter == 0) {
            activity.playLeftButton.setEnabled(false);
            activity.playRightButton.setEnabled(false);

	    activity.checkStep1.setChecked(false);
	    activity.labelStep1.setTextColor(0xFFFF0000);
            activity.labelStep1.setText(R.string.step_one_check_plugin);
	    activity.checkStep1.setButtonDrawable(R.drawable.icon_right);
            activity.checkStep1.setChecked(false);
        } else if (1 == activity.counter) {
            // The play buttons come back only while backLocked is true, that is when no test is
            // running; otherwise they stay off until the completion listener unlocks them.
            if (activity.backLocked) {
                activity.playLeftButton.setEnabled(true);
                activity.playRightButton.setEnabled(true);
            } else {
                activity.playLeftButton.setEnabled(false);
                activity.playRightButton.setEnabled(false);
            }
	    activity.labelStep1.setTextColor(0xFF000000);
            activity.checkStep1.setChecked(true);
            activity.labelStep1.setText(R.string.step_one_check_plugin);
            activity.stepResults[0] = 1;
        } else {
            activity.labelStep1.setText(R.string.error);
        }
    }

}
