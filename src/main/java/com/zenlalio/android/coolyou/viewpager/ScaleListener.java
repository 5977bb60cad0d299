package com.zenlalio.android.coolyou.viewpager;

/**
 * Pinch callbacks of {@link ScaleGestureHelper}; onScale gets the pinch focus.
 */
public abstract class ScaleListener {

    public boolean onScaleBegin(ScaleGestureHelper detector) {
        return true;
    }

    public boolean onScale(ScaleGestureHelper detector, float focusX, float focusY) {
        return true;
    }

    public void onScaleEnd(ScaleGestureHelper detector) {
    }
}
