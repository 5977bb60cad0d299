/*
 * On a tap, sends empty message 6666672 to the adapter's handler and then sends the reservation
 * request through the adapter.
 */
package com.zenlalio.android.coolyou.post;

import android.util.Log;
import android.view.View;

class ReservationClickListener implements View.OnClickListener {
	private final PostAdapter adapter;

	ReservationClickListener(PostAdapter a) {
		adapter = a;
	}

	public void onClick(View view) {
		Log.i("PostAdapter", "yuyueGame click");
		adapter.handler.sendEmptyMessage(6666672);
		adapter.sendReservation();
	}
}
