/*
 * Animates the XListView header back after a pull. It starts a 400 ms scroll from the header's
 * visible height to a target height, then invalidates the list so that the scroller is polled.
 */
package com.zenlalio.android.coolyou.views;

class ScrollBackRunnable implements Runnable {
	
	final XListView listView;
	
	ScrollBackRunnable(XListView view) {
		this.listView = view;
	}

	@Override
	public void run() {
		int height = listView.headerView.getVisiableHeight();
		
		// While refreshing, scroll back only to the full header height
		int finalHeight = 0;
		if (listView.refreshing && height > listView.headerHeight) {
			finalHeight = listView.headerHeight;
		}
		// Example: visible height 300 and header height 200 while refreshing scrolls by -100 to
		// 200; when not refreshing it scrolls by -300 to 0.
		listView.scroller.startScroll(0, height, 0, finalHeight - height, 400);
		listView.invalidate();
	}

}
