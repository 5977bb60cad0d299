/*
 * Asks the special list screen for the next page when scrolling stops near the end and canLoad is
 * set.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SpecialScrollListener implements OnScrollListener {
    final KupaiSpecialActivity activity;

    SpecialScrollListener(KupaiSpecialActivity a) {
        this.activity = a;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && this.activity.canLoad) {
            // Loads once the last visible row is within the final five. Example: with 40 rows, a
            // last visible position of 35 gives 35 >= 35, so it loads; 34 does not.
            if (view.getLastVisiblePosition() >= (view.getCount() - 5)) {
                this.activity.onLoadMore();
            }
        }
    }
}
