package com.zenlalio.android.coolyou.post;

import android.support.v4.view.ViewPager;

/**
 * Marks the dot of the face page shown under the reply box.
 */
class PostPageListener implements ViewPager.OnPageChangeListener {

    final PostFinalActivity activity;

    PostPageListener(PostFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectFaceIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
