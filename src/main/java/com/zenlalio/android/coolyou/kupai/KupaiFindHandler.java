/*
 * Delivers the results of a find-list load to the activity on the thread whose looper the handler
 * was created on, choosing an action from the message code. KupaiFindResponseHandler posts codes
 * 70001, 70002 and 70008 here.
 */
package com.zenlalio.android.coolyou.kupai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class KupaiFindHandler extends Handler
{

	/**
	 * Held weakly so queued messages do not keep a closed activity alive; once it has been
	 * collected, handleMessage drops every message.
	 */
	private final WeakReference<Activity> activityRef;

	public KupaiFindHandler(Activity activity)
	{
		super();
		activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public void handleMessage(Message message)
	{
		KupaiFindActivity activity = (KupaiFindActivity) activityRef.get();
		if (activity == null)
			return;
		switch (message.what)
		{
		default:
			break;
		// 70001 carries the parsed post list in obj and its item count in arg1.
		case 70001:
			activity
					.onPageLoaded((ArrayList) message.obj, message.arg1);
			break;
		case 70002:
			activity.showLoadResult(false);
			break;
		case 70003:
			Bundle bundle = message.getData();
			String tidString = bundle.getString("tid");
			String authorString = bundle.getString("author");
			// 70003 expects tid and author strings in the data bundle and a number in arg1, all
			// passed straight to KupaiApi.openContent.
			KupaiApi.openContent(activity,
					tidString, message.arg1, authorString);
			break;
		case 70004:
			// 70004 caches the current list under the key findlist, and does nothing when the list
			// is null.
			if (activity.kupaiInfoList != null)
			{
				activity.saveListToCache(activity.kupaiInfoList, "findlist");
				return;
			}
			break;
		case 70008:
			activity.showError();
			break;
		}
	}
}
