/*
 * Reacts to Bluetooth adapter state broadcasts by advancing the self-check activity's two state
 * fields, enableState and stage, and by posting result messages through its handler. A turn-on
 * event records the adapter address, shows the connected state and may ask the adapter to turn off
 * again; a turn-off event may ask it to turn back on. A failed enable or disable shows the
 * disabled state and queues message 2, while the end of a leg queues message 1; each cancels
 * pending messages first and waits two seconds.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothStateReceiver extends BroadcastReceiver {
    final SelfCheckBluetoothActivity bluetoothActivity;

    public BluetoothStateReceiver(SelfCheckBluetoothActivity activity) {
        this.bluetoothActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
            // 10 and 12 are the platform's STATE_OFF and STATE_ON codes; a missing extra yields
            // Integer.MIN_VALUE, which falls to default and ignores the broadcast.
            switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) {
                case 10:
                    // enableState 2 means this receiver already requested disable after a turn-on,
                    // so reaching off ends that leg and queues message 1.
                    if (this.bluetoothActivity.enableState == 2) {
                        this.bluetoothActivity.cancelMessages();
                        this.bluetoothActivity.handler.sendEmptyMessageDelayed(1, 2000);
                    }
                    // Stage moves from 101 to 102 before enable is requested, so the following
                    // STATE_ON is recognised as the re-enable leg.
                    if (this.bluetoothActivity.stage == 101) {
                        this.bluetoothActivity.stage = 102;
                        if (!this.bluetoothActivity.adapter.enable()) {
                            this.bluetoothActivity.cancelMessages();
                            this.bluetoothActivity.showDisabledState();
                            this.bluetoothActivity.handler.sendEmptyMessageDelayed(2, 2000);
                            return;
                        }
                        return;
                    }
                    return;
                case 12:
                    if (this.bluetoothActivity.adapter != null) {
                        // The address is read only while the adapter reports enabled; otherwise it
                        // is set to null.
                        this.bluetoothActivity.address = this.bluetoothActivity.adapter.isEnabled() ? this.bluetoothActivity.adapter.getAddress() : null;
                    }
                    this.bluetoothActivity.showConnected();
                    // From enableState 1 the receiver moves to 2 and asks the adapter to turn off;
                    // the resulting STATE_OFF broadcast is then handled in the branch above.
                    if (this.bluetoothActivity.enableState == 1) {
                        this.bluetoothActivity.enableState = 2;
                        if (!this.bluetoothActivity.adapter.disable()) {
                            this.bluetoothActivity.cancelMessages();
                            this.bluetoothActivity.showDisabledState();
                            this.bluetoothActivity.handler.sendEmptyMessageDelayed(2, 2000);
                            return;
                        }
                    }
                    // Stage 102 means this turn-on follows the enable requested above, so pending
                    // messages are replaced by message 1 after two seconds.
                    if (this.bluetoothActivity.stage == 102) {
                        this.bluetoothActivity.cancelMessages();
                        this.bluetoothActivity.handler.sendEmptyMessageDelayed(1, 2000);
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
