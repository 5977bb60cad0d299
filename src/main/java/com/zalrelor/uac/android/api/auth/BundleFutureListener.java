/*
 * Passes the result bundle through unchanged, so callers receive the bundle that CoolOAuth2 built.
 * The result is null until completion.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;
import android.os.Handler;

class BundleFutureListener extends BasicFutureListener<Bundle> {
	final CoolOAuth2 auth;

	public BundleFutureListener(CoolOAuth2 auth, Handler handler, OAuth2.OnAuthListener listener) {
		super(auth, handler, listener);
		
		this.auth = auth;
		this.result = null;
	}

	@Override
	protected Bundle toResult(Bundle bundle) {
		return bundle;
	}
}
