package com.zenlalio.android.coolyou.viewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Feeds touches to a ScaleGestureDetector and reports pinches to a {@link ScaleListener}.
 */
public class ScaleGestureHelper implements ScaleGestureDetector.OnScaleGestureListener {
    private final ScaleGestureDetector detector;
    private final ScaleListener listener;

    public ScaleGestureHelper(Context context, ScaleListener listener) {
        this.listener = listener;
        detector = new ScaleGestureDetector(context, this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }

    @Override
    public boolean onScale(ScaleGestureDetector d) {
        return listener.onScale(this, d.getFocusX(), d.getFocusY());
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        return listener.onScaleBegin(this);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
        listener.onScaleEnd(this);
    }
}
