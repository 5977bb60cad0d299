package com.zalrelor.uac.android.api.internal;

/**
 * Completion without data; failures arrive through the inherited onError.
 */
public interface SessionManager$OnResultListener extends SessionManager$OnErrorListener {

	public void onSuccess();
}
