/*
 * Web view client for LoadUrlActivity. It shows the progress layout when a page starts loading,
 * but only if the network is available. It keeps every link inside the same web view by loading it
 * there itself.
 */
package com.zenlalio.android.coolyou.square;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlalio.android.coolyou.utils.AppUtils;

class LoadUrlWebViewClient extends WebViewClient {
    final LoadUrlActivity activity;

    LoadUrlWebViewClient(LoadUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Without a network the layout is not shown, so no progress indicator hangs over an
        // offline page.
        if (AppUtils.isNetworkAvailable(activity)) {
            activity.progressLayout.setVisibility(View.VISIBLE);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String CookieStr = cookieManager.getCookie(url);
        // The cookie value itself is not logged
        Log.d("loadurl","Cookiestr in url is"+(CookieStr != null ? " set" : " empty"));
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //重写点击事件，覆盖系统方法
        view.loadUrl(url);
        // Returning true tells the web view this load was handled here, so the link is not passed
        // on to another app.
        return true;
    }
}
