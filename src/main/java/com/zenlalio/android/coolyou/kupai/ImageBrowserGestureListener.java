/*
 * Turns drags, taps and double taps in the image browser into pan, close and zoom actions on its
 * current image. Drags are swallowed while a pinch holds isDownloading. While the browser is
 * paused, drags and double taps return false, so they are not handled here.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.MotionEvent;

import com.zenlalio.android.coolyou.viewpager.GestureListener;
import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;

class ImageBrowserGestureListener extends GestureListener {
	final KupaiImageBroser broser;

	ImageBrowserGestureListener(KupaiImageBroser broser) {
		this.broser = broser;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	@Override
	public boolean onScroll(MotionEvent e, MotionEvent e2, float distanceX, float distanceY) {
		if (!broser.isDownloading) {
			if (broser.isPaused) {
				return false;
			}
			ImageViewTouch imageView = broser.getCurrentImageView();
			if (imageView != null) {
				imageView.panBy(-distanceX, -distanceY);
				imageView.center(true, true);
			}
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Taps within the first second after startTime are consumed without closing the browser.
		if (System.currentTimeMillis() - broser.startTime > 1000) {
			broser.finish();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (broser.isPaused) {
			return false;
		}
		ImageViewTouch imageView = broser.getCurrentImageView();
		if (imageView != null) {
			if (imageView.baseScale < 1) {
				if (imageView.getScale() > 2F) {
					imageView.zoomTo(1f);
				} else {
					imageView.zoomToPoint(3f, e.getX(), e.getY());
				}
			} else {
				// Toggles around the midpoint of the zoom range: with minZoom 1 and maxZoom 4 the
				// cutoff is 2.5, so scale 3 zooms out to 1 and scale 1 zooms in to 4 at the tap.
				if (imageView.getScale() > (imageView.minZoom + imageView.maxZoom) / 2f) {
					imageView.zoomTo(imageView.minZoom);
				} else {
					imageView.zoomToPoint(imageView.maxZoom, e.getX(), e.getY());
				}
			}
		}
		return true;
	}
}
