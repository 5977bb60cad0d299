/*
 * Timer tick for the battery check: decrements countdown, posts 2013 to show it, and at zero posts
 * 2014 and cancels the timer so ticking stops.
 */
package com.zenlalio.android.coolyou.selfcheck;

import java.util.TimerTask;

class EnergyCountdownTask extends TimerTask {
    final SelfCheckEnergyActivity energyActivity;

    EnergyCountdownTask(SelfCheckEnergyActivity activity) {
        this.energyActivity = activity;
    }

    @Override
    public void run() {
        this.energyActivity.countdown--;
        this.energyActivity.handler.sendEmptyMessage(2013);
        if (this.energyActivity.countdown == 0) {
            this.energyActivity.handler.sendEmptyMessage(2014);
            this.energyActivity.timer.cancel();
        }
    }
}
