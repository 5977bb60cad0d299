package com.zenlalio.android.coolyou.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the image browsers. Touches reach it through the browser's touch listener, which
 * calls onTouchEvent itself.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    int selectedPage;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        selectedPage = getCurrentItem();
    }

    public void setOnPageChangeListener(com.zenlalio.android.coolyou.viewpager.OnPageChangeListener listener) {
        selectedPage = getCurrentItem();
        super.setOnPageChangeListener(listener == null ? null
                : (android.support.v4.view.ViewPager.OnPageChangeListener) new PageChangeForwarder(this, listener));
    }
}
