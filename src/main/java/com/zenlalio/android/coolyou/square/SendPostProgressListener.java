/*
 * Bridges upload progress into a SendPostTask. It forwards progress and remaining as a two-element
 * array, and the task's onProgressUpdate reads remaining at index 1.
 */
package com.zenlalio.android.coolyou.square;

import com.zenlalio.android.coolyou.download.ProgressCallback;

class SendPostProgressListener implements ProgressCallback {
    final SendPostTask task;

    SendPostProgressListener(SendPostTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress, int remaining) {
        this.task.publishUploadProgress(new Integer[]{Integer.valueOf(progress), Integer.valueOf(remaining)});
    }
}
