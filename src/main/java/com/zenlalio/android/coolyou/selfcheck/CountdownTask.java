/*
 * Each timer tick counts the activity's thresholdSeconds down and posts message 3 to redraw it; at
 * zero it posts message 1 and cancels the timer.
 */
package com.zenlalio.android.coolyou.selfcheck;

import java.util.TimerTask;

/**
 * 光线感应自检==>定时任务
 *
 */
class CountdownTask extends TimerTask {
    final SelfCheckOpticalSensingActivity activity;

    CountdownTask(SelfCheckOpticalSensingActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.thresholdSeconds--;
        activity.handler.sendEmptyMessage(3);
        if (activity.thresholdSeconds == 0) {
            activity.handler.sendEmptyMessage(1);
            activity.timer.cancel();
        }
    }
}
