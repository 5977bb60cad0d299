/*
 * Title-bar callbacks for the block details screen: a left click finishes that screen, and right
 * and menu clicks do nothing.
 */
package com.zenlalio.android.coolyou.sector;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class BlockDetailsFinishListener implements TitleBarListener {
	final BlockDetails details;

	BlockDetailsFinishListener(BlockDetails details) {
		this.details = details;
	}

	@Override
	public void onLeftClick() {
		this.details.finish();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onMenuClick() {
	}
}
