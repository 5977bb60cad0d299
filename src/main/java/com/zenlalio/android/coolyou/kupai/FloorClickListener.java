/*
 * Handles a tap on a floor's reply button by recording that floor as the adapter's selection and
 * sending it to the adapter's Handler as what 66666. A null entry at the position sends nothing.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Message;
import android.view.View;

class FloorClickListener implements View.OnClickListener {

	final FloorListAdapter	adapter;
	final int		position;

	FloorClickListener(FloorListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{

		adapter.selectedFloor = adapter.floors.get(position);
		if (adapter.selectedFloor != null) {
			Message msg = adapter.handler.obtainMessage();
			msg.what = 66666;
			msg.obj = adapter.selectedFloor;
			adapter.handler.sendMessage(msg);
		}
	}
}
