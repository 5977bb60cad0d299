package com.zenlalio.android.coolyou.viewpager;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Feeds touches to a GestureDetector that reports to a {@link GestureListener}.
 */
public class GestureHelper {
    private final GestureDetector detector;

    public GestureHelper(Context context, GestureListener listener) {
        detector = new GestureDetector(context, listener);
        detector.setOnDoubleTapListener(listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
