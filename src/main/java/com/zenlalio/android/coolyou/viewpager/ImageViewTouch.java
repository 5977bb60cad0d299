package com.zenlalio.android.coolyou.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Image view that zooms and pans its bitmap by matrix. The base matrix fits the bitmap into the
 * view; the supplementary matrix holds the user's zoom (getScale, 1 = fitted) and pan.
 */
public class ImageViewTouch extends ImageView {

    public final DisplayedBitmap displayedBitmap = new DisplayedBitmap();

    /** Scale that fits the bitmap into the view; below 1 when the bitmap is larger than the view. */
    public float baseScale = 1f;

    public float minZoom = 1f;

    public float maxZoom = 3f;

    private final Matrix baseMatrix = new Matrix();

    private final Matrix suppMatrix = new Matrix();

    private final Matrix displayMatrix = new Matrix();

    private final float[] matrixValues = new float[9];

    public ImageViewTouch(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && displayedBitmap.bitmap != null) {
            fitBitmap(displayedBitmap.bitmap);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /** Shows the bitmap fitted and centred; reset also drops the user's zoom and pan. */
    public void setImageBitmapReset(Bitmap bitmap, boolean reset) {
        displayedBitmap.bitmap = bitmap;
        setImageBitmap(bitmap);
        if (bitmap == null) {
            return;
        }
        setScaleType(ScaleType.MATRIX);
        fitBitmap(bitmap);
        if (reset) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    private void fitBitmap(Bitmap bitmap) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        baseMatrix.reset();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        baseScale = Math.min(viewWidth / w, viewHeight / h);
        baseMatrix.postScale(baseScale, baseScale);
        baseMatrix.postTranslate((viewWidth - w * baseScale) / 2F, (viewHeight - h * baseScale) / 2F);
    }

    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /** Moves the image back so it is centred where smaller than the view and leaves no gap where larger. */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = displayedBitmap.bitmap;
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Zooms to scale around (centerX, centerY), no further than maxZoom. */
    public void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    public void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    /** Zooms so that the point (x, y) comes to the middle of the view. */
    public void zoomToPoint(float scale, float x, float y) {
        panBy(getWidth() / 2F - x, getHeight() / 2F - y);
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    /** Plays a 300 ms scale from one factor to another around the focus. */
    public void animateScale(float from, float to, float centerX, float centerY) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to, centerX, centerY);
        animation.setDuration(300);
        startAnimation(animation);
    }

    /** Sets the zoom without animation. */
    public void commitScale(float scale, float centerX, float centerY) {
        zoomTo(scale, centerX, centerY);
    }
}
