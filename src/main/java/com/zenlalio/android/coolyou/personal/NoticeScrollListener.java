/*
 * Calls NoticeFragment.onLoadMore when scrolling comes to rest near the end of the list while the
 * fragment's loadEnabled is true.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.AbsListView;

class NoticeScrollListener implements AbsListView.OnScrollListener {

	final NoticeFragment fragment;

	NoticeScrollListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			return;
		}

		// With 20 rows, stopping with row 15 or later visible counts as near the end.
		if (fragment.loadEnabled
				&& view.getLastVisiblePosition() >= view.getCount() - 5) {
			fragment.onLoadMore();
		}
	}

}
