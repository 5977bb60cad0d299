/*
 * Runs CoolYouUtils.clearImageCache on a separate thread, using the UserSet reached through the
 * callback as its context.
 */
package com.zenlalio.android.coolyou.personal;

import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class CacheClearThread extends Thread {
    final CacheClearCallback callback;

    CacheClearThread(CacheClearCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CoolYouUtils.clearImageCache(this.callback.activity);
    }
}
