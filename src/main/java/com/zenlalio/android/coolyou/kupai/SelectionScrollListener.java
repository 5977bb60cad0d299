/*
 * Requests more posts when the selection list comes to rest at its end while activity.mIsLoading
 * is true.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SelectionScrollListener implements OnScrollListener {
	final KupaiSelectionActivity activity;

	SelectionScrollListener(KupaiSelectionActivity schedule) {
		this.activity = schedule;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Example: with 20 items, a last visible position of 19 meets 19 >= 19 and triggers
			// onLoadMore.
			if (activity.mIsLoading
					&& view.getLastVisiblePosition() >= view.getCount() - 1) {
				activity.onLoadMore();
			}
		}
	}
}
