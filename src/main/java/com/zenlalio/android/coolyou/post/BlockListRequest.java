/*
 * Posts a paged request for one thread's floors and reports the outcome to a Handler.
 * sendBlockRequest builds a fresh AsyncHttpClient with the session cookie, paging fields and
 * screen size, and hands the reply to a ThreadInfoResponseHandler bound to this object. The three
 * send methods turn results into Handler messages: what 10000 carries blockData, 10001 carries
 * nothing and 6666661 carries an error string. The Handler's owner tells them apart by what.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.TimingLog;

import org.json.JSONObject;

public class BlockListRequest {
	/**
	 * Created once with this object and posted as msg.obj by sendBlockList.
	 */
	ThreadInfo blockData = new ThreadInfo();
	private Handler handler;
	Context context;
	private AsyncHttpClient httpClient;
	private boolean useHttps = false;

	public BlockListRequest(Context context, Handler handler,
			boolean useHttps) {
		this.context = context;
		this.handler = handler;
		this.useHttps = useHttps;
	}

	protected AsyncHttpResponseHandler createResponseHandler() {
		return new ThreadInfoResponseHandler(this);
	}
	
	/**
	 * optInt returns 0 when resflg is missing or not numeric, so an absent flag reads as 0.
	 */
	int getResultFlag(JSONObject json) {
		return json.optInt("resflg", 0);
	}
	

	public void sendBlockRequest(String url, String tid, int pageSize, int page, String lastFloor, int pid) {
		// A new client is built for each call, so the cookie header and the 30-second timeout set
		// below apply only to this request.
		httpClient = HttpClientFactory.createClient(useHttps);
		Log.d("Begin send post:", System.currentTimeMillis() + "");
        httpClient.addHeader("cookie", AppUtils.getCookieString());
		TimingLog.addLine("Request-BlockList", "send block request post begin!");
		RequestParams params = new RequestParams();
		params.add("pagesize", String.valueOf(pageSize));
		params.add("page", String.valueOf(page));
		params.add("tid", tid);
		params.add("save_at", "1");
		params.add("pid", String.valueOf(pid));
		params.add("lastfloor", lastFloor); // 上次打开帖子 的最后楼层
		
        int screenWidth = CoolYouUtils.getScreenWidth(context);
        int screenHeight = CoolYouUtils.getScreenHeight(context);
		params.add("mobile_width", String.valueOf(screenWidth));
		params.add("mobile_height", String.valueOf(screenHeight));
		httpClient.setTimeout(30*1000);
		httpClient.post(url, params, createResponseHandler());
	}
	
	void sendError(String message) {
		Message msg = new Message();
		msg.what = 6666661;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	final void sendBlockList() {
		Message msg = new Message();
		msg.what = 10000;
		msg.obj = blockData;
		handler.sendMessage(msg);
	}

	final void sendEmptyResult() {
		Message msg = new Message();
		msg.what = 10001;
		handler.sendMessage(msg);
	}
}
