/*
 * Main-thread handler for the light-sensing self-check. It holds the activity only through a weak
 * reference and drops messages once that reference is cleared. Message 3 shows thresholdSeconds
 * plus a timer suffix, and message 1 shows the failure dialog unless levelResults[3] is 1. Message
 * 2 clears the level text and shows the hint dialog.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.R;

import java.lang.ref.WeakReference;

/**
 * 光线感应自检==>Handler
 *
 */
class OpticalSensingHandler extends Handler {
    WeakReference<SelfCheckOpticalSensingActivity> activityRef;

    OpticalSensingHandler(SelfCheckOpticalSensingActivity act) {
        activityRef = new WeakReference<SelfCheckOpticalSensingActivity>(act);
    }

    @Override
    public void handleMessage(Message msg) {
        SelfCheckOpticalSensingActivity activity = activityRef.get();

        if (null == activity) {
            return;
        }

        switch(msg.what) {
            case 1:
                if (activity.levelResults[3] != 1) {
                    activity.showFailDialog(activity);
                }
                break;

            case 2:
                activity.textLevel1.setText("");
                activity.showHintDialog(activity);
                break;

            case 3:
                activity.textLevel1.setText(activity.thresholdSeconds +activity.getString(R.string.timer_value));
                break;
        }
        super.handleMessage(msg);
    }
}
