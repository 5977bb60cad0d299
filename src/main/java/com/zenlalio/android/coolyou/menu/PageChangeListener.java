/*
 * Keeps MainActivity's tabs in step with its ViewPager.
 */
package com.zenlalio.android.coolyou.menu;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenlalio.android.coolyou.utils.AppUtils;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// This callback fires repeatedly while a page is dragged, so the top bar and keyboard are
		// hidden as soon as scrolling starts. onPageSelected then moves the tab highlight to the
		// new page.
		activity.topBar.setVisibility(View.GONE);
		AppUtils.hideKeyboard(activity.inputEdit);
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateTabSelection(position);
	}

}
