/*
 * Dispatches KupaiMyActivity messages: 70001 appends posts, 70002 calls showContent(false), 70003
 * opens a post, 70007 shows the no-data view and 70008 shows the error view. Other codes are
 * ignored.
 */
package com.zenlalio.android.coolyou.kupai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MyActivityHandler extends Handler{
	/**
	 * The activity is held weakly, so a pending message does not keep a finished activity alive;
	 * once the activity is collected, messages are dropped.
	 */
	private final WeakReference<Activity> activityRef;

	public MyActivityHandler(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The constructor takes any Activity, but this cast requires a KupaiMyActivity.
		KupaiMyActivity activity = (KupaiMyActivity) activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 70008:
				activity.showErrorView();
				break;
			case 70001:
				activity.appendPosts((ArrayList<KupaiPostInfo>) msg.obj,
						msg.arg1);
				break;
			case 70003:
				Bundle data = msg.getData();
				String postAuthor = data.getString("author");
				String postTid = data.getString("tid");
				KupaiApi.openContent(activity, postTid, msg.arg1, postAuthor);
				break;
			case 70002:
				activity.showContent(false);
				break;
			case 70007:
				activity.showNoData();
				break;
			}
		}
	}
}
