/*
 * Declares the calls for authenticating an open id, getting, refreshing and destroying sessions,
 * fetching tokens, listing and unbinding devices, and registering or removing push client ids.
 * Each call is paired with a listener type whose success callback fits its result: nothing, a
 * session string, a Token or a list of Bundles. All listener types inherit onError from one
 * parent, so a caller can route every failure the same way. SessionParams holds relative service
 * paths and parameter key names.
 */
package com.zalrelor.uac.android.api.internal;

import android.os.Handler;

import com.zalrelor.uac.android.api.Token;
import android.os.Bundle;
import java.util.List;
import com.zalrelor.uac.android.api.ErrInfo;

/**
 * Session, device and push-client calls. Each returns an int code and reports its outcome later
 * through the given listener. Every listener also carries onError from
 * SessionManager.OnErrorListener.
 */
public interface SessionManager {
	
	/**
	 * Success carries no data, so the caller learns only that authentication completed.
	 */
	public  int authenticate(String openId, 
			Handler handler, SessionManager.OnResultListener listener);
	
	public  int destroySession(String session, String deviceId, 
			Handler handler, SessionManager.OnResultListener listener);
	
	public  int getDeviceList(String openId,
			Handler handler, SessionManager.OnDeviceListListener listener);
	
	/**
	 * Takes a whole Token rather than an open id, and delivers the session as a plain string.
	 */
	public  int getSession(Token token, 
			Handler handler, SessionManager.OnSessionListener listener);
	
	public  int getToken(String openId, 
			Handler handler, SessionManager.OnTokenListener listener);
	
	public  int putClientId(String openId, String clientId,
			Handler handler, SessionManager.OnResultListener listener);
	
	/**
	 * Shares OnSessionListener with getSession, so both deliver their result as one session
	 * string.
	 */
	public  int refreshSession(String session, String refreshToken, 
			Handler handler, SessionManager.OnSessionListener listener);
	
	public  int removeClientId(String openId, String clientId,
			Handler handler, SessionManager.OnResultListener listener);
	
	/**
	 * The only call that takes a password as well as the open id and device id.
	 */
	public  int unbindDevice(String openId, String password, String deviceId,
			Handler handler, SessionManager.OnResultListener listener);

	/**
	 * Each device arrives as one Bundle; the list, not a count, is the result.
	 */
	public interface OnDeviceListListener extends SessionManager.OnErrorListener {

		public void onResult(List<Bundle> bundles);
	}

	public interface OnErrorListener {

		public void onError(ErrInfo errInfo);
	}

	public interface OnResultListener extends SessionManager.OnErrorListener {

		public void onSuccess();
	}

	public interface OnSessionListener extends SessionManager.OnErrorListener {

		public void onResult(String session);
	}

	public interface OnTokenListener extends SessionManager.OnErrorListener {

		public void onResult(Token token);
	}

	/**
	 * Paths have no leading slash, and key names are the literal strings written into request or
	 * response Bundles.
	 */
	public class SessionParams {
		public static final String API_AUTHENTICATE = "api/session/authenticate";
		public static final String API_DESTROYSESSION = "api/session/destroy_session";
		public static final String API_GETCLIENTID = "api/push/get_clientid";
		public static final String API_GETCLIENTIDLIST = "api/push/get_clientid_list";
		public static final String API_GETDEVICELIST = "api/devmgr/get_device_list";
		public static final String API_GETSESSION = "api/session/get_session";
		public static final String API_GETTOKEN = "api/session/get_token";
		public static final String API_PUTCLIENTID = "api/push/put_clientid";
		public static final String API_REFRESHSESSION = "api/session/refresh_session";
		public static final String API_REMOVECLIENTID = "api/push/remove_clientid";
		public static final String API_UNBIND = "api/devmgr/unbind";

		public static final String KEY_ACCESSTOKEN = "access_token";
		public static final String KEY_APPID = "appid";
		public static final String KEY_CLIENTID = "clientid";
		public static final String KEY_DEVICEID = "devid";
		public static final String KEY_EXPIREINMILLIS = "expire_millis";
		public static final String KEY_LASTUPDATEINMILLIS = "last_update_millis";
		public static final String KEY_OPENID = "openid";
		public static final String KEY_PASSWORD = "pwd";
		public static final String KEY_REFRESHTOKEN = "refresh_token";
		public static final String KEY_SESSION = "session";
	}
}
