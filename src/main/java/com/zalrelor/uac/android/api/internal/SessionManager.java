package com.zalrelor.uac.android.api.internal;

import android.os.Handler;

import com.zalrelor.uac.android.api.Token;

/**
 * Session, device and push-client calls. Each returns an int code and reports its outcome later
 * through the given listener. Every listener also carries onError from
 * SessionManager$OnErrorListener.
 */
public interface SessionManager {
	
	public  int authenticate(String openId, 
			Handler handler, SessionManager$OnResultListener listener);
	
	public  int destroySession(String session, String deviceId, 
			Handler handler, SessionManager$OnResultListener listener);
	
	public  int getDeviceList(String openId,
			Handler handler, SessionManager$OnDeviceListListener listener);
	
	public  int getSession(Token token, 
			Handler handler, SessionManager$OnSessionListener listener);
	
	public  int getToken(String openId, 
			Handler handler, SessionManager$OnTokenListener listener);
	
	public  int putClientId(String openId, String clientId,
			Handler handler, SessionManager$OnResultListener listener);
	
	public  int refreshSession(String session, String refreshToken, 
			Handler handler, SessionManager$OnSessionListener listener);
	
	public  int removeClientId(String openId, String clientId,
			Handler handler, SessionManager$OnResultListener listener);
	
	public  int unbindDevice(String openId, String password, String deviceId,
			Handler handler, SessionManager$OnResultListener listener);
}
