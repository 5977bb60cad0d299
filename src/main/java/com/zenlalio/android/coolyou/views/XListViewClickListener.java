/*
 * Click handler that asks its XListView to start loading more items.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {
	
	final XListView listView;
	
	XListViewClickListener(XListView view) {
		this.listView = view;
	}

	@Override
	public void onClick(View view) {
		listView.startLoadMore();
	}

}
