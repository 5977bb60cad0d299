/*
 * Loads the next page of a special's posts when scrolling stops on the last row, and switches the
 * adapter's image loading mode by scroll state.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.AbsListView;


class SpecialContentScrollListener implements AbsListView.OnScrollListener {
    final KupaiSpecialContentActivity activity;

    SpecialContentScrollListener(KupaiSpecialContentActivity a) {
        this.activity = a;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0: scrolling stopped
        if (scrollState == 0 && activity.canLoad) {
            // Example: with 20 rows, only a last visible position of 19 triggers a load; 18 does
            // not.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                activity.onLoadMore();
            }
        }

        if (activity.adapter != null) {
            // 2: flinging
            if (scrollState == 2) {
                // Only flinging turns synchronous loading on; idle and touch scrolling turn it off
                // and refresh the visible rows.
                activity.adapter.setLoadSynchronously(true);
            } else {
                activity.adapter.setLoadSynchronously(false);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
