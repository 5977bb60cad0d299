/*
 * Forwards a click on the header's show-reply layout to the host SubBlockActivity's showSortPopup
 * with true and the holder's header views; any other host fails the cast.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

class ShowReplyClickListener implements View.OnClickListener {
	final BlockItemViewHolder holder;
	final SubBlockAdapter adapter;

	ShowReplyClickListener(SubBlockAdapter adapter, BlockItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		((SubBlockActivity) adapter.context).showSortPopup(adapter.context,
				true, holder.rightLayout, holder.bottomLayout,
				holder.bottomText, holder.bottomTextTwo);
	}
}
