/*
 * Fetches a post list by POSTing version and tid, with the app's cookie header, and reports to the
 * given Handler. Success sends code 10000 with the posts list in obj; failure sends code 10001.
 * PostListResponseHandler parses the reply, fills posts, and calls sendPosts or sendFailure.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

import java.util.ArrayList;

public class PostListLoader {

    private Context context;
    private Handler handler;
    private boolean secure;
    private AsyncHttpClient client;
    /**
     * The response handler appends to this list, and nothing here clears it. Repeated requests on
     * one loader therefore add to the same list, and the Handler receives that same object each
     * time.
     */
    ArrayList<PostSummary> posts = new ArrayList<PostSummary>();

    public PostListLoader(Context ctx, Handler handler, boolean secure){
        super();
        this.handler = handler;
        this.context = ctx;
        this.secure = secure;
    }

    final void sendPosts() {
        Message message = new Message();
        message.what = 10000;
        message.obj = posts;
        handler.sendMessage(message);
    }

    final void sendFailure() {
        Message message = new Message();
        message.what = 10001;
        handler.sendMessage(message);
    }

    protected AsyncHttpResponseHandler createResponseHandler() {
        return new PostListResponseHandler(this);
    }

    public void requestPosts(String url, String version, String tid){
        // Each request builds a new client, choosing its kind from secure, and sets a 30000 ms
        // timeout before posting.
        client = HttpClientFactory.createClient(secure);
        client.addHeader("cookie", AppUtils.getCookieString());
        RequestParams params = new RequestParams();
        params.add("version", version);
        params.add("tid", tid);
        client.setTimeout(30000);
        client.post(url, params, createResponseHandler());
    }
}
