package com.zalrelor.uac.android.api.internal;

import com.zalrelor.uac.android.api.Token;

/**
 * Delivers a Token; failures arrive through the inherited onError.
 */
public interface SessionManager$OnTokenListener extends SessionManager$OnErrorListener {

	public void onResult(Token token);
}
