/*
 * Sends a POST with the stored cookie and empty parameters, and hands the response to a
 * TaskDataResponseHandler built with this object.
 */
package com.zenlalio.android.coolyou.task;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

public class TaskHttpRequest {

	private boolean forceReload;
	private AsyncHttpClient client;
	Handler handler;
	int requestCode;

	String logTag = "TaskParseData";

	public TaskHttpRequest(Context context, Handler handler, boolean forceReload) {
		this.handler = handler;

		this.forceReload = forceReload;
	}

	protected AsyncHttpResponseHandler createResponseHandler() {
		return new TaskDataResponseHandler(this);
	}

	/**
	 * requestCode is stored on this object before sending, and a new client is built on each call
	 * with forceReload and a 30 second timeout.
	 */
	public void post(String url, int requestCode) {
		this.requestCode = requestCode;
		client = HttpClientFactory.createClient(forceReload);

		client.addHeader("cookie", AppUtils.getCookieString());

		RequestParams params = new RequestParams();
		Log.d(logTag, "send  param is:" + params);
		client.setTimeout(30 * 1000);
		client.post(url, params, createResponseHandler());
	}

}
