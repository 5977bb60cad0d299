/*
 * Asks KupaiListFragment for the next page when scrolling stops with the last list row in view.
 */
package com.zenlalio.android.coolyou.menu;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class LoadMoreScrollListener implements OnScrollListener
{
    final KupaiListFragment owner;

    LoadMoreScrollListener(KupaiListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // getCount includes the header and footer rows; onLoadMore checks idleness, network and
        // remaining pages again.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && owner.isIdle && view.getLastVisiblePosition() >= view.getCount() - 1)
        {
            owner.onLoadMore();
        }
    }
}
