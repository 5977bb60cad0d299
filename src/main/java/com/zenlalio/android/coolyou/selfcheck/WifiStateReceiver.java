/*
 * Ends a Wi-Fi toggle cycle when a state broadcast shows the awaited result: disabled while state
 * is 1, or enabled while stateOk equals stateToggled. Both paths tick the Wi-Fi box, turn the
 * status text black, clear the result text, post -1 to the event queue and schedule message 1
 * after two seconds.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiStateReceiver extends BroadcastReceiver {
    final SelfCheckWifiActivity wifiActivity;

    WifiStateReceiver(SelfCheckWifiActivity activity) {
        this.wifiActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 1 and 3 are the platform's disabled and enabled codes; a missing extra reads as 4, the
        // unknown code, which matches neither branch.
        int wifiValue = intent.getIntExtra("wifi_state", 4);
        if (wifiValue == 1 && this.wifiActivity.state == 1) {
            this.wifiActivity.cancelPending();
            this.wifiActivity.wifiCheckBox.setChecked(true);
            this.wifiActivity.wifiStatusText.setTextColor(-16777216);
            this.wifiActivity.wifiResultText.setText("");
            // Queuing -1 lets a worker blocked in take wake up and clear the queue rather than
            // toggle again.
            this.wifiActivity.eventQueue.add(Integer.valueOf(-1));
            this.wifiActivity.timeoutHandler.sendEmptyMessageDelayed(1, 2000);
        } else if (wifiValue == 3 && this.wifiActivity.stateOk == this.wifiActivity.stateToggled) {
            this.wifiActivity.cancelPending();
            this.wifiActivity.wifiCheckBox.setChecked(true);
            this.wifiActivity.wifiStatusText.setTextColor(-16777216);
            this.wifiActivity.wifiResultText.setText("");
            this.wifiActivity.eventQueue.add(Integer.valueOf(-1));
            this.wifiActivity.timeoutHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }
}
