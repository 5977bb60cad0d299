/*
 * Posts a reply text to a given URL with the app's cookie header and a 30 second timeout. The
 * asynchronous result goes to the response handler from createResponseHandler, which reports back
 * through the Handler given here. The context and handler are package-visible so
 * ReplyResponseHandler can read them.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.TimingLog;

public class ReplySender {

    private AsyncHttpClient client;
    /**
     * Used by ReplyResponseHandler to load the fallback failure string.
     */
    Context context;
    /**
     * Receives the result messages; it must be non-null before sendReply is called.
     */
    Handler handler;
    private boolean secure;

    public ReplySender(Context context, Handler handler, boolean secure) {
        this.context = context;
        this.handler = handler;
        this.secure = secure;
    }

    /**
     * The reply text is the only request parameter, sent under "replyinfo".
     */
    private RequestParams buildParams(String reply) {

        RequestParams res = new RequestParams();
        res.put("replyinfo", reply);
        return res;
    }

    /**
     * Protected so a subclass can return its own handler; the default reports through this
     * sender's handler.
     */
    protected AsyncHttpResponseHandler createResponseHandler() {
        return new ReplyResponseHandler(this);
    }

    public void sendReply(String url, String reply) {

        // A new client is created for every send, using the secure flag given to the constructor.
        client = HttpClientFactory.createClient(secure);
        String cookie = AppUtils.getCookieString();
        // The session cookie from AppUtils is sent on every reply request.
        client.addHeader("cookie", cookie);

        RequestParams mParams = this.buildParams(reply);

        Log.d("SendReplyQuest", "reply request url is :" + url);
        Log.d("SendReplyQuest", "reply request mParams is :" + mParams);
        TimingLog.addLine("Request-ReplyPost", "reply post request post begin!");

        // The timeout is 30000 ms and is set before post() is called.
        client.setTimeout(30000);
        client.post(url, mParams, this.createResponseHandler());
    }
}
