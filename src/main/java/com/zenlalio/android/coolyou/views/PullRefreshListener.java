/*
 * Callbacks for pull-to-refresh and load-more requests from a list.
 */
package com.zenlalio.android.coolyou.views;

public interface PullRefreshListener {
	public void onRefresh();
	public void onLoadMore();
}
