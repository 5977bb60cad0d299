/*
 * Signals completion only. toResult ignores the bundle and returns 0, and -1 remains the value
 * before any result arrives.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;
import android.os.Handler;

class IntegerFutureListener extends BasicFutureListener<Integer> {
	final CoolOAuth2 auth;

	public IntegerFutureListener(CoolOAuth2 auth, Handler handler, OAuth2.OnAuthListener listener) {
		super(auth, handler, listener);
		
		this.auth = auth;
		this.result = -1;
	}

	@Override
	public Integer toResult(Bundle bundle) {
		return 0;
	}
}
