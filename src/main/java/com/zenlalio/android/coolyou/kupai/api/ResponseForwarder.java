/*
 * Adapts AsyncHttpResponseHandler callbacks to the owning HttpRequester's ResponseCallback,
 * reading the owner's listener when each callback fires. Failures are also logged at debug level,
 * and onStart only calls the superclass.
 */
package com.zenlalio.android.coolyou.kupai.api;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ResponseForwarder extends AsyncHttpResponseHandler {

    final HttpRequester owner;

    ResponseForwarder(HttpRequester requester) {
        this.owner = requester;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        Log.d("KupaiAsyncHttpClient", "Loading data is failure");
        // Requires the owner's listener to have been set before the response arrives, or this call
        // throws NullPointerException.
        this.owner.listener.onFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.owner.listener.onSuccess(statusCode, headers, responseBody);
    }

}
