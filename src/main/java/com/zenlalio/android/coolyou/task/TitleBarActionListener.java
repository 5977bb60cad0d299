/*
 * The title bar's left button closes the task screen; the menu and right buttons do nothing, and
 * MyTaskActivity hides the right icon.
 */
package com.zenlalio.android.coolyou.task;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class TitleBarActionListener implements TitleBarListener {
	final MyTaskActivity activity;

	TitleBarActionListener(MyTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onMenuClick() {
	}

	@Override
	public void onRightClick() {

	}
}
