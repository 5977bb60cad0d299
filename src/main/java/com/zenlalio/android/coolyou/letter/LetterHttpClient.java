/*
 * Sends the three letter requests (fetch a conversation, send a message, delete conversations) as
 * form POSTs. Each call builds a new AsyncHttpClient from HttpClientFactory with the cache
 * setting, adds the session cookie header, sets a 30 000 ms timeout and posts to the given URL.
 * Before posting it stores the mode on the instance, and responses go to a LetterResponseHandler
 * that holds this instance. The letters, page, pendingMessage and handler fields are not filled
 * anywhere in this class.
 */
package com.zenlalio.android.coolyou.letter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

import java.util.ArrayList;

public class LetterHttpClient
{
	/**
	 * Overwritten by every request before it is posted, so when calls overlap it holds the mode of
	 * the latest one.
	 */
	String mode;

	private AsyncHttpClient httpClient;

	ArrayList<LetterEntity> letters = new ArrayList<LetterEntity>();
	int page = 1;
	LetterEntity pendingMessage = new LetterEntity();
	Handler handler;
	private boolean cacheEnabled;

	public LetterHttpClient(Context context, Handler handler, boolean useCache)
	{
		this.handler = handler;
		this.cacheEnabled = useCache;
	}
	
	protected AsyncHttpResponseHandler createResponseHandler()
	{
		return new LetterResponseHandler(this);
	}

	/**
	 * Posts the partner's id as "touid" to fetch a conversation.
	 */
	public void fetchMessages(String apiUrl, String commUserId, String mode)
	{
		httpClient = HttpClientFactory.createClient(cacheEnabled);
		this.mode = mode;
		
		RequestParams params = new RequestParams();
		params.put("touid", commUserId);
		Log.d("LetterParseData", "showmsg  CommUserID is:" + params);
		
		// The cookie is read from AppUtils at request time, so each request carries the session as
		// it is at that moment.
		httpClient.addHeader("cookie",AppUtils.getCookieString());
		httpClient.setTimeout(30 * 1000);
		httpClient.post(apiUrl, params, createResponseHandler());
	}

	/**
	 * Posts the message text as "msg", the message id as "pmid" and the recipient as "touid".
	 */
	public void sendLetter(String apiUrl, String msg,
			String pmid, String commUserId, String mode)
	{
		httpClient = HttpClientFactory.createClient(cacheEnabled);
		httpClient.addHeader("cookie", AppUtils.getCookieString());
		this.mode = mode;
		RequestParams params = new RequestParams();
		params.put("pmid", pmid);
		params.put("msg", msg);
		params.put("touid", commUserId);
		Log.d("LetterParseData", "send  param is:" + params);
		httpClient.setTimeout(30 * 1000);
		httpClient.post(apiUrl, params, createResponseHandler());
	}
	
	/**
	 * The user-id list is posted as "deluid" through RequestParams' list support.
	 */
	public void deleteLetters(String apiUrl, ArrayList<String> uids, String mode)
	{
		httpClient = HttpClientFactory.createClient(cacheEnabled);
		httpClient.addHeader("cookie", AppUtils.getCookieString());
		this.mode = mode;
		RequestParams params = new RequestParams();
		params.put("deluid", uids);
		Log.d("LetterParseData", "send  param is:" + params);
		httpClient.setTimeout(30 * 1000);
		httpClient.post(apiUrl, params, createResponseHandler());
	}
}
