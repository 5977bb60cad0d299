/*
 * Named worker thread that hands one prepared DownloadManager request to the manager, so the
 * enqueue call runs off the thread that built the request.
 */
package com.zenlalio.android.coolyou.square;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;

class DownloadEnqueueThread extends Thread {
    final DownloadManager manager;
    final Request request;
    final WebDownloadListener owner;

    DownloadEnqueueThread(WebDownloadListener owner,String name,DownloadManager manager,Request request) {
        super(name);
        this.owner = owner;
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        // Any exception from enqueue is printed and then dropped, and no result goes back to the
        // owner.
        try {
            manager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
