package com.zenlalio.android.coolyou;

import android.support.v4.view.ViewPager;

/**
 * Keeps LoadingActivity's current guide page in step with the pager.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final LoadingActivity activity;

	GuidePageChangeListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.setCurrentPage(position);
	}
}
