/*
 * Retry button listener that restarts the Wi-Fi toggle on a new worker thread and shows the
 * toggling text.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

import com.zenlalio.android.coolyou.R;

class WifiRetryListener implements DialogInterface.OnClickListener {
    final SelfCheckWifiActivity wifiActivity;

    WifiRetryListener(SelfCheckWifiActivity activity) {
        this.wifiActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing first leaves exactly one event, 0, so the new worker toggles once instead of
        // taking a leftover -1.
        this.wifiActivity.eventQueue.clear();
        this.wifiActivity.eventQueue.add(Integer.valueOf(0));
        this.wifiActivity.workerThread = new Thread(this.wifiActivity.workerTask);
        this.wifiActivity.workerThread.start();
        this.wifiActivity.wifiResultText.setText(R.string.toggling_wifi);
    }
}
