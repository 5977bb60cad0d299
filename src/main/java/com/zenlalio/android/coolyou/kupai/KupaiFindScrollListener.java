/*
 * Drives paging and image loading from list scrolling: when scrolling stops on the last row the
 * activity loads the next page, and during a fling the adapter switches to synchronous image
 * loading.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.AbsListView;


class KupaiFindScrollListener implements AbsListView.OnScrollListener
{

	final KupaiFindActivity activity;

	KupaiFindScrollListener(KupaiFindActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// State 0 is SCROLL_STATE_IDLE; with 20 rows, the last visible position must be 19, and
		// canLoad must also be true.
		if (scrollState == 0 && this.activity.canLoad
				&& view.getLastVisiblePosition() == view.getCount() - 1)
		{
			this.activity.onLoadMore();
		}

		// Tell the adapter whether the list is flinging
		if (this.activity.adapter != null)
		{
			// State 2 is SCROLL_STATE_FLING; every other state turns synchronous loading off.
			if (scrollState == 2)
			{
				this.activity.adapter.setLoadSynchronously(true);
			}
			else
			{
				this.activity.adapter.setLoadSynchronously(false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
