package com.zalrelor.uac.android.api.comm;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;

/**
 * Outcome of a client call (LocalClient, SSOClient): a result bundle, an error or a cancel.
 */
public interface OnResultListener {

	void onResult(Bundle bundle);

	void onError(ErrInfo error);

	void onCancel();
}
