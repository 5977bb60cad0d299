/*
 * Opens the sub-block screen when a block row is clicked. It first logs an analytics event, then
 * passes the adapter's whole block list and the clicked row's position in the intent's extras.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.stats.tracker.EventTracker;

class BlockItemClickListener implements android.view.View.OnClickListener {
	final BlockListAdapter adapter;
	final ImageView view;
	final int position;

	BlockItemClickListener(BlockListAdapter adapter, ImageView view,
			int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	// Rows open only while their favorite icon is not waiting for a request.
	@Override
	public void onClick(View v) {
		// FavoriteClickListener clears this icon's clickable flag while its request runs, and
		// updateFavoriteIcon sets it again when getView rebinds the row.
		if (this.view.isClickable()) {
			EventTracker.onEvent(this.adapter.context, "blockView", "pass", 1);
			// The adapter-wide subscribed flag is copied into this block before the list is
			// serialized, so the next screen receives it with the block.
			this.adapter.blocks.get(this.position).isSubscribed = this.adapter.subscribed;
			Intent intent = new Intent(this.adapter.context,
					SubBlockActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("mBlockListData", this.adapter.blocks);
			bundle.putInt("blockPos", this.position);
			intent.putExtras(bundle);
			this.adapter.context.startActivity(intent);
		}
	}
}
