/*
 * Chrome client that hides the activity's header layout once page load progress passes 25 percent.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final StartWebViewActivity activity;

    ProgressChromeClient(StartWebViewActivity a0) {
        this.activity = a0;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress runs from 0 to 100, so the header is hidden from 26 on; PageWebViewClient shows
        // it again on the next page start.
        if (newProgress > 25) {
            this.activity.headerLayout.setVisibility(View.GONE);
        }
    }
}
