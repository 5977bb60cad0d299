/*
 * Cancel button listener that calls cancelPending on the Wi-Fi activity before finishing it.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class WifiCancelListener implements DialogInterface.OnClickListener {
    final SelfCheckWifiActivity wifiActivity;

    WifiCancelListener(SelfCheckWifiActivity activity) {
        this.wifiActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.wifiActivity.cancelPending();
        this.wifiActivity.finish();
    }
}
