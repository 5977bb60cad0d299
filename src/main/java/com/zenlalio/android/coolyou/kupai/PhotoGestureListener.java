/*
 * Gesture handling for the photo browser. A single confirmed tap closes the browser. Scrolls pan
 * the current image unless a pinch is pending, in which case they are swallowed, or the browser is
 * paused, in which case they are not handled. Double taps toggle between a zoomed-out and a
 * zoomed-in scale. It shares the browser's pending flag with PhotoScaleListener and
 * ClearBusyRunnable.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.MotionEvent;

import com.zenlalio.android.coolyou.viewpager.GestureListener;
import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;

class PhotoGestureListener extends GestureListener {

    final PhotoImgeBrowser browser;

    PhotoGestureListener(PhotoImgeBrowser host) {
        browser = host;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return super.onDown(event);
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX,
            float distanceY) {
        boolean handled;
        ImageViewTouch imageView;
        handled = true;
        // While a pinch is pending the scroll is still reported as handled, but the image is not
        // moved, so a pinch does not also pan.
        if (browser.pending) {
        } else if (!browser.paused) {
            imageView = browser.currentImageView();
            if (imageView != null) {
                // The distances are negated because the gesture distances point opposite to the
                // desired pan; center(true, true) then pulls the image back inside the view on
                // both axes.
                imageView.panBy(-distanceX, -distanceY);
                imageView.center(true, true);
            }
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Any confirmed single tap closes the browser; it does not check paused.
        browser.finish();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        boolean handled;
        ImageViewTouch imageView;
        handled = true;
        if (browser.paused) {
            handled = false;
        } else {
            imageView = browser.currentImageView();
            if (imageView != null) {
                // When baseScale is below 1, the toggle is between 1 and 3 at the tap point.
                // Otherwise the midpoint of minZoom and maxZoom decides, e.g. min 1 and max 4 give
                // 2.5: a scale of 3 zooms out to 1, a scale of 1 zooms in to 4 at the tap.
                if (imageView.baseScale < 1.0f) {
                    if (imageView.getScale() > 2.0f) {
                        imageView.zoomTo(1.0f);
                    } else {
                        imageView.zoomToPoint(3.0f, event.getX(), event.getY());
                    }
                } else if (imageView.getScale() > (imageView.minZoom + imageView.maxZoom) / 2f) {
                    imageView.zoomTo(imageView.minZoom);
                } else {
                    imageView.zoomToPoint(imageView.maxZoom, event.getX(), event.getY());
                }
            }
        }

        return handled;
    }

}
