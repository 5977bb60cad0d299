package com.zenlalio.android.coolyou.menu;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollLoadListener implements OnScrollListener {
	
	final HomeFragment homeFragment;
	
	ScrollLoadListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}
	
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
     // Asks for the next page once scrolling stops within five rows of the end. onLoadMore still
     // checks pages and network itself.
     if ((paramInt == OnScrollListener.SCROLL_STATE_IDLE) && (homeFragment.idle) && ((paramAbsListView.getLastVisiblePosition() >= (paramAbsListView.getCount() - 5))))
        homeFragment.onLoadMore();
     if (homeFragment.hotPostAdapter != null) {
        // Flings use the adapter's image cache. Any other state turns it off and redraws the rows.
        if (paramInt == OnScrollListener.SCROLL_STATE_FLING) {
           homeFragment.hotPostAdapter.setUseCache(true);
       } else {
           homeFragment.hotPostAdapter.setUseCache(false);
           homeFragment.hotPostAdapter.notifyDataSetChanged();
       }
    }
  }
}
