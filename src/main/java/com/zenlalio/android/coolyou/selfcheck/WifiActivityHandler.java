/*
 * Routes Wi-Fi self-check messages to the activity: 0 retries the toggle, 1 shows the fail dialog
 * and 2 the confirm dialog. The state receiver posts message 1 two seconds after a toggle
 * completes.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;

class WifiActivityHandler extends Handler {
    final SelfCheckWifiActivity wifiActivity;

    WifiActivityHandler(SelfCheckWifiActivity activity) {
        this.wifiActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.wifiActivity.retryToggle();
                break;
            case 1:
                this.wifiActivity.showFailDialog(this.wifiActivity);
                break;
            case 2:
                this.wifiActivity.showConfirmDialog(this.wifiActivity);
                break;
        }
        super.handleMessage(msg);
    }
}
