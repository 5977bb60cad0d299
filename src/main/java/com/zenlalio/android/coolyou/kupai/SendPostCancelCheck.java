package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.download.CancelChecker;

/**
 * The uploader treats the upload as cancelled once the activity's active flag is false.
 */
class SendPostCancelCheck implements CancelChecker {
    final SendPostAsyncTask task;

    SendPostCancelCheck(SendPostAsyncTask t) {
        this.task = t;
    }

    @Override
    public boolean isCancelled() {
        return (!this.task.activity.active);
    }
}
