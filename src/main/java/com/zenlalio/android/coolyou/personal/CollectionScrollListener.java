/*
 * Pages the collection list by asking the activity for more when scrolling stops near the end.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.AbsListView;

/** 滚动监听器*/
class CollectionScrollListener implements AbsListView.OnScrollListener {
    private final MyCollectionActivity activity;

    CollectionScrollListener(MyCollectionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This is checked only when the list comes to rest. With 20 rows, a last visible index of
        // 15 or more calls onLoadMore, and each later stop there calls it again.
        if (scrollState == SCROLL_STATE_IDLE
                && (view.getLastVisiblePosition() >= (view.getCount() - 5))) {
            activity.onLoadMore();
        }
    }
}
