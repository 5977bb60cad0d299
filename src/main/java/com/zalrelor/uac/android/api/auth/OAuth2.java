/*
 * Declares the client operations for signing in and out, fetching and refreshing tokens, getting
 * authorization codes, and reading the login state and the default account and session. Every
 * method takes a Context, a Handler and an OnAuthListener, and returns an OAuth2Future whose type
 * parameter names its result, such as Bundle for the token calls.
 */
package com.zalrelor.uac.android.api.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.api.ErrInfo;

public interface OAuth2 {

    /**
     * onDone takes a plain Object rather than the future's type, so a listener must know which
     * call it was passed to in order to read the value.
     */
    public interface OnAuthListener {
        public void onDone(Object object);
        public void onCancel();
        public void onError(ErrInfo errInfo);
    }

    public OAuth2Future<Integer> logout(Context context, Handler handler, OnAuthListener listener);

    public OAuth2Future<Boolean> isSystemLogin(Context context, Handler handler, OnAuthListener listener);

    public OAuth2Future<Bundle> getToken(Context context, String appId, Handler handler, OnAuthListener listener);

    public OAuth2Future<Account> getDefaultAccount(Context context, Handler handler, OnAuthListener listener);

    public OAuth2Future<Session> getDefaultSession(Context context, Handler handler, OnAuthListener listener);

    public OAuth2Future<String> getAuthCode(Context context, String appId, Handler handler, OnAuthListener listener);

    public OAuth2Future<String> getAuthCodeBySwitchAccount(Context context, String appId, String redirectUri, Handler handler, OnAuthListener listener);

    public OAuth2Future<Bundle> login(Context context, String appId, Handler handler, OnAuthListener listener);

    public OAuth2Future<Bundle> refreshToken(Context context, Handler handler, OnAuthListener listener);

    public OAuth2Future<Integer> showUserInfo(Context context, Handler handler, OnAuthListener listener);

}
