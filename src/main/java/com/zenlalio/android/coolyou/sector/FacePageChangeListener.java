package com.zenlalio.android.coolyou.sector;

import android.support.v4.view.ViewPager;

/**
 * Moves the page dot under the face pager of the thread list or of the pinned-post screen to the
 * selected page.
 */
class FacePageChangeListener implements ViewPager.OnPageChangeListener {
    final SubBlockActivity subBlockActivity;
    final MoreTopActivity moreTopActivity;

    FacePageChangeListener(SubBlockActivity activity) {
        this.subBlockActivity = activity;
        this.moreTopActivity = null;
    }

    FacePageChangeListener(MoreTopActivity activity) {
        this.subBlockActivity = null;
        this.moreTopActivity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (subBlockActivity != null) {
            subBlockActivity.selectPageDot(position);
        } else {
            moreTopActivity.highlightIndicator(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
