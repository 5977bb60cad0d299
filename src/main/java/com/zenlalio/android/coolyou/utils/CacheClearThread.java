/*
 * Once started, runs CoolYouUtils.fetchPostLimits on its own thread.
 */
package com.zenlalio.android.coolyou.utils;

final class CacheClearThread extends Thread {
    CacheClearThread() {
    }

    public void run() {
        CoolYouUtils.fetchPostLimits();
    }
}
