/*
 * Applies pinch zoom to the image browser's current image and clamps the result when the pinch
 * ends. onScale keeps the last computed scale and focus point in fields so that onScaleEnd can
 * reuse them. The end step then posts ScaleEndRunnable, which lifts the pan block 300 ms later.
 */
package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;
import com.zenlalio.android.coolyou.viewpager.ScaleGestureHelper;
import com.zenlalio.android.coolyou.viewpager.ScaleListener;

class ImageScaleListener extends ScaleListener {
    final KupaiImageBroser broser;
    float scale;
    float focusX;
    float focusY;

    ImageScaleListener(KupaiImageBroser broser) {
        this.broser = broser;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureHelper detector) {
        // Here the flag marks a pinch in progress. It stops onScroll from panning until
        // ScaleEndRunnable clears it.
        broser.isDownloading = true;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureHelper detector, float focusX, float focusY) {
        ImageViewTouch imageView = broser.getCurrentImageView();
        if (imageView != null) {
            // Each step multiplies the view's current scale by that step's factor, so the stored
            // scale tracks the running total.
            scale = imageView.getScale() * detector.getScaleFactor();
            this.focusX = focusX;
            this.focusY = focusY;
            if (detector.isInProgress()) {
                imageView.zoomTo(scale, focusX, focusY);
            }
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureHelper detector) {
        ImageViewTouch imageView = broser.getCurrentImageView();
        if (imageView != null) {
            // Clamps to the zoom range: with maxZoom 4 a final scale of 5 animates with ratio 1.25
            // and commits 4; with minZoom 1 a final scale of 0.6 animates from 0.6 and commits 1.
            if (scale > imageView.maxZoom) {
                imageView.animateScale(scale / imageView.maxZoom, 1, focusX, focusY);
                scale = imageView.maxZoom;
                imageView.commitScale(scale, focusX, focusY);
            } else if (scale < imageView.minZoom) {
                imageView.animateScale(scale, imageView.minZoom, focusX, focusY);
                scale = imageView.minZoom;
                imageView.commitScale(scale, focusX, focusY);
            } else {
                imageView.zoomTo(scale, focusX, focusY);
            }
            imageView.center(true, true);
            imageView.postDelayed(new ScaleEndRunnable(this), 300);
        }
    }

}
