/*
 * Closes the popup shown after a like; RecommendClickListener posts it with a one-second delay.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.PopupWindow;

class PopupDismissRunnable implements Runnable {

	final RecommendClickListener clickListener;
	final PopupWindow window;

	PopupDismissRunnable(RecommendClickListener clickListener, PopupWindow window) {
		this.clickListener = clickListener;
		this.window = window;
	}

	@Override
	public void run() {
		window.dismiss();
	}

}
