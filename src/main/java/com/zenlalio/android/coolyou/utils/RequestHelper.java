/*
 * Sends form POST requests through a client from HttpClientFactory with a 30-second timeout and,
 * on request, the app cookie; the response goes to a TextResponseHandler built around this helper,
 * which holds listener.
 */
package com.zenlalio.android.coolyou.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class RequestHelper {
    private AsyncHttpClient client;
    ResultCallback listener;
    private boolean async;

    public RequestHelper(boolean async) {
        this.async = async;
    }

    protected AsyncHttpResponseHandler createResponseHandler() {
        return new TextResponseHandler(this);
    }

    public void setAsync(boolean async) {
        // No-op.
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Each call creates a new client, so headers added for one request, such as the cookie, do not
     * carry over to the next; isUserCookie must not be null, because it is unboxed.
     */
    public void post(String url, RequestParams params, Boolean isUserCookie) {
        this.client = HttpClientFactory.createClient(this.async);
        this.client.setTimeout(30000);
        if (isUserCookie.booleanValue()) {
            this.client.addHeader("cookie", AppUtils.getCookieString());
        }
        this.client.post(url, params, createResponseHandler());
    }
}
