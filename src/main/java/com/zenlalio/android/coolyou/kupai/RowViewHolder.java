/*
 * Holds one list row's left and right cells, each with its own ContentViewHolder and layout.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.RelativeLayout;

class RowViewHolder {
	ContentViewHolder leftHolder;
	ContentViewHolder rightHolder;
	RelativeLayout leftLayout;
	RelativeLayout rightLayout;
	final KupaiListAdapter adapter;

	RowViewHolder(KupaiListAdapter schedule) {
		this.adapter = schedule;
	}
}
