package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.waterfall.lib.internal.PLA_AbsListView;
import com.zenlalio.android.coolyou.waterfall.lib.internal.WaterfallScrollListener;

class SpecialContentScrollListener implements WaterfallScrollListener {
    final KupaiSpecialContentActivity activity;

    SpecialContentScrollListener(KupaiSpecialContentActivity a) {
        this.activity = a;
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        // 0: scrolling stopped
        if (scrollState == 0 && activity.canLoad) {
            // Loading also depends on the activity's canLoad flag.
            if (view.getLastVisiblePosition() <= view.getCount()) {
                activity.loadNextPage();
            }
        }

        if (activity.adapter != null) {
            // 2: flinging
            if (scrollState == 2) {
                activity.adapter.setLoadSynchronously(true);
            } else {
                activity.adapter.setLoadSynchronously(false);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
