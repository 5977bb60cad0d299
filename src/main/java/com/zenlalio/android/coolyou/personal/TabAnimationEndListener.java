/*
 * Recolours the post tabs once the indicator slide ends, using tabIndex, which the page-change
 * listener set to the new page before starting the slide.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.animation.Animation;

class TabAnimationEndListener implements Animation.AnimationListener{

    final MyPostPageChangeListener pageListener;

    TabAnimationEndListener(MyPostPageChangeListener pageListener){
        this.pageListener = pageListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        pageListener.activity.updateTabColors(pageListener.activity.tabIndex);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
    
}
