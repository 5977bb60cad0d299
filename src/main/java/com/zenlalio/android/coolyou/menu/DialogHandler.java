/*
 * Delivers messages to MainActivity through a weak reference, so a pending message does not keep
 * the activity alive.
 */
package com.zenlalio.android.coolyou.menu;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.LoginHelper;

import java.lang.ref.WeakReference;

class DialogHandler extends Handler {
	WeakReference<MainActivity> activityRef;

	DialogHandler(MainActivity activity) {
		this.activityRef = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the activity has been collected, messages are dropped. Message 10001 starts a login
		// with the activity as listener.
		MainActivity activity = activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 10001:
				LoginHelper helper = new LoginHelper(activity, true);
				helper.setListener(activity);
				helper.startLogin();
				break;
			}
			super.handleMessage(msg);
		}
	}
}
