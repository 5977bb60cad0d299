/*
 * Title bar actions for KupaiSelectionActivity: the left button finishes it, the right button does
 * nothing, and the menu calls scrollToTop.
 */
package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class SelectionTitleBarListener implements TitleBarListener {
	final KupaiSelectionActivity activity;

	SelectionTitleBarListener(KupaiSelectionActivity schedule) {
		this.activity = schedule;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onMenuClick() {
		activity.scrollToTop();
	}
}
