/*
 * Forwards an async HTTP response to the listener of a RequestHelper. Failure calls onError and
 * drops status and body; success decodes the body bytes with the platform default charset and
 * passes the text to onResult.
 */
package com.zenlalio.android.coolyou.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class TextResponseHandler extends AsyncHttpResponseHandler {

    final RequestHelper helper;

    TextResponseHandler(RequestHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        helper.listener.onError();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String s = new String(responseBody);
        helper.listener.onResult(s);
    }
}
