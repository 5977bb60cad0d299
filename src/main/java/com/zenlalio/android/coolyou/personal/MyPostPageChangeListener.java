/*
 * Slides the tab indicator when the pager changes page and records the new page as the activity's
 * tabIndex. A TabAnimationEndListener recolours the tabs when the slide ends.
 */
package com.zenlalio.android.coolyou.personal;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class MyPostPageChangeListener implements ViewPager.OnPageChangeListener{
    final MyPostActivity activity;
    private int tabWidth;

    MyPostPageChangeListener(MyPostActivity activity){
        this.activity = activity;
        // One step per page is two tab widths plus two offsets; tabWidth 100 and offset 20 give
        // 240, so going from page 0 to page 2 slides from x 0 to x 480.
        tabWidth = activity.tabWidth * 2 + activity.indicatorOffset * 2; 
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position,
            float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Animation tabAnim = new TranslateAnimation(
                tabWidth * activity.tabIndex, 
                tabWidth * position, 
                0, 
                0);
        
        // Updated only after the start position was read from the old value.
        activity.tabIndex = position;
        tabAnim.setAnimationListener(new TabAnimationEndListener(this));            
        // Keeps the indicator at its end position after the animation.
        tabAnim.setFillAfter(true);
        tabAnim.setDuration(200);
        activity.indicator.startAnimation(tabAnim);
    }
}
