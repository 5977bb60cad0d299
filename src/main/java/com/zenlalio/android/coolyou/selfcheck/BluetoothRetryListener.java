/*
 * Retry button listener for the Bluetooth check that shows the unavailable state and then
 * schedules a restart.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class BluetoothRetryListener implements DialogInterface.OnClickListener {
    final SelfCheckBluetoothActivity bluetoothActivity;

    BluetoothRetryListener(SelfCheckBluetoothActivity activity) {
        this.bluetoothActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which1) {
        this.bluetoothActivity.showUnavailable();
        // Message 0 reaches the activity's handler after 15 seconds and calls restartCheck there.
        this.bluetoothActivity.handler.sendMessageDelayed(this.bluetoothActivity.handler.obtainMessage(0), 15000);
    }
}
