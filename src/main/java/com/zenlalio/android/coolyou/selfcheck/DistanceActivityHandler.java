/*
 * Runs UI updates for the distance-sensing self-check on the main thread, driven by the countdown
 * task's messages 3 and 4 and by message 2. The activity is held weakly, and messages arriving
 * after it is collected are dropped.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.coolyou.R;

import java.lang.ref.WeakReference;

class DistanceActivityHandler extends Handler {
    WeakReference<SelfCheckDistanceSensingActivity> activityRef;

    DistanceActivityHandler(SelfCheckDistanceSensingActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SelfCheckDistanceSensingActivity activity = (SelfCheckDistanceSensingActivity) this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                // Messages 0 and 1 only write a log line and change no state.
                case 0:
                    Log.i("SelfCheckDistanceSensingActivity", "Enter MSG_AUTO_CHECK");
                    break;
                case 1:
                    Log.i("SelfCheckDistanceSensingActivity", "Enter MSG_TIMEOUT");
                    break;
                case 2:
                    // Cancelling the timer stops further countdown ticks from updating the label
                    // behind the fail dialog.
                    activity.timer.cancel();
                    activity.showFailDialog(activity);
                    break;
                case 3:
                    // Shows the remaining seconds: a countdown of 7 displays 7 followed by the
                    // localized seconds string.
                    activity.valueView.setText(activity.countdown + activity.getString(R.string.second));
                    break;
                case 4:
                    // At countdown zero the confirm dialog appears unless the fourth result entry
                    // equals 1.
                    if (activity.results[3] != 1) {
                        activity.showConfirmDialog(activity);
                        break;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
