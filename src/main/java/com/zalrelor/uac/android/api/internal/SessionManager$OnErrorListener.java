package com.zalrelor.uac.android.api.internal;

import com.zalrelor.uac.android.api.ErrInfo;

/**
 * Failure callback shared by every SessionManager listener type.
 */
public interface SessionManager$OnErrorListener {

	public void onError(ErrInfo errInfo);
}
