package com.zenlalio.android.coolyou.viewpager;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter of {@link ViewPager}; pages are built in instantiateItem(View, int).
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
