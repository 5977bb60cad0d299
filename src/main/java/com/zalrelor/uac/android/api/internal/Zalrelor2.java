package com.zalrelor.uac.android.api.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.Configuration;
import com.zalrelor.uac.android.api.CoolRequest2;
import com.zalrelor.uac.android.api.Request;
import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.api.auth.Account;
import com.zalrelor.uac.android.api.auth.CoolOAuth2;
import com.zalrelor.uac.android.api.auth.OAuth2;
import com.zalrelor.uac.android.api.auth.OAuth2Future;
import com.zalrelor.uac.android.api.auth.Session;
import com.zalrelor.uac.android.api.score.CoolScoreInfo;
import com.zalrelor.uac.android.api.score.ScoreInfo;
import com.zalrelor.uac.android.api.user.CoolUserInfo;
import com.zalrelor.uac.android.api.user.UserInfo;
import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zalrelor.uac.android.common.util.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one SDK handle per app id. The constructor is private, so handles come only from
 * createInstance, which always runs init before storing one.
 */
public class Zalrelor2 {
	
	private static final String TAG = "Zalrelor2";

	/**
	 * Keyed by app id. HashMap accepts a null key, so a null app id is cached like any other.
	 */
	private static Map<String, Zalrelor2> coolclouds = new HashMap<String, Zalrelor2>();
	
	private Context context = null;
	
	private String appId = null;
	
	private CoolOAuth2 coolAuth = null;
	
	private CoolRequest2 coolRequest = null;
	
	private Zalrelor2() {
		
	}
	
	/**
	 * 初始化Coolcloud SDK
	 *
	 * @param context 安卓Application Context
	 * @param appid 应用程序产品ID
	 * @param secret 密钥
	 * @return 非空，则表示成功
	 */
	public synchronized static Zalrelor2 createInstance(Context context, String appid, String secret) {
		
		
		// Only the first call for an app id builds a handle. Later calls return that handle and
		// ignore their own context and secret.
		if(!coolclouds.containsKey(appid)) {
			Zalrelor2 zalrelor = new Zalrelor2();
			zalrelor.init(context, appid, secret);
			
			// Stored only after init, so every handle in the map already has coolAuth and
			// coolRequest set.
			coolclouds.put(appid, zalrelor);
		}
		
		return coolclouds.get(appid);
	}
	
	/**
	 * 获取Coolcloud SDK句柄实例
	 * @param appId 应用程序产品ID
	 * @return 非空，则表示成功
	 */
	public static Zalrelor2 getInstance(String appId) {
		Zalrelor2 zalrelor = coolclouds.get(appId);
		if(null == zalrelor) {
			// Returns null after logging when no handle was created for this app id.
			LOG.e(TAG, "[appId:" + appId + "] instance uninitialized");
		}
		
		return zalrelor;
	}

	/**
	 * 创建积分信息接口对象
	 *
	 * @return 非空，则表示成功
	 */
	public ScoreInfo createScoreInfo() {
		// Built with the token coolAuth reports at the moment of this call.
		return new CoolScoreInfo(context, coolAuth.getToken());
	}

	/**
	 * 创建用户信息接口对象
	 *
	 * @return 非空，则表示成功
	 */
	public UserInfo createUserInfo() {
		return new CoolUserInfo(context, coolAuth.getToken());
	}
	
	/**
	 * 获取授权码
	 * @param context 上下文
	 * @param scope 授权作用域
	 * @param handler 事件处理器
	 * @param listener 监听器
	 * @return 异步结果
	 */
	public OAuth2Future<String> getAuthCode(Context context, 
			String scope, Handler handler, OAuth2.OnAuthListener listener) {
		LOG.i(TAG, "[appId:" + appId 
				+ "][scope:" + scope + "] get auth code ...");
		return coolAuth.getAuthCode(context, scope, handler, listener);
	}
	
	/**
	 * 获取SDK配置信息
	 * @return SDK配置信息
	 */
	public Configuration getConfiguration() {
		return coolAuth.getConfiguration();
	}
	
	/**
	 * 获取默认账号信息
	 * @param context 上下文
	 * @param listener 监听器
	 * @return 异步结果
	 */
	public OAuth2Future<Account> getDefaultAccount(Context context, 
			OAuth2.OnAuthListener listener) {
		LOG.i(TAG, "[appId:" + appId + "] get default account ...");
		return coolAuth.getDefaultAccount(context, null, listener);
	}
	
	/**
	 * 获取默认会话信息
	 * @param context 上下文
	 * @param listener 监听器
	 * @return 异步结果
	 */
	public OAuth2Future<Session> getDefaultSession(Context context, 
			OAuth2.OnAuthListener listener) {
		LOG.i(TAG, "[appId:" + appId + "] get default session ...");
		return coolAuth.getDefaultSession(context, null, listener);
	}
	
