/*
 * Sends a forum reply as an asynchronous HTTP POST and routes the result to a Handler. sendReply
 * builds a fresh client for each call and attaches the app cookie string. It packs the reply
 * fields together with device and version fields and posts them with a 30 second timeout. The
 * response goes to a ReplyResponseHandler, which reads context and handler from this object to
 * build and send its messages.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.TimingLog;

public class ReplyPoster  {


    Context context;
    Handler handler;
    private AsyncHttpClient client;
    /**
     * Passed to HttpClientFactory.createClient on each send.
     */
    private boolean secure;

    public ReplyPoster(Context context, Handler handler,boolean sec) {
        this.context = context;
        this.handler = handler;
        this.secure = sec;
    }

    /**
     * All four arguments are sent unchanged, with imgnum as a string; the last three fields are
     * filled from AppUtils on every call.
     */
    private RequestParams buildParams(String action, String subject, String message, String imgnum) {
        RequestParams params = new RequestParams();
        params.put("action", action);
        params.put("subject", subject);
        params.put("message", message);
        params.put("imgnum",imgnum);
        params.put("mobile_from", AppUtils.getDeviceModel());
        params.put("bbs_version", AppUtils.getVersionName(context));
        params.put("mobile_version", AppUtils.getDisplayVersion());
        return params;
    }


    /**
     * Protected, so a subclass can supply a different response handler.
     */
    protected AsyncHttpResponseHandler createResponseHandler() {
        AsyncHttpResponseHandler responseHandler = new ReplyResponseHandler(this);
        return responseHandler;
    }


    public void sendReply(String url, String action, String subject, String message,String imgnum) {
        // A new client replaces the previous one on every call, so the header and timeout set
        // below belong to this request only.
        client = HttpClientFactory.createClient(secure);
        client.addHeader("cookie", AppUtils.getCookieString());
        RequestParams mParams = buildParams(action, subject, message,imgnum);
        Log.d("SendReplyQuest", "reply request url is :" + url);
        Log.d("SendReplyQuest", "reply request mParams is :" + mParams);
        TimingLog.addLine("Request-ReplyPost", "reply post request post begin!");
        // 30 * 1000 ms gives a 30 second timeout.
        client.setTimeout(30 * 1000);
        client.post(url, mParams, createResponseHandler());
    }
}
