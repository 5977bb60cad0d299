/*
 * Key listener that makes Back walk the WebView's history first. On a Back key-down with history,
 * it shows the bottom bar if hidden, goes back and consumes the event.
 */
package com.zenlalio.android.coolyou.square;

import android.view.KeyEvent;
import android.view.View;

class WebBackKeyListener implements View.OnKeyListener {
    final StartWebViewActivity activity;

    WebBackKeyListener(StartWebViewActivity a0) {
        this.activity = a0;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (this.activity.webView.canGoBack()) {
                    // Reply pages hide the bottom bar in PageWebViewClient, so it is shown again
                    // before going back.
                    if (!this.activity.bottomLayout.isShown()) {
                        this.activity.bottomLayout.setVisibility(View.VISIBLE);
                    }
                    this.activity.webView.goBack();
                    return true;
                } else {
                    // With no history the cache, disk files included, is cleared, and false is
                    // returned so the activity handles Back.
                    this.activity.webView.clearCache(true);
                }
            }
            // A Back key-up is not consumed either.
            return false;
        } else {
            return false;
        }
    }
}
