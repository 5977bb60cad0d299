/*
 * Worker-thread body for the Wi-Fi check: it blocks until the activity's queue yields one event,
 * then toggles Wi-Fi unless the event is -1.
 */
package com.zenlalio.android.coolyou.selfcheck;

class WifiQueueRunnable implements Runnable {
    final SelfCheckWifiActivity wifiActivity;

    WifiQueueRunnable(SelfCheckWifiActivity activity) {
        this.wifiActivity = activity;
    }

    @Override
    public void run() {
        int event = -1;
        try {
            event = ((Integer) this.wifiActivity.eventQueue.take()).intValue();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (event == -1) {
            this.wifiActivity.eventQueue.clear();
        } else {
            this.wifiActivity.toggleWifi();
        }
    }
}
