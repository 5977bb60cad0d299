/*
 * Forwards each (index, percent) upload callback to the task for publishing. When the task is
 * already cancelled, it first asks the activity to cancel the upload, and the progress is still
 * published.
 */
package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.download.ProgressCallback;

class SendPostProgressListener implements ProgressCallback {
    final SendPostAsyncTask task;

    SendPostProgressListener(SendPostAsyncTask t) {
        this.task = t;
    }

    @Override
    public void onProgress(int index, int percent) {
        if (this.task.isCancelled()) {
            this.task.activity.cancelUpload();
        }
        this.task.postProgress(new Integer[] {
                Integer.valueOf(index), Integer.valueOf(percent)
        });
    }
}
