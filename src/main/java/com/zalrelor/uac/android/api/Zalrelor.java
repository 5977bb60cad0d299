/*
 * Entry point per app: keeps one instance for each appId in a static map, each wrapping a
 * CoolOAuth2 for sign-in flows and a CoolRequest2 built on the token the auth object returns at
 * init. Callers must call createInstance first, which runs init; the getInstance methods only look
 * instances up. Most instance methods delegate to the auth object, and request and requestAsync
 * first check that a network is active.
 */
package com.zalrelor.uac.android.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.auth.CoolOAuth2;
import com.zalrelor.uac.android.api.auth.OAuth2;
import com.zalrelor.uac.android.api.auth.OAuth2Future;
import com.zalrelor.uac.android.api.gameassist.GameAssistApi;
import com.zalrelor.uac.android.api.score.CoolScoreInfo;
import com.zalrelor.uac.android.api.score.ScoreInfo;
import com.zalrelor.uac.android.api.user.CoolUserInfo;
import com.zalrelor.uac.android.api.user.UserInfo;
import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zalrelor.uac.android.common.util.LOG;

import java.util.HashMap;
import java.util.Map;

public class  Zalrelor {

	private static final String TAG = "Zalrelor";
	
	/**
	 * Keyed by appId; the code shown only adds entries, and as a HashMap its iteration order is
	 * not defined.
	 */
	private static Map<String,Zalrelor> coolclouds = new HashMap<String,Zalrelor>();

	/**
	 * synchronized so that concurrent calls for one appId build a single instance. A later call
	 * with an appId already present returns the existing instance, and its context and appSecret
	 * are ignored.
	 */
	public static synchronized Zalrelor createInstance(Context context, String appId, String appSecret) {
		if(!coolclouds.containsKey(appId)) {
			Zalrelor zalrelor = new Zalrelor();
			zalrelor.init(context, appId, appSecret);
			coolclouds.put(appId, zalrelor);
		}
		return coolclouds.get(appId);
	}
	
	/**
	 * With several apps registered, which instance is returned depends on HashMap iteration order;
	 * it throws a plain Exception when none exists.
	 */
	public static Zalrelor getInstance() throws Exception {
		if(coolclouds.size() > 0) return coolclouds.values().iterator().next();
		LOG.e(TAG,"there's no instance initialized");
		throw new Exception("there's no instance initialized");
	}

	/**
	 * Returns null, after logging, when createInstance was never called for this appId.
	 */
	public static Zalrelor getInstance(String appId) {
		Zalrelor zalrelor = coolclouds.get(appId);
		if(zalrelor == null) {
			LOG.e(TAG,"[appId:"+appId+"] instance uninitialized");
		}
		return zalrelor;
	}

	private Context context = null;

	private String appId = null;
	
	private CoolOAuth2 coolAuth = null;
	private CoolRequest2 coolRequest = null;
	
	/**
	 * Private, so instances come only from createInstance, which always runs init before storing
	 * them.
	 */
	private Zalrelor(){};

	/**
	 * Each call builds a new object with the token that coolAuth returns at that moment.
	 */
	public ScoreInfo createScoreInfo() {
		CoolScoreInfo scoreInfo = new CoolScoreInfo(context, coolAuth.getToken());
		return scoreInfo;
	}
	
	public UserInfo createUserInfo() {
		return new CoolUserInfo(context, coolAuth.getToken());
	}

	public OAuth2Future<String> getAuthCode(Context context,String scope,Handler handler,OAuth2.OnAuthListener listener) {
		LOG.i(TAG,"[appId:"+appId+"][scope:"+scope+"] get auth code ...");
		return coolAuth.getAuthCode(context, scope, handler, listener);
	}

	public OAuth2Future<String> getAuthCodeBySwitchAccount(Context context,String scope,Handler handler,OAuth2.OnAuthListener listener) {
		LOG.i(TAG,"[appId:"+appId+"][scope:"+scope+"] get auth code by switch account ...");
		return coolAuth.getAuthCodeBySwitchAccount(context, null, scope, handler, listener);
	}

