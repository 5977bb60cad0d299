package com.zenlalio.android.coolyou.kupai;

import android.support.v4.view.ViewPager;

/**
 * Moves the page dot under the face pager to the selected page.
 */
class FacePageChangeListener implements ViewPager.OnPageChangeListener {
    final KupaiContentActivity activity;

    FacePageChangeListener(KupaiContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectPageDot(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