	/**
	 * 获取当前令牌
	 * @return 当前令牌
	 */
	public Token getToken() {
		return coolAuth.getToken();
	}
	
	/**
	 * 初始化Coolcloud SDK
	 *
	 * @param context 安卓Application Context
	 * @param appId 应用程序产品ID
	 * @param secret 密钥
	 * @return 0，表示成功
	 */
	public int init(Context context, String appId, String secret) {
		// Keeps the application context rather than the caller's, so a handle held in the static
		// map does not hold an activity.
		this.context = context.getApplicationContext();
		this.appId = appId;
		
		coolAuth = new CoolOAuth2(this.context, appId, secret);
		// The request helper gets the token coolAuth reports during init.
		coolRequest = new CoolRequest2(this.context, coolAuth.getToken());
		
		// ContextUtils receives the same application context.
		ContextUtils.setContext(this.context);
		
		// Always 0; this method reports no failure.
		return 0;
	}
	
	/**
	 * 确定网络是否可用
	 * @return true,网络可用;false,网络不可用
	 */
	public boolean isNetworkAvailable() {
		// Stays false when there is no connectivity service or no active network.
		boolean available = false;
		
		ConnectivityManager manager = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(null != manager) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			available = (null != info) && info.isAvailable();
		}
		
		return available;
	}
	
	/**
	 * SSO是否可用
	 * @return true,SSO可用;false,SSO不可用
	 */
	public boolean isSSOEnabled() {
		return coolAuth.isSSOEnabled();
	}
	
	/**
	 * 登录
	 * @param context 上下文
	 * @param account 账号或默认账号
	 * @param listener 监听器
	 * @return 异步结果
	 */
	public OAuth2Future<Bundle> login(Context context, String account,
			OAuth2.OnAuthListener listener) {
		LOG.i(TAG, "[appId:" + appId 
				+ "][account:" + account + "] login ...");
		return coolAuth.login(context, account, null, listener);
	}
	
	/**
	 * 退出
	 * @param context 上下文
	 * @param listener 监听器
	 * @return 异步结果
	 */
	public OAuth2Future<Integer> logout(Context context, 
			OAuth2.OnAuthListener listener) {
		LOG.i(TAG, "[appId:" + appId + "] logout ...");
		return coolAuth.logout(context, null, listener);
	}
	
	/**
	 * 用户信息请求(同步)
	 * @param method 方法
	 * @param url 请求路径
	 * @param input 输入内容
	 * @param listener 监听器
	 * @return 0,表示成功;3006,网络不可用
	 */
	public int request(String method, String url, Bundle input, 
			Request.OnResponseListener listener) {
		LOG.i(TAG, "[appId:" + appId 
				+ "][method:" + method 
				+ "][url:" + url + "] request ...");
		
		int retval = 0;
		// When offline, returns 3006 without calling coolRequest, so the listener is never invoked
		// on this path.
		if(!isNetworkAvailable()) {
			LOG.e(TAG, "[appId:" + appId 
					+ "][method:" + method 
					+ "][url:" + url 
					+ "] request but network unavailable ...");
			retval = 3006;
		} else {
			// Otherwise the result code is whatever coolRequest returns.
			retval = coolRequest.request(method, url, input, listener);
		}
		
		return retval;
	}
	
	/**
	 * 用户信息请求(异步)
	 * @param method 方法
	 * @param url 请求路径
	 * @param input 输入内容
	 * @param listener 监听器
	 * @return 0,表示成功;3006,网络不可用
	 */
	public int requestAsync(String method, String url, Bundle input, 
			Request.OnResponseListener listener) {
		LOG.i(TAG, "[appId:" + appId 
				+ "][method:" + method 
				+ "][url:" + url + "] request async ...");
		
		int retval = 0;
		// Same offline rule as request: 3006 and no listener call.
		if(!isNetworkAvailable()) {
			LOG.e(TAG, "[appId:" + appId 
					+ "][method:" + method 
					+ "][url:" + url + "] request async but network unavailable ...");
			retval = 3006;
		} else {
			retval = coolRequest.requestAsync(method, url, input, listener);
		}
		
		return retval;
	}
	
	/**
	 * 显示用户信息
	 * @param context 上下文
	 * @return 异步结果
	 */
	public OAuth2Future<Integer> showUserInfo(Context context) {
		LOG.i(TAG, "[appId:" + appId + "] show user info ...");
		return coolAuth.showUserInfo(context, null, null);
	}
}
