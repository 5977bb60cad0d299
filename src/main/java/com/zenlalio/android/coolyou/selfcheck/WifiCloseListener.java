/*
 * Close button listener that calls cancelPending on the Wi-Fi activity and then finishes it,
 * ignoring dialog and button.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class WifiCloseListener implements DialogInterface.OnClickListener {
    final SelfCheckWifiActivity wifiActivity;

    WifiCloseListener(SelfCheckWifiActivity activity) {
        this.wifiActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.wifiActivity.cancelPending();
        this.wifiActivity.finish();
    }
}
