package com.zenlalio.android.coolyou.service;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the price page inside its WebView instead of handing it to another app.
 */
class PageViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
