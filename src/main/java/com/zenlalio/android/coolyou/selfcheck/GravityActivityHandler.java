/*
 * Main-thread handler for the gravity-sensor self-check, holding the activity weakly: message 3
 * shows the countdown, 4 decides the result at time-out, and 2 shows failure.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.R;

import java.lang.ref.WeakReference;

class GravityActivityHandler extends Handler {
    WeakReference<SelfCheckGravitySensorActivity> activityRef;

    GravityActivityHandler(SelfCheckGravitySensorActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SelfCheckGravitySensorActivity activity = (SelfCheckGravitySensorActivity) this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 2:
                    activity.showFailDialog(activity);
                    // The hint is cleared and the timer cancelled so countdown ticks stop after
                    // the failure.
                    activity.hintView.setText("");
                    activity.timer.cancel();
                    break;
                case 3:
                    activity.hintView.setText(activity.countdown + activity.getString(R.string.second));
                    break;
                case 4:
                    // A sum of 3, as with flags 1, 1, 1, skips the dialog; flags 1, 0, 1 sum to 2
                    // and open the confirm dialog.
                    if (((activity.axisFlags[0] + activity.axisFlags[1]) + activity.axisFlags[2]) != 3) {
                        activity.showConfirmDialog(activity);
                        break;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
