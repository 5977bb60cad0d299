/*
 * Opens FansInfomationActivity for a clicked row, passing the uid of the item at the captured
 * position.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Intent;
import android.view.View;

class FansItemClickListener implements View.OnClickListener {

	final FansListAdapter adapter;
	final int position;
	
	FansItemClickListener(FansListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context,FansInfomationActivity.class); 
		// The item is looked up only at click time, so position must still be a valid index into
		// the adapter's current list, or get throws here.
		intent.putExtra("uid", adapter.getItems().get(position).uid); 
		adapter.context.startActivity(intent);
	}
	
	
}
