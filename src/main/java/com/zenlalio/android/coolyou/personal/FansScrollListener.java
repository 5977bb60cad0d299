/*
 * Pages the fans list when scrolling stops near its end.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.AbsListView;

/** 滚动监听器*/
class FansScrollListener implements AbsListView.OnScrollListener {
    private final MyFansActivity activity;

    FansScrollListener(MyFansActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // canLoadMore must be set, and the last visible row must be within five of the end; for
        // example, index 15 or more out of 20.
        if (scrollState == SCROLL_STATE_IDLE && activity.canLoadMore
                && (view.getLastVisiblePosition() >= (view.getCount() - 5))) {
            activity.onLoadMore();
        }
    }
}
