/*
 * Requests the next page once scrolling stops near the end of the list and the fragment allows
 * loading more.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener{
	final MyThreadListFragment fragment;

	LoadMoreScrollListener(MyThreadListFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void onScrollStateChanged(AbsListView listView,
            int scrollState) {
        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			// With 25 rows, any last visible position of 20 or more triggers the load.
			if (fragment.canLoadMore && listView.getLastVisiblePosition() >= listView.getCount() - 5) {
				fragment.onLoadMore();
			}
		}
        
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
