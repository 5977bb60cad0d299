/*
 * On a tap of the input area, closes the face panel and the indicator, then asks the input method
 * manager to show the soft keyboard for inputEdit. The keyboard step is skipped if the service is
 * unavailable.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SubBlockInputClickListener implements View.OnClickListener {
	final SubBlockActivity activity;

	SubBlockInputClickListener(SubBlockActivity subblockactivity) {
		this.activity = subblockactivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.facePanel.setVisibility(View.GONE);
		this.activity.setIndicatorVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) this.activity.activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(this.activity.inputEdit, 0);
		}
	}
}
