/*
 * Runs LoadingActivity's UI steps in response to messages: 0 hides the splash and sets the loading
 * background, 1 shows the splash, and 10017 starts the startup flow.
 */
package com.zenlalio.android.coolyou;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class LoadingHandler extends Handler {
	
	/**
	 * A weak reference, so a pending delayed message such as the 2000 ms 10017 does not keep a
	 * finished activity alive. Once the activity has been collected, messages are dropped without
	 * reaching the base handler.
	 */
	WeakReference<LoadingActivity> activityRef;

	LoadingHandler(LoadingActivity loadingactivity) {
		activityRef = new WeakReference<LoadingActivity>(loadingactivity);
	}

	@Override
	public void handleMessage(Message message) {
		LoadingActivity loadingActivity = activityRef.get();
		if(loadingActivity!=null){
		switch (message.what) {
		case 0:
			loadingActivity.splashLayout.setVisibility(View.GONE);
			loadingActivity.rootLayout.setBackgroundResource(R.drawable.loading_page_view);
			break;

		case 1:
			loadingActivity.splashLayout.setVisibility(View.VISIBLE);
			break;
		case 10017:
			loadingActivity.startStartupFlow();
			break;
		}
		super.handleMessage(message);
	  }
	}
}
