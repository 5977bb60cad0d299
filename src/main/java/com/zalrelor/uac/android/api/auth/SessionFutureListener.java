/*
 * Builds a Session from the uid and sid in the result of a default-session request.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;

class SessionFutureListener extends BasicFutureListener<Session> {
	final CoolOAuth2 auth;

	public SessionFutureListener(CoolOAuth2 auth, Handler handler, OAuth2.OnAuthListener listener) {
		super(auth, handler, listener);
		
		this.auth = auth;
		this.result = null;
	}

	@Override
	protected Session toResult(Bundle bundle) {
		String uid = bundle.getString("uid");
		String sid = bundle.getString("sid");
		Session result = null;
		// If either key is empty the result is null, which the base class still completes as a
		// success with error 0. Listeners must therefore handle onDone(null).
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(sid)) {
			LOG.e("CoolOAuth2", "[uid:" + uid + "][sid:" + sid + "] empty uid or sid while getting session");
		} else {
			result = new Session();
			result.setUid(uid);
			result.setSid(sid);
		}
		return result;
	}
}
