/*
 * Click handler that asks BlockActivityNew to reload its blocks, passing false where
 * AtFriendReceiver passes true.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	
	final BlockActivityNew activity;
	
	CancelClickListener(BlockActivityNew a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.loadBlocks(false);
		
	}

}
