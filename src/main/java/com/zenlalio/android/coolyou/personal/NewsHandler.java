/*
 * Switches message selection on MyNewsActivity from messages sent to this handler: what 0 disables
 * it, 1 enables it, and other codes are ignored. The activity is held weakly, so messages that
 * arrive after it is collected have no effect.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class NewsHandler extends Handler {

	 WeakReference<MyNewsActivity> activityRef;
	
	NewsHandler(MyNewsActivity activity){
		activityRef = new WeakReference<MyNewsActivity>(activity);
	}
	@Override
	public void handleMessage(Message msg) {
		MyNewsActivity activity = activityRef.get();
		if(activity != null){
			switch(msg.what) {
			case 0:
				activity.messageManager.setSelectionEnabled(false);
				break;
			case 1:
				activity.messageManager.setSelectionEnabled(true);
				break;
			default:
				break;
			}
		}
	
	}
	
}
