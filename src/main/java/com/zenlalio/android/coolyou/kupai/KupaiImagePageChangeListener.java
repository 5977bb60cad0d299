/*
 * Tracks pager motion in the image browser. Scroll state 1 and every page-scroll event set the
 * browser's isLoading flag, and any other state clears it; KupaiImageTouchListener reads this flag
 * to decide whether its gesture helpers run. Selecting a page resets the zoom of the page left
 * behind and records the new index in pageIndex.
 */
package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;
import com.zenlalio.android.coolyou.viewpager.OnPageChangeListener;

class KupaiImagePageChangeListener implements OnPageChangeListener {

	final KupaiImageBroser broser;

	KupaiImagePageChangeListener(KupaiImageBroser broser) {
		super();
		this.broser = broser;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == 1) {
			this.broser.isLoading = true;
		} else if (state == 2) {
			this.broser.isLoading = false;
		} else {
			this.broser.isLoading = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		this.broser.isLoading = true;
	}

	@Override
	public void onPageSelected(int position, int previousPosition) {
		// Reset the zoom of the page that was left
		ImageViewTouch imageView = (ImageViewTouch) this.broser.pagerAdapter.imageViews
				.get(previousPosition);
		// A page that was already destroyed is no longer in imageViews, so get returns null and
		// nothing is reset.
		if (imageView != null) {
			imageView.setImageBitmapReset(imageView.displayedBitmap.getBitmap(), true);
		}

		this.broser.pageIndex = position;
	}
}
