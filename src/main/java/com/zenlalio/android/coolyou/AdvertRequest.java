/*
 * Posts a single "advert" form parameter to a given URL with a 30-second timeout, and hands the
 * reply to AdvertResponseHandler. That handler fills in the MD5, push and expiry fields, then
 * calls downloadAdvertImage once for each image. The object holds the state the handler and
 * AdvertImageListener share: the context, the server's current MD5 and the MD5 saved from the
 * previous run.
 */
package com.zenlalio.android.coolyou;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

import java.io.File;

public class AdvertRequest {
	
	String hasPushed ;
	
	String expireTime ;

	/**
	 * Set from the server reply's "frontcoversMD5".
	 */
	String currentMd5 ;

	/**
	 * Read from preferences by the response handler before the new MD5 is committed, so it
	 * reflects the previous run.
	 */
	String savedMd5 ;
	
	Context context;

	private AsyncHttpClient httpClient ;
	
	private AppState appState ;

	private boolean secure ;
	
	public AdvertRequest(Context context,boolean secure){
		this.context = context ;
		appState = AppState.getInstance() ;
		this.secure= secure;
	}
	
	private RequestParams buildParams(String advert) {
		RequestParams params = new RequestParams();
		params.put("advert", advert);
		return params;
	}
	
	void downloadAdvertImage(String imageUrl,int index){
		File file = AppUtils.getExternalFile(context, "coolyou/",
				"loadpage_advert"+String.valueOf(index)) ;
		// Downloads when the MD5 changed or the cached file is missing; otherwise the existing
		// file is kept. savedMd5 must be set first, or equals throws a NullPointerException.
		if(!savedMd5.equals(currentMd5)||file==null||!file.exists()){
		appState.imageLoader.loadBitmapWithListener(imageUrl, new AdvertImageListener(this,index));
		}
	}
	
	protected AsyncHttpResponseHandler createResponseHandler() {
		return new AdvertResponseHandler(this);
	}
	
	public void requestAdvert(String requestUrl,String advert){
		// A new client is created for every request.
		httpClient = HttpClientFactory.createClient(secure);
		RequestParams params = buildParams(advert);
		Log.d("LoadingPageQuest", "requestUrl:"+ requestUrl+"params:"+params);
		httpClient.setTimeout(30* 1000);
		httpClient.post(requestUrl,params,createResponseHandler());
	}
}
