/*
 * Runs after a delay to close the recommend popup shown by RecommendClickListener2, and does
 * nothing once the adapter's context is null.
 */
package com.zenlalio.android.coolyou.square;

import android.widget.PopupWindow;

class PopupDismissTask implements Runnable {
	final RecommendClickListener2 clickListener;
	final PopupWindow popup;
	
	PopupDismissTask(RecommendClickListener2 clickListener, PopupWindow popup){
		this.clickListener = clickListener;
		this.popup = popup;
	}
	
	@Override
	public void run() {
		if(clickListener.adapter.context != null){
			popup.dismiss();
		}
	}
}
