/*
 * Performs the same tick as the gravity countdown task: each run lowers countdown by one and posts
 * message 3; at zero it posts message 4 and cancels the timer.
 */
package com.zenlalio.android.coolyou.selfcheck;

import java.util.TimerTask;

class GravityTimerTask extends TimerTask {
    final SelfCheckGravitySensorActivity gravityActivity;

    GravityTimerTask(SelfCheckGravitySensorActivity activity) {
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
