/*
 * Recolors the news tabs when the indicator slide ends. It reads the activity's tabIndex, which
 * onPageSelected has already set to the new page before starting the animation.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.animation.Animation;

class NewsAnimationListener implements Animation.AnimationListener {

	final NewsPageChangeListener owner;
	
	NewsAnimationListener(NewsPageChangeListener o) {
		owner = o;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.updateTabColors(owner.activity.tabIndex);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
