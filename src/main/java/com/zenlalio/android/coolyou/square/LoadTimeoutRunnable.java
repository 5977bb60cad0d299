/*
 * Background timer started on each page load: it sleeps ten seconds and then, if the activity's
 * enabled flag is still set and a send handler exists, posts message 10001 to that handler.
 */
package com.zenlalio.android.coolyou.square;

import android.os.Message;

class LoadTimeoutRunnable implements Runnable {
    final PageWebViewClient client;

    LoadTimeoutRunnable(PageWebViewClient pageWebViewClient) {
        this.client = pageWebViewClient;
    }

    @Override
    public void run() {
        try {
            // An interrupted sleep is ignored, so the check below may run early.
            Thread.sleep(10000L);
        } catch (Exception e) {

        }
        // PageWebViewClient.onPageFinished clears enabled, so a page that finishes within 10000 ms
        // produces no message.
        if (this.client.activity.enabled) {
            if (this.client.activity.sendHandler != null) {
                Message msg = new Message();
                msg.what = 10001;
                this.client.activity.sendHandler.sendMessage(msg);
            }
        }
    }
}
