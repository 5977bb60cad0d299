/*
 * Switches the result adapter's image loading by scroll state. During a fling it sets loadImages
 * to true. On idle or touch scrolling it sets it to false and refreshes the list. onScroll does
 * nothing.
 */
package com.zenlalio.android.coolyou.square;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {

    final SearchActivityNew searchActivity;

    SearchScrollListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Scroll events that arrive before the adapter exists are ignored.
        if (searchActivity.resultAdapter != null) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                searchActivity.resultAdapter.setLoadImages(true);
            } else {
                searchActivity.resultAdapter.setLoadImages(false);
                // The refresh makes the rows rebind under the new loadImages setting.
                searchActivity.resultAdapter
                        .notifyDataSetChanged();
            }
        }
    }
}
