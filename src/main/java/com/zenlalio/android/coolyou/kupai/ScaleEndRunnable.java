/*
 * Clears the broser's isDownloading flag so drags can pan again after a pinch ends.
 */
package com.zenlalio.android.coolyou.kupai;

class ScaleEndRunnable implements Runnable {
    final ImageScaleListener listener;

    ScaleEndRunnable(ImageScaleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.broser.isDownloading = false;
    }
}
