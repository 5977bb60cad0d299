/*
 * Posts a paged friend-list or friend-search request and hands the response to a
 * FriendResponseHandler. That handler parses it into friendItems and reports through handler.
 * buildParams records in searchMode whether a keyword was given, and the response handler copies
 * that value into its result message when the response arrives. searchMode therefore reflects the
 * most recent load call.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.entity.AtFriendItem;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

import java.util.ArrayList;
import java.util.List;

public class FriendListLoader {
	
	private AsyncHttpClient httpClient;
	private boolean cacheEnabled;
	/**
	 * Receives codes 50001, 50002 and 50003 from FriendResponseHandler.
	 */
	Handler handler;
	private Context context;
	private ArrayList<AtFriendItem> friendCache = new ArrayList<AtFriendItem>();
	/**
	 * FriendResponseHandler appends parsed friends here and sends this same list as the message
	 * object.
	 */
	List<AtFriendItem> friendItems = new ArrayList<AtFriendItem>();
	int searchMode = 1;

	public FriendListLoader(Context context, Handler handler, boolean cacheEnabled) {
		this.context = context;
		this.handler = handler;
		this.cacheEnabled = cacheEnabled;
	}

	private RequestParams buildParams(int page, int count, String keyword) {
		RequestParams mParams = new RequestParams();
		mParams.put("page", Integer.toString(page));// 页数
		mParams.put("count", Integer.toString(count));// 每页条数
		// Any non-null keyword, including an empty one, selects search mode 2. A null keyword
		// selects the plain friend list, mode 1.
		if(keyword != null) {
			searchMode = 2;
		}else {
			searchMode = 1;
		}
		mParams.put("search_str", keyword);
		return mParams;
	}
	
	protected AsyncHttpResponseHandler createResponseHandler() {
		return new FriendResponseHandler(this);
	}
	
	public void load(String url, int page, int count, String keyword) {
		// A fresh client is created per call, so the cookie header is added to this request only.
		httpClient = HttpClientFactory.createClient(cacheEnabled);
		RequestParams mParams = buildParams(page, count, keyword);
		Log.d("myFriendInfoParseData", "friend list is mParams:" + mParams);
		httpClient.addHeader("cookie", AppUtils.getCookieString());
		httpClient.post(url, mParams, createResponseHandler());
	}

}
