/*
 * Routes every touch in the photo browser to up to three consumers in turn: the gesture helper,
 * the scale helper, then the view pager. The browser's pending and finished flags gate the first
 * two. The pager is fed only when the current image has no bitmap, or is not wider than its view
 * on both sides, so a zoomed image pans instead of flipping pages. The event is always reported as
 * consumed.
 */
package com.zenlalio.android.coolyou.kupai;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;

class PhotoTouchListener implements View.OnTouchListener {
    final PhotoImgeBrowser browser;

    PhotoTouchListener(PhotoImgeBrowser b) {
        this.browser = b;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!this.browser.pending && !this.browser.finished) {
            try {
                // Exceptions thrown by the helpers are printed and swallowed, so one bad event
                // does not end touch handling.
                this.browser.gestureHelper.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT >= 7) {
            if (!this.browser.finished) {
                try {
                    this.browser.scaleHelper.onTouchEvent(event);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        final ImageViewTouch imageView = this.browser.currentImageView();
        if (imageView != null && !this.browser.pending) {

            if (imageView.displayedBitmap.getBitmap() != null) {
                final Matrix m = imageView.getImageViewMatrix();
                // Maps the bitmap's bounds through the view matrix into view coordinates, with a
                // tenth of a pixel of tolerance. Example: with view width 480, a mapped left of
                // -50 and right of 700 overflows both edges, so the pager is skipped; left 0 and
                // right 480 passes the event on.
                RectF rect = new RectF(0, 0, imageView.displayedBitmap.getBitmap().getWidth(),
                        imageView.displayedBitmap.getBitmap().getHeight());
                m.mapRect(rect);
                // The pager only gets the touch when the image does not overflow both edges
                if (rect.right > (imageView.getWidth() + 0.1)
                        && rect.left < -0.1) {

                } else {
                    try {
                        this.browser.viewPager.onTouchEvent(event);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    this.browser.viewPager.onTouchEvent(event);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }
}
