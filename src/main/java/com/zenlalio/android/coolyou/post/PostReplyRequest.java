/*
 * Posts a reply as an HTTP form. Each call to send builds a new client from the secure flag and
 * adds the session cookie. It fills thread, reply target, message, image and device fields from a
 * ReplyRequest. A PostReplyResponseHandler then reports the outcome through the stored handler.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.TimingLog;

public class PostReplyRequest {

    Context context;
    Handler handler;
    private AsyncHttpClient client;
    private boolean secure;

    public PostReplyRequest(Context ctxt, Handler h, boolean secure) {
        context = ctxt;
        handler = h;
        this.secure = secure;
    }

    /**
     * Subclasses can override this to supply a different response handler. The default one reads
     * this request's context and handler.
     */
    protected AsyncHttpResponseHandler createResponseHandler() {
        return new PostReplyResponseHandler(this);
    }

    public void send(ReplyRequest request) {

        client = HttpClientFactory.createClient(secure);
        client.addHeader("cookie", AppUtils.getCookieString());

        String url = request.url;
        RequestParams params = new RequestParams();
        params.put("tid", request.threadId);
        params.put("replytype", request.replyType);
        params.put("message", request.message);
        params.put("formattype", request.formatType);
        params.put("replied_user_id", request.authorId);
        params.put("replied_post_id", request.replyPid);
        params.put("imgnum", request.imageNum);
        params.put("mobile_from", AppUtils.getDeviceModel());
        params.put("bbs_version", AppUtils.getVersionName(context));
        params.put("mobile_version", AppUtils.getDisplayVersion());

        TimingLog.addLine("Request-ReplyPost", "reply post request post begin!");
        // Perform the HTTP POST request
        client.setTimeout(30 * 1000);
        // The call returns without waiting for the response. The outcome arrives later on the
        // response handler, with the 30-second timeout applying to the request.
        client.post(url, params, createResponseHandler());
    }

}
