/*
 * Turns the list adapter's synchronous loading on while the list flings and off otherwise,
 * redrawing the rows on any other scroll state.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.AbsListView;


class KupaiMyScrollListener implements AbsListView.OnScrollListener {
	final KupaiMyActivity activity;

	KupaiMyScrollListener(KupaiMyActivity schedule) {
		this.activity = schedule;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
        if (activity.adapter != null){
			// 2 is AbsListView's fling state; idle and touch scrolling take the other branch.
			if (scrollState == 2) { // fling
				activity.adapter.setLoadSynchronously(true);
			} else {
				activity.adapter.setLoadSynchronously(false);
				activity.adapter.notifyDataSetChanged();
			}
        }
	}
}
