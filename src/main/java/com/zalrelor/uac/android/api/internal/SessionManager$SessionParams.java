package com.zalrelor.uac.android.api.internal;

/**
 * Request paths and Bundle key names for the session, push and device-management APIs. These paths
 * have no leading slash, while the score paths in CoolScoreInfo start with one.
 */
public class SessionManager$SessionParams {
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
	
	/**
	 * Several values are shorter than their constant names, for example KEY_DEVICEID is "devid"
	 * and KEY_PASSWORD is "pwd".
	 */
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
