/*
 * Timer tick for the gravity check: decrements countdown, posts message 3 to show it, and at zero
 * posts message 4 for the result check and cancels the timer.
 */
package com.zenlalio.android.coolyou.selfcheck;

import java.util.TimerTask;

class GravityCountdownTask extends TimerTask {
    final SelfCheckGravitySensorActivity gravityActivity;

    GravityCountdownTask(SelfCheckGravitySensorActivity activity) {
        this.gravityActivity = activity;
    }

    @Override
    public void run() {
        this.gravityActivity.countdown--;
        this.gravityActivity.handler.sendEmptyMessage(3);
        if (this.gravityActivity.countdown == 0) {
            this.gravityActivity.handler.sendEmptyMessage(4);
            this.gravityActivity.timer.cancel();
        }
    }
}
