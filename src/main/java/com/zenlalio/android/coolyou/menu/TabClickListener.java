/*
 * Moves MainActivity's pager to a fixed page when a tab is tapped.
 */
package com.zenlalio.android.coolyou.menu;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
	final MainActivity activity;
	/**
	 * Page index fixed at construction.
	 */
	private int index = 0;

	public TabClickListener(MainActivity activity,int index){
		this.activity = activity;
		this.index = index;
	}
	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}

}
