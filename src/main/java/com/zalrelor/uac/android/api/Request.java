/*
 * Contract for issuing a call by method name, URL and Bundle input, with the result or error
 * delivered to a listener.
 */
package com.zalrelor.uac.android.api;

import android.os.Bundle;

public interface Request {

	public int request(String method,String url,Bundle input,Request.OnResponseListener listener);

	public int requestAsync(String method,String url,Bundle input,Request.OnResponseListener listener);

	public interface OnResponseListener {

		public void onError(ErrInfo ei);
		public void onResponse(Object response);

	}
}
