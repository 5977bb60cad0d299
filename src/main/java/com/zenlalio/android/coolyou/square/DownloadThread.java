/*
 * Worker thread that enqueues one prepared DownloadManager request. Any exception from enqueue is
 * printed and dropped, so a failed enqueue leaves no queued download and shows the user nothing.
 */
package com.zenlalio.android.coolyou.square;

import android.app.DownloadManager;

class DownloadThread extends Thread {
    final DownloadStartListener outer;
    final DownloadManager downloadManager;
    final DownloadManager.Request request;

    DownloadThread(DownloadStartListener outer, String string,
            DownloadManager manager, DownloadManager.Request request) {
        // The name passed in becomes the thread's name.
        super(string);
        this.outer = outer;
        this.downloadManager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
