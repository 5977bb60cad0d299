/*
 * Tab header listener that turns a click into a ViewPager page change, using the page number fixed
 * at construction.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

class NewsTabClickListener implements View.OnClickListener {

	final MyNewsActivity activity;
	private int page;
	
	
	
	public NewsTabClickListener(MyNewsActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}



	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(page);
	}

}
