/*
 * Relays authentication results to LoadingActivity's handler: on success it sends message 0 at
 * once and message 10017 after 2000 ms, and on error it sends message 1. Cancel does nothing.
 */
package com.zenlalio.android.coolyou;

import android.os.Message;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.auth.OAuth2.OnAuthListener;

class LoadingAuthListener implements OnAuthListener {
	final LoadingActivity loadingActivity;

	LoadingAuthListener(LoadingActivity aloadingactivity) {
		loadingActivity = aloadingactivity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onDone(Object obj) {
		android.os.Message message = new Message();
		message.what = 0;
		// LoadingHandler treats 0 as hiding the splash and showing the loading background, and
		// 10017, two seconds later, as starting the startup flow.
		loadingActivity.handler.sendEmptyMessage(0);
		message = new Message();
		message.what = 10017;
		loadingActivity.handler.sendMessageDelayed(message, 2000L);
	}

	@Override
	public void onError(ErrInfo errinfo) {
		android.os.Message message = new Message();
		message.what = 1;
		loadingActivity.handler.sendEmptyMessage(1);
	}
}
