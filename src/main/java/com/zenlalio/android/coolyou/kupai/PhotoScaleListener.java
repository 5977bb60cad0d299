/*
 * Pinch-zoom handling for the photo browser. onScaleBegin marks the browser pending so scrolls
 * stop panning. onScale keeps the target scale and focus and zooms live. onScaleEnd clamps the
 * scale into the view's zoom range, recenters, and after 300 ms posts ClearBusyRunnable to clear
 * the pending flag.
 */
package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;
import com.zenlalio.android.coolyou.viewpager.ScaleGestureHelper;
import com.zenlalio.android.coolyou.viewpager.ScaleListener;

class PhotoScaleListener extends ScaleListener {

    /**
     * The latest target scale from onScale, read again in onScaleEnd; the focus fields are kept
     * the same way.
     */
    float scale;
    final PhotoImgeBrowser browser;
    float focusX;
    float focusY;

    PhotoScaleListener(PhotoImgeBrowser host) {
        browser = host;
    }

    @Override
    public void onScaleEnd(ScaleGestureHelper detector) {

        ImageViewTouch imageView = browser.currentImageView();

        if (imageView != null) {
            // Example: scale 6 with maxZoom 4 animates the 1.5 excess back down to 1 and then
            // fixes the scale at 4. Scale 0.5 with minZoom 1 animates from 0.5 up to 1.
            if (scale > imageView.maxZoom) {
                imageView.animateScale(scale / imageView.maxZoom, 1f, focusX, focusY);
                scale = imageView.maxZoom;
                imageView.commitScale(scale, focusX, focusY);
            } else if (scale < imageView.minZoom) {
                imageView.animateScale(scale, imageView.minZoom, focusX, focusY);
                scale = imageView.minZoom;
                imageView.commitScale(scale, focusX, focusY);
            } else {
                // A scale within range is applied directly with no animation.
                imageView.zoomTo(scale, focusX, focusY);
            }
            imageView.center(true, true);
            // The 300 ms delay keeps scrolls blocked briefly after the pinch so the settle
            // animation is not disturbed by a pan.
            imageView.postDelayed(new ClearBusyRunnable(this), 300);
        }
    }

    @Override
    public boolean onScale(ScaleGestureHelper detector, float focusX, float focusY) {
        ImageViewTouch imageView = browser.currentImageView();
        if (imageView != null) {
            float currentScale = imageView.getScale();
            // The factor multiplies the view's current scale, e.g. 2.0 times 1.1 gives 2.2.
            scale = currentScale * detector.getScaleFactor();
            this.focusX = focusX;
            this.focusY = focusY;
            // The target is always stored, but the view is zoomed only while the detector reports
            // the gesture in progress.
            if (detector.isInProgress()) {
                imageView.zoomTo(scale, focusX, focusY);
            }
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureHelper detector) {
        // Set before any scaling so PhotoGestureListener.onScroll ignores moves during the pinch.
        browser.pending = true;
        return true;
    }

}
