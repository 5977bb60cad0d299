package com.zalrelor.uac.android.api;

/**
 * CoolRequest2 delivers a Bundle to onResponse, and failures as ErrInfo.
 */
public interface Request$OnResponseListener {

	public void onError(ErrInfo ei);
	public void onResponse(Object response);

}
