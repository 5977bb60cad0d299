/*
 * Turns the bundle from a default-account request into an Account. BasicFutureListener then hands
 * that Account to any waiting threads and to the listener.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;

class AccountFutureListener extends BasicFutureListener<Account> {
	final CoolOAuth2 auth;

	public AccountFutureListener(CoolOAuth2 auth, Handler handler, OAuth2.OnAuthListener listener) {
		super(auth, handler, listener);
		
		this.auth = auth;
		// This null is what a timed getResult returns if the request has not finished by then.
		this.result = null;
	}

	@Override
	protected Account toResult(Bundle bundle) {
		String username = bundle.getString("username");
		String openId = bundle.getString("openId");
		String localAvatarUrl = bundle.getString("localAvatarUrl");
		
		Account result = null;
		// Both keys must be non-empty, or the result is null. The base class still completes a
		// null result as a success, so the listener gets error 0 and onDone(null).
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(openId)) {
			LOG.e("CoolOAuth2", "[username:" + username + "][openId:" + openId + "] empty account or openId while getting account");
		} else {
			result = new Account();
			result.setAccount(username);
			result.setOpenId(openId);
			result.setLocalAvatarUrl(localAvatarUrl);
		}
		return result;
	}
}
