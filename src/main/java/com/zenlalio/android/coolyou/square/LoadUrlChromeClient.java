/*
 * Hides LoadUrlActivity's progress layout once loading passes 40 percent, so it hides at 41 but
 * not at 40. LoadUrlWebViewClient shows the layout again when the next page starts.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoadUrlChromeClient extends WebChromeClient {
    final LoadUrlActivity activity;

    LoadUrlChromeClient(LoadUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress > 40) {
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
