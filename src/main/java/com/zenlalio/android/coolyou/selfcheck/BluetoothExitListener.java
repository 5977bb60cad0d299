/*
 * Dialog button listener that finishes the Bluetooth self-check activity, ignoring the dialog and
 * button index, so it acts the same as the close listener.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class BluetoothExitListener implements DialogInterface.OnClickListener {
    final SelfCheckBluetoothActivity bluetoothActivity;

    BluetoothExitListener(SelfCheckBluetoothActivity activity) {
        this.bluetoothActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.bluetoothActivity.finish();
    }
}
