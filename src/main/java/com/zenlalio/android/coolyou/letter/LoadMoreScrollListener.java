/*
 * Asks the fragment for its next page when the list comes to rest near its end. Scroll movement
 * itself is ignored, and the fragment's canLoadMore flag, cleared while a refresh runs, can block
 * the request.
 */
package com.zenlalio.android.coolyou.letter;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final PrivateMsgFragment fragment;
	LoadMoreScrollListener(PrivateMsgFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// nothing to do.
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int lastVisiblePosition = view.getLastVisiblePosition();
			int count = view.getCount();
			boolean canLoadMore = fragment.canLoadMore;

			// Five rows from the end: with 30 rows, stopping with index 25 or later visible calls
			// onLoadMore.
			if (canLoadMore && lastVisiblePosition >= count - 5) {
				fragment.onLoadMore();
			}
		}
	}
}
