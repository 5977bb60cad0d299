/*
 * Posts a paged request for a topic's content and floors, then hands the reply to a
 * BlockListResponseHandler. That handler fills postInfo and reports to the Handler given here. The
 * Handler must be non-null before requestBlockList runs, because the response handler sends
 * success, failure and parse errors through it.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.entity.KupaiPostContentInfo;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.TimingLog;

public class BlockListRequest {
	KupaiPostContentInfo postInfo = new KupaiPostContentInfo();
	Handler handler = null;
	private AsyncHttpClient httpClient;
	private boolean useHttps;


	public BlockListRequest(Context context, Handler handler, boolean useHttps) {
		super();

		this.handler = handler;
		this.useHttps = useHttps;
	}

	/**
	 * Overridable hook so a subclass can supply a different response handler; the default writes
	 * into this request's postInfo.
	 */
	protected AsyncHttpResponseHandler createResponseHandler() {
		return new BlockListResponseHandler(this);
	}


	public void requestBlockList(String url, String topic_id, int pageSize,
			int page_number, String lastupdatetime, String empty_views) {
		// A fresh client is built on each call and carries the current cookie string as a header.
		httpClient = HttpClientFactory.createClient(useHttps);
		httpClient.addHeader("cookie", AppUtils.getCookieString());

		TimingLog.addLine("Request-BlockList", "send block request post begin!");

		RequestParams params = new RequestParams();
		params.add("pagesize", String.valueOf(pageSize));
		params.add("page", String.valueOf(page_number));
		params.add("tid", topic_id);
		params.add("lastfloor", lastupdatetime);
		params.add("baddviews", empty_views);
		httpClient.setTimeout(30000);
		httpClient.post(url, params,  createResponseHandler());
	}
}
