package com.zenlalio.android.coolyou.viewpager;

/**
 * Passes the support pager's callbacks on, adding the previously selected page.
 */
class PageChangeForwarder implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ViewPager pager;
    final OnPageChangeListener listener;

    PageChangeForwarder(ViewPager pager, OnPageChangeListener listener) {
        this.pager = pager;
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        listener.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        int previous = pager.selectedPage;
        pager.selectedPage = position;
        listener.onPageSelected(position, previous);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        listener.onPageScrollStateChanged(state);
    }
}
