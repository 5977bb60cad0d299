package com.zenlalio.android.coolyou.square;

import android.support.v4.view.ViewPager;

/**
 * Marks the dot of the face page shown, on the send screen or the web thread screen.
 */
class FacePageChangeListener implements ViewPager.OnPageChangeListener {

    private SendPostActivity sendPostActivity;
    private StartWebViewActivity webViewActivity;

    FacePageChangeListener(SendPostActivity activity) {
        sendPostActivity = activity;
    }

    FacePageChangeListener(StartWebViewActivity activity) {
        webViewActivity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (sendPostActivity != null) {
            sendPostActivity.selectIndicator(position);
        } else {
            webViewActivity.selectDot(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
