/*
 * Sends POST requests through AsyncHttpClient and passes each response to one ResponseCallback.
 * Every postWithCookie call gets a new client from HttpClientFactory with the sync flag, adds a
 * cookie header when one is given, sets a 30 second timeout, and posts with or without parameters.
 * Responses reach the listener through a ResponseForwarder, which reads the listener only when a
 * response arrives, so setListener must have been called before then.
 */
package com.zenlalio.android.coolyou.kupai.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

public class HttpRequester {
    private boolean sync;

    ResponseCallback listener;

    private AsyncHttpClient client;

    public HttpRequester(boolean sync) {
        this.sync = sync;
    }

    /**
     * Each request gets its own forwarder; subclasses can override this to supply a different
     * handler.
     */
    protected AsyncHttpResponseHandler createResponseHandler() {
        return new ResponseForwarder(this);
    }

    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    public void post(String url, RequestParams params) {
        postWithCookie(url, params, null);
    }

    public void postWithCookie(String url, RequestParams params,String cookie) {
        // The client field is replaced on every call, so it always refers to the latest request.
        client = HttpClientFactory.createClient(sync);
        if (cookie != null) {
            client.addHeader("cookie", cookie);
        }
        client.setTimeout(30000);// 设置超时
        if (params != null) {
            client.post(url, params, createResponseHandler());
        } else {
            client.post(url, createResponseHandler());
        }
    }
}
