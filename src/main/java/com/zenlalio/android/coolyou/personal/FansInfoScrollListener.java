/*
 * Drives paging and image caching for the user-space list.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.AbsListView;

/** 滚动监听器*/
class FansInfoScrollListener implements AbsListView.OnScrollListener {
    private final FansInfomationActivity activity;

    FansInfoScrollListener(FansInfomationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More is loaded only while hasMore is set and the list rests within five rows of its end.
        if (scrollState == SCROLL_STATE_IDLE && activity.hasMore && view.getLastVisiblePosition() >= (view.getCount() - 5)) {
            activity.onLoadMore();
        }
        // setUseCache is true during a fling and false for any other state. The list is then
        // redrawn, so rows drawn while flinging are refreshed.
        if (activity.adapter != null) {
            if (scrollState == SCROLL_STATE_FLING) {
                activity.adapter.setUseCache(true);
            } else {
                activity.adapter.setUseCache(false);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
