/*
 * Row click listener for the mention list: it lets the adapter open the clicked thread, then sets
 * the row's new-flag text black. The item's isnew value is not changed, so a later bindView of
 * that row recolors the flag from the data.
 */
package com.zenlalio.android.coolyou.personal;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class MentionClickListener implements View.OnClickListener {

	final MentionListAdapter adapter;
	final TextView textView;

	MentionClickListener(MentionListAdapter adapter, TextView textView) {
		this.adapter = adapter;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		adapter.onMentionClicked(v);
		textView.setTextColor(Color.BLACK);

	}

}
