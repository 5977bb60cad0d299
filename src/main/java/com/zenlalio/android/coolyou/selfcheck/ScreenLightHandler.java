/*
 * Runs the screen-light check as a chain of delayed messages the handler sends to itself, calling
 * setManualStep, runAutoStep, setAutoStep and showHintDialog on the activity along the way.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class ScreenLightHandler extends Handler {
    /**
     * Only a weak reference is held, so pending messages do not keep the activity alive. Once it
     * is collected, handleMessage returns early and sends nothing further, so the chain stops.
     */
    WeakReference<SelfCheckScreenLightActivity> activityRef;

    ScreenLightHandler(SelfCheckScreenLightActivity activity) {
        activityRef = new WeakReference<SelfCheckScreenLightActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SelfCheckScreenLightActivity activity = activityRef.get();
        if (activity == null)
            return;

        switch (msg.what)
        {
            // Messages form a timed chain, 2 s apart. Message 10 leads to 12 when allPassed is
            // set, otherwise to 11. Message 11 loops back to 10, and 12 leads to 13, which
            // shows the result and ends the chain.
            case 10:
                // allPassed is read again on every message 10, so the 10 to 11 loop repeats every
                // 4 s until it becomes true.
                if (activity.allPassed) {
                    Log.e("SelfCheckBacklitActivity", "check two");
                    activity.setManualStep(false);
                    sendEmptyMessageDelayed(12, 2000);
                    break;
                }
                Log.e("SelfCheckBacklitActivity", "check four");
                activity.setManualStep(true);
                sendEmptyMessageDelayed(11, 2000);
                break;
            case 11:
                Log.e("SelfCheckBacklitActivity", "check three");
                activity.runAutoStep();
                sendEmptyMessageDelayed(10, 2000);
                break;
            case 12:
                Log.e("SelfCheckBacklitActivity", "check five");
                activity.setAutoStep(false);
                sendEmptyMessageDelayed(13, 2000);
                break;
            case 13:
                activity.showHintDialog(activity);
                break;
            // Unknown codes are ignored and do not continue the chain.
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
