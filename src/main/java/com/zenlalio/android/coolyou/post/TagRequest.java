/*
 * Posts a tag for an item identified by idtype and id. TagResponseHandler reads this object's
 * context and handler to turn the reply into a Handler message.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

public class TagRequest {
	Context context;
	Handler handler;
	private AsyncHttpClient httpClient;
	private boolean useHttps = false;
	public TagRequest(Context context, Handler handler,
			boolean useHttps) {
		this.context = context;
		this.handler = handler;
		this.useHttps = useHttps;
	}
	protected AsyncHttpResponseHandler createResponseHandler() {
		return new TagResponseHandler(this);
	}

	public void postTag(String url, String idtype,String id,String tag) {
		// A new client per call carries the session cookie and a 30-second timeout; the post runs
		// asynchronously, so this method returns before any reply.
		httpClient = HttpClientFactory.createClient(useHttps);
        httpClient.addHeader("cookie", AppUtils.getCookieString());
		RequestParams params = new RequestParams();
		params.add("idtype",idtype);
		params.add("id",id);
	    params.add("tag",tag);
		httpClient.setTimeout(30000);
		httpClient.post(url, params, createResponseHandler());
	}
}
