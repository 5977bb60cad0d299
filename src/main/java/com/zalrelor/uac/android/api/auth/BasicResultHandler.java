/*
 * Sits between a client call and a future listener. Subclasses can rewrite the result bundle in
 * handleBundle. Cancel, error and result are forwarded to the wrapped listener and dropped when
 * that listener is null.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.comm.OnResultListener;

class BasicResultHandler implements OnResultListener {
	final CoolOAuth2 auth;
	private OnResultListener listener = null;

	public BasicResultHandler(CoolOAuth2 auth, int requestCode, OnResultListener listener) {
		super();
		
		this.auth = auth;
		this.listener = null;
		this.listener = listener;
	}

	protected Bundle handleBundle(Bundle bundle) {
		return bundle;
	}

	@Override
	public void onCancel() {
		if (null != listener) {
			listener.onCancel();
		}
	}

	@Override
	public void onError(ErrInfo error) {
		if (null != listener) {
			listener.onError(error);
		}
	}

	@Override
	public void onResult(Bundle bundle) {
		Bundle bundle1;
		try {
			bundle1 = handleBundle(bundle);
		} catch (Throwable t) {
			if (null != listener) {
				listener.onError(new ErrInfo(-1));
			}
			throw t;
		}
		if (null != listener) {
			listener.onResult(bundle1);
		}
	}
}
