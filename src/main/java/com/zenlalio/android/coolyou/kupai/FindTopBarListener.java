/*
 * Routes title-bar taps to the find screen: the left button closes the activity, the menu button
 * scrolls its list back to the top, and the right button does nothing.
 */
package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class FindTopBarListener implements TitleBarListener
{

	final KupaiFindActivity activity;

	FindTopBarListener(KupaiFindActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onLeftClick()
	{
		this.activity.finish();
	}

	@Override
	public void onMenuClick()
	{
		this.activity.scrollToTop();
	}

	@Override
	public void onRightClick()
	{
	}
}
