/*
 * Splits each touch in the image browser between its gesture helpers and its pager. The touch
 * helper runs unless the browser is downloading or isLoading is set. The scale helper runs on API
 * level 7 and above unless isLoading is set. The pager gets the event unless the current image is
 * zoomed past both edges of the view. Every path returns true, so the listener consumes all
 * events.
 */
package com.zenlalio.android.coolyou.kupai;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;

class KupaiImageTouchListener implements View.OnTouchListener {
	final KupaiImageBroser broser;

	KupaiImageTouchListener(KupaiImageBroser broser) {
		super();
		this.broser = broser;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!this.broser.isDownloading && !this.broser.isLoading)
			try {
				// An IllegalArgumentException from either helper is logged and ignored, so the
				// rest of the dispatch still runs.
				this.broser.imageTouchHelper.onTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		if (Build.VERSION.SDK_INT >= 7 && !this.broser.isLoading) {
			try {
				this.broser.scaleHelper.onTouchEvent(event);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		ImageViewTouch imageView = this.broser.getCurrentImageView();
		// With no current view, or while downloading, the pager gets nothing.
		if (imageView != null && !this.broser.isDownloading)
			if (imageView.displayedBitmap.getBitmap() != null) {
				Matrix matrix = imageView.getImageViewMatrix();
				RectF bounds = new RectF(0.0F, 0.0F,
						(float) imageView.displayedBitmap.getBitmap().getWidth(),
						(float) imageView.displayedBitmap.getBitmap().getHeight());
				// Maps the bitmap's full rectangle through the view matrix to find where the image
				// sits on screen.
				matrix.mapRect(bounds);
				// While the zoomed image overflows on both sides, keep the touch away from the pager
				if (bounds.right > (float) imageView.getWidth() + 0.1D
						&& bounds.left < -0.1D)
					return true;
				try {
					this.broser.viewPager.onTouchEvent(event);
				} catch (ArrayIndexOutOfBoundsException e) {
					// An ArrayIndexOutOfBoundsException from the pager is logged and the event is
					// dropped.
					e.printStackTrace();
				}
			} else
				try {
					// With no bitmap shown, each event goes straight to the pager.
					this.broser.viewPager.onTouchEvent(event);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}

		return true;
	}
}
