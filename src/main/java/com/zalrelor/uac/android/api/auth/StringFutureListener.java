/*
 * Takes the authCode string from the result bundle. A missing key gives null, which is delivered
 * as a normal success.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;
import android.os.Handler;

class StringFutureListener extends BasicFutureListener<String> {
	final CoolOAuth2 auth;

	public StringFutureListener(CoolOAuth2 auth, Handler handler, OAuth2.OnAuthListener listener) {
		super(auth, handler, listener);
		
		this.auth = auth;
		this.result = null;
	}

	@Override
	public String toResult(Bundle bundle) {
		return bundle.getString("authCode");
	}
}
