/*
 * Receives the outcome of an HttpRequester post: success with status code, headers and body, or
 * failure with the same values plus the error.
 */
package com.zenlalio.android.coolyou.kupai.api;

import org.apache.http.Header;

public interface ResponseCallback {

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
