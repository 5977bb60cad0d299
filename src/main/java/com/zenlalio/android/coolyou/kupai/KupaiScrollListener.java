package com.zenlalio.android.coolyou.kupai;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Asks KupaiMainActivity for the next page when scrolling stops; onLoadMore checks whether one is
 * due.
 */
class KupaiScrollListener implements OnScrollListener {

	final KupaiMainActivity owner;

	KupaiScrollListener(KupaiMainActivity activity) {
		owner = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			owner.onLoadMore();
		}
	}
}
