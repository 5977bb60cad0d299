/*
 * Touch listener that, when the popup root exists, hides it, shows the bottom bar and hides the
 * keyboard.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.coolyou.utils.AppUtils;

class SubBlockTouchListener2 implements View.OnTouchListener {
	final SubBlockActivity activity;

	SubBlockTouchListener2(SubBlockActivity subblockactivity) {
		this.activity = subblockactivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (this.activity.popupRoot != null) {
			this.activity.popupRoot.setVisibility(View.GONE);
			this.activity.bottomBarUnused.setVisibility(View.VISIBLE);
			AppUtils.hideKeyboard(this.activity.inputEdit);
		}
		// Returning false leaves the touch unconsumed, so the view still receives its normal
		// handling.
		return false;
	}
}
