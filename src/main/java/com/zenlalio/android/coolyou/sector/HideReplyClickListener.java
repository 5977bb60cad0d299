/*
 * Forwards a click on the header's hide-reply layout to the host SubBlockActivity's showSortPopup
 * with false and the holder's header views; any other host fails the cast.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

class HideReplyClickListener implements View.OnClickListener {
	final BlockItemViewHolder holder;
	final SubBlockAdapter adapter;

	HideReplyClickListener(SubBlockAdapter adapter, BlockItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		((SubBlockActivity) adapter.context).showSortPopup(adapter.context,
				false, holder.rightLayout, holder.bottomLayout,
				holder.bottomText, holder.bottomTextTwo);
	}
}
