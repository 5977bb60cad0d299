/*
 * Main-thread handler for the screen self-check. It keeps its activity through a weak reference,
 * so queued messages do not hold it alive, and messages arriving after it is collected are
 * dropped. Message 1 shows the failure dialog and message 2 the pass dialog.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 屏幕自检==>Handler
 *
 */
class ScreenTestHandler extends Handler {
    WeakReference<SelfCheckScreenActivity> activityRef;
    
    ScreenTestHandler(SelfCheckScreenActivity act) {
        activityRef = new WeakReference<SelfCheckScreenActivity>(act);
    }

    @Override
    public void handleMessage(Message msg) {
        SelfCheckScreenActivity activity = activityRef.get();

        if (null == activity) {
            return;
        }
        
        switch (msg.what) {
            case 1:
                activity.showFailDialog(activity);
                break;

            case 2:
                activity.showPassDialog(activity);
                break;
        }
        super.handleMessage(msg);
    }
}
