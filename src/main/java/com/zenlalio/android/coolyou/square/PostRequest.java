/*
 * Sends the post form to the server. post records the start time, builds a fresh AsyncHttpClient
 * for each call with the stored cookie header and a 30-second timeout, and assembles the form
 * fields plus device and app version fields. The reply goes to a SendPostResponseHandler built
 * around this instance, which puts the package-visible context, handler and requestTime fields
 * within its reach.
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

import java.util.ArrayList;

public class PostRequest {
    private AsyncHttpClient client;
    Context context;
    Handler handler;
    long lastTime = 0L;
    long requestTime = 0L;
    /**
     * Passed to HttpClientFactory.createClient on every post to pick the kind of client.
     */
    private boolean secure;

    public PostRequest(Context context, Handler handler, boolean secure) {
        this.context = context;
        this.handler = handler;
        this.secure = secure;
    }

    private RequestParams buildParams(String action, String subject, String message, String imgnum, String typeid, String tid, ArrayList<String> contentlist) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", action);
        requestParams.put("subject", subject);
        requestParams.put("message", message);
        requestParams.put("imgnum", imgnum);
        requestParams.put("typeid", typeid);
        requestParams.put("tid", tid);
        // The whole list goes in as one parameter. SendPostTask passes an empty list in
        // single-message mode and the activity's content list otherwise.
        requestParams.put("contentlist", contentlist);
        requestParams.put("mobile_from", AppUtils.getDeviceModel());
        requestParams.put("bbs_version", AppUtils.getVersionName(this.context));
        requestParams.put("mobile_version", AppUtils.getDisplayVersion());
        return requestParams;
    }

    /**
     * Protected so that a subclass can supply a different handler for the reply.
     */
    protected AsyncHttpResponseHandler createResponseHandler() {
        return new SendPostResponseHandler(this);
    }

    public void post(String url, String action, String subject, String message, String imgnum, String typeid, String tid, ArrayList<String> contentlist) {
        this.requestTime = System.currentTimeMillis();
        this.client = HttpClientFactory.createClient(this.secure);
        this.client.addHeader("cookie", AppUtils.getCookieString());
        RequestParams requestParams = buildParams(action, subject, message, imgnum, typeid, tid, contentlist);
        Log.d("SendPostQuest", "post request url is :" + url);
        Log.d("SendPostQuest", "post request mParams is :" + requestParams);
        TimingLog.addLine("Request-SendPost", "sendpost  request post begin!");
        // The timeout is in milliseconds, so 30000 is 30 seconds.
        this.client.setTimeout(30000);
        this.client.post(url, requestParams, createResponseHandler());
    }

}
