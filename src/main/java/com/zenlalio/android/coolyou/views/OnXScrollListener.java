/*
 * Scroll listener that is also handed an item view through onItemViewReady.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;
import android.widget.AbsListView;

public interface OnXScrollListener extends AbsListView.OnScrollListener {
	public void onItemViewReady(View view);
}
