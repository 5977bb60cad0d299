/*
 * Clears the photo browser's pending flag, letting scroll gestures pan the image again; a pinch's
 * end posts it after a delay.
 */
package com.zenlalio.android.coolyou.kupai;

class ClearBusyRunnable implements Runnable {
    final PhotoScaleListener scaleListener;

    ClearBusyRunnable(PhotoScaleListener listener) {
        scaleListener = listener;
    }

    @Override
    public void run() {
        scaleListener.browser.pending = false;

    }
}
