/*
 * Scroll listener that keeps the thread screen's page indicator in sync with the floor at the top
 * of the list. It also triggers loading of the previous page or the next page when a touch scroll
 * nears either end.
 */
package com.zenlalio.android.coolyou.post;

import android.widget.AbsListView;

class PostScrollListener implements AbsListView.OnScrollListener
{
    int lastVisibleIndex;
    
    final PostFinalActivity activity;
    
    PostScrollListener(PostFinalActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Both adjustments leave lastVisibleIndex at totalItemCount - 3 when one of the last two
        // rows is visible. The second check cannot fire after the first has.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        if (lastVisibleIndex == totalItemCount - 2)
        {
            lastVisibleIndex--;
        }
        if (lastVisibleIndex == totalItemCount - 1)
        {
            lastVisibleIndex -= 2;
        }
        // firstVisibleItem counts list rows, which can run past postList. It is clamped into
        // 0..size-1 so the get() below stays in range.
        if (firstVisibleItem >= activity.postList.size())
        {
            firstVisibleItem = activity.postList.size() - 1;
        }
        if (firstVisibleItem < 0)
        {
            firstVisibleItem = 0;
        }
        if (activity.postList.size() > 0)
        {
            // 20 floors per page
            int currentOffset = activity.postList.get(firstVisibleItem).position;
            // Example: a top floor at position 45 gives 45 / 20 + 1 = page 3.
            activity.currentPage = (currentOffset / 20) + 1;
        }
        else
        {
            activity.currentPage = 1;
        }
        // The indicator is updated only while the page is no greater than replyCount.
        if (activity.currentPage <= activity.replyCount)
        {
            activity.updatePageIndicator(activity.currentPage);
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Loading is only started by a finger drag, not by flings or code-driven scrolls.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        {
            // The previous page loads only when pageState is 2 and the first visible row is within
            // the top four.
            if (activity.pageState == 2
                    && view.getFirstVisiblePosition() <= 3)
            {
                activity.loadPreviousPage();
            }
            // The next page loads when the second-to-last row is the last one visible and no load
            // is already running.
            if (!activity.loading && view.getLastVisiblePosition() == (view.getCount() - 2))
            {
                activity.onLoadMore();
            }
        }
    }
}
