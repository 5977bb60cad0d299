/*
 * Sends an HTTP POST with the app's cookie string and a 30-second timeout; a new client honoring
 * the secure flag is made on each send. The response goes to a BlockExcellentQuestHandler built
 * around this request, which can reach the stored handler.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

public class SquareRequest {

    Handler handler;

    private AsyncHttpClient client;

    private boolean secure;

    public SquareRequest(Context ctx, Handler handler, boolean isSecure) {
        this.handler = handler;
        this.secure = isSecure;
    }

    /**
     * Override to supply a different response handler; each send gets a fresh one.
     */
    protected AsyncHttpResponseHandler createResponseHandler() {
        return new BlockExcellentQuestHandler(this);
    }

    public void sendPost(String url) {
        client = HttpClientFactory.createClient(secure);
        client.addHeader("cookie", AppUtils.getCookieString());
        client.setTimeout(30000);
        client.post(url, createResponseHandler());
    }
}
