/*
 * Drives paging for the at-friend list: once scrolling comes to rest near the end of the list and
 * the activity still allows more, it asks the activity for the next page.
 */
package com.zenlalio.android.coolyou.sector;

import android.widget.AbsListView;

class AtFriendScrollListener implements AbsListView.OnScrollListener {
	final AtFriendActivity activity;

	AtFriendScrollListener(AtFriendActivity atfriendactivity) {
		this.activity = atfriendactivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is SCROLL_STATE_IDLE. With 20 rows, a last visible position of 18 or 19 triggers
		// loading.
		if (scrollState == 0 && this.activity.canLoadMore
				&& view.getLastVisiblePosition() >= view.getCount() - 2) {
			this.activity.onLoadMore();
		}
	}
}