	public Configuration getConfiguration() {
		return coolAuth.getConfiguration();
	}

	public GameAssistApi getGameAssistApi(Activity activity) {
		return coolAuth.getGameAssistApi(activity);
	}

	public Token getToken() {
		return coolAuth.getToken();
	}

	/**
	 * Stores the application context rather than the one passed in, so the instance does not keep
	 * an Activity alive. coolAuth must be created before coolRequest, because the request object
	 * is built on its token. Always returns 0.
	 */
	public int init(Context context, String appId, String appSecret) {
		this.context = context.getApplicationContext();
		this.appId = appId;
		coolAuth = new CoolOAuth2(this.context, this.appId, appSecret);
		coolRequest = new CoolRequest2(this.context,coolAuth.getToken());
		ContextUtils.setContext(this.context);
		return 0;
	}
	
	/**
	 * Returns false when there is no ConnectivityManager, no active network, or the network
	 * reports that it is not available.
	 */
	public boolean isNetworkAvailable() {
		boolean netok = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null) {
			NetworkInfo info = mConnectivityManager
					.getActiveNetworkInfo();
			netok = (info != null && info.isAvailable());	
		}
		return netok;
	}

	public boolean isSSOEnabled() {
		return coolAuth.isSSOEnabled();
	}

	public OAuth2Future<Boolean> isSystemLogin(Context context,OAuth2.OnAuthListener listener) {
		return coolAuth.isSystemLogin(context, null, listener);
	}
	
	/**
	 * SDK登录接口
	 */
	public OAuth2Future<Bundle> login(Context context, String scope, OAuth2.OnAuthListener listener) {
		LOG.i(TAG, "[appId:" + appId + "][scope:" + scope + "] login ...");
		return coolAuth.login(context, scope, null, listener);
	}

	public OAuth2Future<Integer> logout(Context context,OAuth2.OnAuthListener listener) {
		LOG.i(TAG,"[appId:"+appId+"] logout ...");
		return coolAuth.logout(context, null, listener);
	}

	public OAuth2Future<Bundle> refreshToken(Context context,OAuth2.OnAuthListener listener) {
		LOG.i(TAG,"[appId:"+appId+"] refresh token ...");
		return coolAuth.refreshToken(context, null, listener);
	}

	/**
	 * When offline it returns 3006 and never calls the listener; otherwise it returns whatever
	 * CoolRequest2.request returns, and the outcome arrives through the listener.
	 */
	public int request(String method,String url,Bundle input,Request.OnResponseListener listener) {
		LOG.i(TAG,"[appId:"+appId+"][method:"+method+"][url:"+url+"] request ...");
		if(!isNetworkAvailable()) {
			LOG.e(TAG,"[appId:"+appId+"][method:"+method+"][url:"+url+"] request but network unavailable ...");
			return 3006;
		}
		return coolRequest.request(method, url, input, listener);
	}

	/**
	 * The network check runs on the caller's thread before the work is handed to the executor, so
	 * a 3006 comes back at once and the listener is not called.
	 */
	public int requestAsync(String method,String url,Bundle input,Request.OnResponseListener listener) {
		LOG.i(TAG,"[appId:"+appId+"][method:"+method+"][url:"+url+"] request async ...");
		if(!isNetworkAvailable()) {
			LOG.e(TAG,"[appId:"+appId+"][method:"+method+"][url:"+url+"] request async " +
					"but network unavailable ...");
			return 3006;
		}
		return coolRequest.requestAsync(method, url, input, listener);
	}

	/**
	 * 用户信息界面接口
	 */
	public OAuth2Future<Integer> showUserInfo(Context context) {
		LOG.i(TAG, "[appId:" + appId + "] show user info ...");
		return coolAuth.showUserInfo(context, null, null);
	}
}
