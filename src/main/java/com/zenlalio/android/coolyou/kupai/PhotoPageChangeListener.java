/*
 * Keeps the photo browser's paging flag and page index in step with the pager. While a page drag
 * or scroll is reported, finished is true, and PhotoTouchListener reads that flag to skip its
 * gesture and scale helpers.
 */
package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;
import com.zenlalio.android.coolyou.viewpager.OnPageChangeListener;

class PhotoPageChangeListener implements OnPageChangeListener {
    final PhotoImgeBrowser browser;

    PhotoPageChangeListener(PhotoImgeBrowser b) {
        this.browser = b;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only state 1 sets the flag; every other state clears it, so zoom gestures work again
        // once paging settles.
        if (state == 1) {
            this.browser.finished = true;
        } else if (state == 2) {
            this.browser.finished = false;
        } else {
            this.browser.finished = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        this.browser.finished = true;
    }

    @Override
    public void onPageSelected(int position, int oldPosition) {
        // The old page's view is null once the adapter has destroyed it; otherwise its bitmap is
        // reset so it is unzoomed when shown again.
        ImageViewTouch imageView = this.browser.imageAdapter.views.get(oldPosition);
        if (imageView != null) {
            imageView.setImageBitmapReset(imageView.displayedBitmap.getBitmap(), true);
        }
        this.browser.pageIndex = position;
    }
}
