/*
 * Gives true only when the bundle's login value equals "1". The result stays false until a result
 * arrives.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.common.util.TextUtils;

class BooleanFutureListener extends BasicFutureListener<Boolean> {
	final CoolOAuth2 auth;

	public BooleanFutureListener(CoolOAuth2 auth, Handler handler, OAuth2.OnAuthListener listener) {
		super(auth, handler, listener);
		
		this.auth = auth;
		this.result = false;
	}

	@Override
	protected Boolean toResult(Bundle bundle) {
		return TextUtils.equal("1", bundle.getString("login"));
	}
}
