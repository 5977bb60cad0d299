/*
 * Dispatches main-thread messages for the Bluetooth self-check screen to its activity: 0 restarts
 * the check, 1 shows the fail dialog and 2 the confirm dialog. The activity is held only weakly,
 * so a queued delayed message does not keep a finished screen in memory.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BluetoothActivityHandler extends Handler {
    WeakReference<SelfCheckBluetoothActivity> activityRef;

    BluetoothActivityHandler(SelfCheckBluetoothActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // If the activity has been collected, the message is dropped, and the superclass call is
        // skipped as well.
        SelfCheckBluetoothActivity activity = (SelfCheckBluetoothActivity) this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 0:
                    activity.restartCheck();
                    break;
                case 1:
                    activity.showFailDialog(activity);
                    break;
                case 2:
                    activity.showConfirmDialog(activity);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
