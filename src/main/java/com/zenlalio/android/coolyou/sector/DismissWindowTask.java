/*
 * Runnable that dismisses a popup window. RecommendClickListener posts it with a delay to hide its
 * toast-like popup.
 */
package com.zenlalio.android.coolyou.sector;

import android.widget.PopupWindow;

class DismissWindowTask implements Runnable {
	
	final RecommendClickListener listener;
	final PopupWindow window;
	
	DismissWindowTask(RecommendClickListener ls, PopupWindow win) {
		listener = ls;
		window = win;
	}

	@Override
	public void run() {
		window.dismiss();

	}

}
