/*
 * Sends paged form POST requests for hot posts, with or without a user id, and delivers the parsed
 * posts through an Android Handler. Each request builds its parameters (action, page, count and
 * screen size), attaches the session cookie and a 30-second timeout, and posts with a
 * HotPostResponseHandler. That handler writes into this loader's fields and messages the handler.
 * hotPostList is never cleared here, and each successful response appends to it, so consecutive
 * pages build one growing list.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.entity.HotPostInfo;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.utils.TimingLog;

import java.util.ArrayList;
import java.util.List;

public class HotPostLoader {

    /**
     * Recreated on every request by HttpClientFactory.
     */
    private AsyncHttpClient client;

    private Context context;

    /**
     * Passed to HttpClientFactory.createClient each time a request is made.
     */
    private boolean secure;

    /**
     * Each parsed page is appended here, and this same list object is sent as msg.obj, so the
     * receiver also sees items added by later pages.
     */
    ArrayList<HotPostInfo> hotPostList = new ArrayList<HotPostInfo>();

    /**
     * Receives what 10000 after a successful parse and 10001 after a failed request or parse, both
     * sent from HotPostResponseHandler.
     */
    Handler handler;

    /**
     * Holds only the most recent parsed page and is overwritten by each successful response.
     */
    List<HotPostInfo> loadedPosts;

    public HotPostLoader(Context context, Handler handler, boolean secure) {
        this.context = context;
        this.handler = handler;
        this.secure = secure;
    }

    /**
     * Page and count are sent as decimal strings, e.g. page 2 and count 20 become page=2 and
     * count=20.
     */
    private RequestParams buildParams(String action, int page, int count) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("action", action);
        mRequestParams.put("page", Integer.toString(page));
        mRequestParams.put("count", Integer.toString(count));
        mRequestParams.add("mobile_width",
                String.valueOf(CoolYouUtils.getScreenWidth(context)));
        mRequestParams.add("mobile_height",
                String.valueOf(CoolYouUtils.getScreenHeight(context)));
        return mRequestParams;
    }
    
    /**
     * Same fields as buildParams plus uid, used when fetching one user's posts.
     */
    private RequestParams buildParamsWithUid(String action, String uid, int page, int count) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("action", action);
        mRequestParams.put("uid", uid);
        mRequestParams.put("page", Integer.toString(page));
        mRequestParams.put("count", Integer.toString(count));
        mRequestParams.add("mobile_width",
                String.valueOf(CoolYouUtils.getScreenWidth(context)));
        mRequestParams.add("mobile_height",
                String.valueOf(CoolYouUtils.getScreenHeight(context)));
        return mRequestParams;
    }

    /**
     * Protected so a subclass can supply different reply handling; the default fills this loader's
     * lists and messages handler.
     */
    protected AsyncHttpResponseHandler createResponseHandler() {
        return new HotPostResponseHandler(this);
    }

    /**
     * Returns as soon as the request is queued; the result arrives later as a message on handler.
     */
    public void requestHotPosts(String url, String action, int page, int count) {

        client = HttpClientFactory.createClient(secure);

        RequestParams mRequestParams = buildParams(action, page, count);

        Log.d("HotPostInfoParseData", "hotpost list reqest url:" + url);
        Log.d("HotPostInfoParseData", "hotpost list is mParams:" + mRequestParams);
        TimingLog.addLine("HotPost-StartPage", "send hotpost request post begin!");
        // Carries the app's stored session cookie with the request.
        client.addHeader("cookie", AppUtils.getCookieString());
        // The value is in milliseconds, so 30000 means 30 seconds.
        client.setTimeout(30000);
        client.post(url, mRequestParams, createResponseHandler());
    }
    
    /**
     * Same flow as requestHotPosts, with uid added to the form body.
     */
    public void requestHotPostsByUid(String url, String action, String uid, int page, int count) {
    	
    	client = HttpClientFactory.createClient(secure);

    	RequestParams mRequestParams = buildParamsWithUid(action, uid, page, count);

    	Log.d("HotPostInfoParseData", "hotpost list reqest url:" + url);
    	Log.d("HotPostInfoParseData", "hotpost list is mParams:" + mRequestParams);
    	TimingLog.addLine("HotPost-StartPage", "send hotpost request post begin!");
    	client.addHeader("cookie", AppUtils.getCookieString());
    	client.setTimeout(30000);
    	client.post(url, mRequestParams, createResponseHandler());
    }
}
