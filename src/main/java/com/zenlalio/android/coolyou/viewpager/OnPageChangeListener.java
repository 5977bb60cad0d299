package com.zenlalio.android.coolyou.viewpager;

/**
 * Page callbacks of {@link ViewPager}; onPageSelected also names the page that was left.
 */
public interface OnPageChangeListener {

    void onPageScrolled(int position, float offset, int offsetPixels);

    void onPageSelected(int position, int previousPosition);

    void onPageScrollStateChanged(int state);
}
