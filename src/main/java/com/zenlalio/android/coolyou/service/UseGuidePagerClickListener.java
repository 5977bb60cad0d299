/*
 * Switches the usage guide pager on click, mapping one-based page numbers 1 to 3 to pager items 0
 * to 2 and ignoring any other number.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;
import android.view.View;

class UseGuidePagerClickListener implements View.OnClickListener {
	final UseGuideActivity activity;
	private int pageIndex;

	public UseGuidePagerClickListener(UseGuideActivity activity, int pageIndex) {
		this.activity = activity;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onClick(View v) {
		Log.d("UseGuideActivity", "click to change pager" + pageIndex);
		// Each click is logged, even for an index outside 1 to 3 that changes nothing.
		switch (pageIndex) {
		case 1:
			activity.viewPager.setCurrentItem(0);
			break;
		case 2:
			activity.viewPager.setCurrentItem(1);
			break;
		case 3:
			activity.viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
}
