package com.zenlalio.android.coolyou.letter;

import android.support.v4.view.ViewPager;

/**
 * Marks the dot of the face page shown under the letter input box.
 */
class FacePageChangeListener implements ViewPager.OnPageChangeListener {

    final LetterContentActivity activity;

    FacePageChangeListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectPageIndicator(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
