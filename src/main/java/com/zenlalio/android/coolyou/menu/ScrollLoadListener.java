/*
 * Watches the post list's scroll state to request further pages and switch the adapter's cache on
 * and off.
 */
package com.zenlalio.android.coolyou.menu;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollLoadListener implements OnScrollListener {
	
	final HomeFragment homeFragment;
	
	ScrollLoadListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
	
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
     // Scrolling stops with the fragment idle and the last visible row within five of the end;
     // e.g. with 30 rows, position 25 or later qualifies.
     if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE) && (homeFragment.idle) && ((view.getLastVisiblePosition() >= (view.getCount() - 5))))
        homeFragment.onLoadMore();
     if (homeFragment.hotPostAdapter != null) {
        // A fling turns the adapter's cache on; any other state turns it off and redraws the rows.
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
           homeFragment.hotPostAdapter.setUseCache(true);
       } else {
           homeFragment.hotPostAdapter.setUseCache(false);
           homeFragment.hotPostAdapter.notifyDataSetChanged();
       }
    }
  }
}
