/*
 * Main-thread handler for the motor self-check. Messages 1 and 2 each vibrate and then re-post
 * themselves after 1000 ms and 2500 ms respectively, so they repeat until removed from the queue.
 * Message 22 shows the hint dialog.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;

class MotorTestHandler extends Handler {
    final SelfCheckMotorActivity activity;

    MotorTestHandler(SelfCheckMotorActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                activity.vibrateAt(100, 2000L);
                activity.handler.sendEmptyMessageDelayed(1, 1000L);
                break;

            case 2:
                activity.vibrateAt(100, 1500L);
                activity.handler.sendEmptyMessageDelayed(2, 2500L);
                break;

            case 22:
                activity.showHintDialog(activity);
                break;
        }
    }
}
