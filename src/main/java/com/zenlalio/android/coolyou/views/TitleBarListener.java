/*
 * Callbacks for the title bar's left, right and menu clicks, sent by TitleBarClickListener.
 */
package com.zenlalio.android.coolyou.views;

public interface TitleBarListener {
	public void onLeftClick();
	public void onRightClick();
	public void onMenuClick();
}
