/*
 * Handles delayed messages for the headphone check through a weak reference, so pending messages
 * do not keep a finished activity alive. Message 12 sets backLocked back to true, and message 1
 * shows the help dialog.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class HeadPhonesHandler extends Handler {
    WeakReference<SelfCheckHeadPhonesActivity> activityRef;

    HeadPhonesHandler(SelfCheckHeadPhonesActivity owner) {
	activityRef = new WeakReference<SelfCheckHeadPhonesActivity>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
	SelfCheckHeadPhonesActivity activity = (SelfCheckHeadPhonesActivity) activityRef.get();
	if (null == activity) {
	    return;
	}

	switch (msg.what) {
	default:
	    break;
	case 12:
	    activity.backLocked = true;
	    break;
	case 1:
	    activity.showHelpDialog(activity);
	    break;
	}
	super.handleMessage(msg);
    }

};
