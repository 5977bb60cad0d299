package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.waterfall.lib.internal.PLA_AbsListView;
import com.zenlalio.android.coolyou.waterfall.lib.internal.WaterfallScrollListener;

class KupaiMyScrollListener implements WaterfallScrollListener {
	final KupaiMyActivity activity;

	KupaiMyScrollListener(KupaiMyActivity schedule) {
		this.activity = schedule;
	}

	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * While flinging (state 2), images load synchronously. Any other state turns that off and
	 * redraws the list.
	 */
	public void onScrollStateChanged(PLA_AbsListView view,
			int scrollState) {
        // Does nothing before the activity has an adapter.
        if (activity.adapter != null){
			if (scrollState == 2) { // fling
				activity.adapter.setLoadSynchronously(true);
			} else {
				activity.adapter.setLoadSynchronously(false);
				activity.adapter.notifyDataSetChanged();
			}
        }
	}
}
