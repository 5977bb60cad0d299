/*
 * WebViewClient that ties page loads to the activity's state. When a load starts, it records the
 * URL and thread id for matching forum addresses, may show the header, and starts a ten-second
 * LoadTimeoutRunnable. When a load finishes, it clears the activity's enabled flag, which keeps
 * that timer from posting, and dismisses the shared loading dialog. Clicked links load in this
 * same view, with the bottom bar hidden on reply pages; an unlogged user who follows a login link
 * is sent into the login flow.
 */
package com.zenlalio.android.coolyou.square;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class PageWebViewClient extends WebViewClient {
    final StartWebViewActivity activity;

    PageWebViewClient(StartWebViewActivity a0) {
        this.activity = a0;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // enabled is cleared before anything else, so a pending LoadTimeoutRunnable sees this load
        // as done.
        this.activity.enabled = false;
        if (CoolYouUtils.loadingDialog != null) {
            CoolYouUtils.dismissLoadingDialog();
        }
        // only whether a cookie exists is logged, never its value
        Log.d("StartWebView", "Cookie is " + (CookieManager.getInstance().getCookie(url) != null ? "set" : "null"));
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("StartWebView", "Cookie is start " + (CookieManager.getInstance().getCookie(url) != null ? "set" : "null"));
        // Thread URLs take their id from the URL suffix and forum.php URLs from the query string;
        // any other URL leaves url and threadId as they were.
        if(url.contains("bbs.coolpad.com/thread")){
            this.activity.url = url;
            this.activity.threadId = this.activity.extractSuffix(this.activity.url);
        }else if(url.contains("http://bbs.coolpad.com/forum.php?mod=")){
            this.activity.url = url;
            this.activity.threadId = activity.getTidFromQuery(url);
        }
        // The header is shown only when a network is available and no loading dialog is up;
        // ProgressChromeClient hides it again past 25 percent.
        if (AppUtils.isNetworkAvailable(this.activity) && CoolYouUtils.loadingDialog == null) {
            this.activity.headerLayout.setVisibility(View.VISIBLE);
        }
        // A new timer thread starts on every page start, including redirects, and each one checks
        // enabled on its own after ten seconds.
        new Thread(new LoadTimeoutRunnable(this)).start();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Reply pages hide the bottom bar, and any other URL shows it again.
        if (url.contains("mod=post&action=reply")) {
            this.activity.bottomLayout.setVisibility(View.GONE);
        } else {
            this.activity.bottomLayout.setVisibility(View.VISIBLE);
            if (!CoolYouUtils.isLoggedIn(this.activity.appContext) && url.contains("ZalreLorLoginActivity")) {
                LoginHelper loginHelper = new LoginHelper(this.activity, false);
                loginHelper.setListener(this.activity);
                loginHelper.startLogin();
            }
        }
        // Returning true after loadUrl keeps every clicked link inside this WebView.
        view.loadUrl(url);
        return true;
    }
}
