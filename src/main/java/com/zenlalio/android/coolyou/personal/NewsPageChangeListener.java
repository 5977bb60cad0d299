/*
 * Moves the tab indicator and switches the current fragment when the ViewPager page changes.
 * onPageSelected slides the indicator from the old tab to the new one and stores the new index. It
 * leaves the tab recoloring to NewsAnimationListener, which runs when the slide ends.
 */
package com.zenlalio.android.coolyou.personal;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class NewsPageChangeListener implements ViewPager.OnPageChangeListener {

	final MyNewsActivity activity;
	private int indicatorWidth;

	
	NewsPageChangeListener(MyNewsActivity activity) {
		this.activity = activity;
		// Computed once, so the activity's indicatorOffset and tabWidth must be set before this
		// listener is built, and later changes are ignored. Offset 10 with width 100 gives 220
		// pixels per page.
		indicatorWidth = (this.activity.indicatorOffset + this.activity.tabWidth) * 2;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Both x positions are computed before tabIndex changes, so a move from page 0 to 1 at 220
		// pixels slides from 0 to 220. setFillAfter keeps the indicator at the end position.
		Animation animation = new TranslateAnimation(activity.tabIndex * indicatorWidth , indicatorWidth * position, 0f, 0f);
		activity.tabIndex = position;
		animation.setAnimationListener(new NewsAnimationListener(this));
		animation.setFillAfter(true);
		animation.setDuration(200);
		activity.indicator.startAnimation(animation);
		
		// Page 0 uses the letter fragment and leaves edit mode. Selection is enabled there only if
		// that fragment has messages; otherwise selection is left as it was. Every other page uses
		// the system letter fragment with selection disabled.
		if(position == 0) {
			activity.currentFragment = MyNewsActivity.letterFragment;
			activity.currentFragment.exitEditMode();
			activity.switchMode(false, false);
			if(MyNewsActivity.letterFragment.getMessageCount() > 0) {
				activity.messageManager.setSelectionEnabled(true);
			}
		} else {
			activity.currentFragment = MyNewsActivity.sysLetterFragment;
			activity.messageManager.setSelectionEnabled(false);
			activity.switchMode(false, false);
		}
	}
	
}
