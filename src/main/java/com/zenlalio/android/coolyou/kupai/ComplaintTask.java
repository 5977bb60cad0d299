/*
 * Background task that sends a complaint about the offense activity's post, with its chosen reason
 * and description, as a cookie-authenticated POST to the API base URL. It writes the new requester
 * into activity.helper, replacing any earlier one, and hands itself to ComplaintResponseHandler so
 * that replies flow back through postMessage.
 */
package com.zenlalio.android.coolyou.kupai;

import com.loopj.android.http.RequestParams;
import android.os.AsyncTask;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;



class ComplaintTask extends AsyncTask<Void, Void, Void> {
	final KupaiOffenseActivity activity;

	ComplaintTask(KupaiOffenseActivity schedule) {
		this.activity = schedule;
	}

	protected Void runRequest(Void[] params) {
		if (!this.isCancelled()){
			submitComplaint();
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void[] params) {
		return runRequest(params);
	}

	private void submitComplaint(){
		// complaint request
		activity.helper = new HttpRequester(false);
		activity.helper.setListener(new ComplaintResponseHandler(this));
		RequestParams paramsMap = KupaiApi.replyParams("complaints", activity.postId, activity.reason, activity.content);
		String cookie = AppUtils.getCookieString();
		activity.helper.postWithCookie(KupaiApi.BASE_URL,
				paramsMap, cookie);
	}
	
	void postMessage(Message msg) {
		// Messages arriving after cancel(), as called by OffenseKeyListener, are dropped here.
		if (!this.isCancelled()){
			activity.handler.sendMessage(msg);
		}
	}
}
