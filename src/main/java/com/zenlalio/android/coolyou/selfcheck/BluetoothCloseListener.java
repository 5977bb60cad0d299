/*
 * Dialog button listener that ends the Bluetooth self-check screen by finishing its activity,
 * whatever dialog or button index is passed.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class BluetoothCloseListener implements DialogInterface.OnClickListener {
    final SelfCheckBluetoothActivity bluetoothActivity;

    BluetoothCloseListener(SelfCheckBluetoothActivity activity) {
        this.bluetoothActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.bluetoothActivity.finish();
    }
}
