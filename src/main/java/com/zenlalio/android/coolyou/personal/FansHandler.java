/*
 * Passes load results to MyFansActivity on the thread this handler is bound to. It holds the
 * activity only weakly, so a pending message neither keeps the activity alive nor reaches it once
 * it has been collected.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FansHandler extends Handler{

	 WeakReference<MyFansActivity> activityRef;
	
	FansHandler(MyFansActivity activity){
		activityRef = new WeakReference<MyFansActivity>(activity);
	}
	@Override
	public void handleMessage(Message msg) {
		// If the activity has been collected, the message is dropped without any handling, and the
		// superclass call is skipped too.
		MyFansActivity activity = activityRef.get();
		if(activity != null){
			switch (msg.what) {
			// Code 200 shows the activity's friendList, 201 and 202 both show the empty state, and
			// any other code does nothing.
			case 200:
				activity.showFriends(activity.friendList);
				break;
			case 201:
				activity.showEmpty();
				break;

			case 202:
				activity.showEmpty();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	}

}
