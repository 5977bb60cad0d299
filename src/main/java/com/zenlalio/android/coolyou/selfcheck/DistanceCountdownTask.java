/*
 * Timer tick for the distance check: it lowers the shared countdown by one, posts message 3 to
 * refresh the label, and at zero posts message 4 and cancels the timer.
 */
package com.zenlalio.android.coolyou.selfcheck;

import java.util.TimerTask;

class DistanceCountdownTask extends TimerTask {
    final SelfCheckDistanceSensingActivity distanceActivity;

    DistanceCountdownTask(SelfCheckDistanceSensingActivity activity) {
        this.distanceActivity = activity;
    }

    @Override
    public void run() {
        this.distanceActivity.countdown--;
        this.distanceActivity.handler.sendEmptyMessage(3);
        if (this.distanceActivity.countdown == 0) {
            this.distanceActivity.handler.sendEmptyMessage(4);
            this.distanceActivity.timer.cancel();
        }
    }
}
