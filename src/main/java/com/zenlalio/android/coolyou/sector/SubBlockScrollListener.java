/*
 * Scroll listener for the sub-block list. It shows a top frame once the list is scrolled well past
 * its start and starts the next page near the end. It also switches the block adapter to cache
 * loading during flings.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;
import android.widget.AbsListView;

import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class SubBlockScrollListener
	implements android.widget.AbsListView.OnScrollListener {

	final SubBlockActivity activity;

	SubBlockScrollListener(SubBlockActivity subblockactivity) {
		super();
		activity = subblockactivity;
	}

	public void onScroll(AbsListView abslistview, int i, int j, int k) {
		// i is the first visible position. At 1, the frame appears only once the first child's top
		// lies above minus CoolYouUtils.dpToPx(activity, 92F).
		if (i == 1) {
			if (activity.listView.getChildAt(0).getTop() < -CoolYouUtils.dpToPx(activity, 92F)) {
				activity.topFrame.setVisibility(View.VISIBLE);
			} else {
				activity.topFrame.setVisibility(View.GONE);
			}
		} else if (i == 0)
			activity.topFrame.setVisibility(View.GONE);
		else if (i > 1)
			activity.topFrame.setVisibility(View.VISIBLE);
	}

	public void onScrollStateChanged(AbsListView abslistview, int i) {
		// State 0 is idle. With 40 rows, a last visible position of 35 or more loads the next
		// page.
		if (i == 0 && activity.canLoadMore
				&& abslistview.getLastVisiblePosition() >= abslistview.getCount() - 5)
			activity.onLoadMore();
		if (activity.blockAdapter != null)
			if (i == 2) {
				activity.blockAdapter.setLoadFromCache(true);
			} else {
				activity.blockAdapter.setLoadFromCache(false);
				activity.blockAdapter.notifyDataSetChanged();
			}
	}
}
