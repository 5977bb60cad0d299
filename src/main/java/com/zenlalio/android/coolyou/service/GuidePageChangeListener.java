package com.zenlalio.android.coolyou.service;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab highlight of UseGuideActivity in step with the page, whether it was reached by a swipe or
 * a tab click.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final UseGuideActivity activity;

    GuidePageChangeListener(UseGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }
}
