package com.zalrelor.uac.android.api.internal;

/**
 * Delivers the session string; failures arrive through inherited onError.
 */
public interface SessionManager$OnSessionListener extends SessionManager$OnErrorListener {

	public void onResult(String session);
}
