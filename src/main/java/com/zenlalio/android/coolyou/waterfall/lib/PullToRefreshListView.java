package com.zenlalio.android.coolyou.waterfall.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.zenlalio.android.coolyou.views.XListView;

/**
 * Pull-to-refresh list of the photo lists, with a reset for when page 1 replaces the posts.
 */
public class PullToRefreshListView extends XListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Goes back to the first row, as the list starts over with new posts. */
    public void resetList() {
        setSelection(0);
    }
}
