/*
 * Tab click handler that moves the activity's view pager to the page for its tab.
 */
package com.zenlalio.android.coolyou.service;

import android.view.View;

class TabSwitchListener implements View.OnClickListener {
	final FreshmanSchoolActivity activity;
	private int tabIndex = 0;
	public TabSwitchListener(FreshmanSchoolActivity activity, int tagIndex){
		this.activity = activity;
		this.tabIndex = tagIndex;
	}
	
	@Override
	public void onClick(View v) {
		// Tabs are numbered from 1: tab 1 selects page 0, tab 2 selects page 1, and any other
		// index does nothing.
		switch (tabIndex) {
		case 1:
			activity.viewPager.setCurrentItem(0);
			
			break;
		case 2:
			activity.viewPager.setCurrentItem(1);
			
			break;

		default:
			break;
		}
	}

}
