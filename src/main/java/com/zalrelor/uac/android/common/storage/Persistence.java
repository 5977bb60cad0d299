package com.zalrelor.uac.android.common.storage;

import android.os.Bundle;

import com.zalrelor.uac.android.common.ws2.Token;

/**
 * Local store of the signed-in account (LoginInfo), its user info and the app tokens issued to it.
 */
public interface Persistence {

	boolean clearLoginInfo();

	LoginInfo getDefaultLoginInfo();

	LoginInfo getLoginInfo();

	boolean getMetaBoolean(String key, boolean defValue);

	Bundle getUserInfo(String uid);

	String getUserItem(String uid, String key);

	boolean putLoginInfo(LoginInfo loginInfo);

	boolean putMetaBoolean(String key, boolean value);

	boolean putUserInfo(String uid, Bundle bundle);

	boolean putUserItem(String uid, String key, String value);

	boolean removeMetaBoolean(String key);

	boolean removeUserInfo(String uid);

	boolean removeUserItem(String uid, String key);

	LoginInfo syncLoginInfo();

	boolean updatePwd(String user, String pwd);

	boolean updateUser(String oldUser, String newUser);

	/** The token issued to appId for the session sid. */
	boolean putToken(String sid, String appId, Token token);

	/** The server's file ids of an uploaded photo. */
	boolean putFileIds(String photoId, String fileIds);
}
