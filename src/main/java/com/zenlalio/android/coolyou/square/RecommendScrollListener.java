/*
 * Loads more posts when the list settles near its end, and switches the hot-post adapter's cache
 * mode according to scroll state.
 */
package com.zenlalio.android.coolyou.square;

import android.widget.AbsListView;

class RecommendScrollListener implements AbsListView.OnScrollListener {
    final RecommendActivity activity;

    RecommendScrollListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.isIdle) {
            // For example, with 40 rows, stopping with row 35 or later visible calls onLoadMore,
            // but only while the activity's isIdle flag is set.
            if (view.getLastVisiblePosition() >= view.getCount() - 5) {
                activity.onLoadMore();
            }
        }
        if (activity.hotPostAdapter != null) {
            // During a fling the adapter uses its cache. Any other state turns the cache off and
            // refreshes the list so the rows are redrawn.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                activity.hotPostAdapter.setUseCache(true);
            } else {
                activity.hotPostAdapter.setUseCache(false);
                activity.hotPostAdapter.notifyDataSetChanged();
            }
        }
    }
}
