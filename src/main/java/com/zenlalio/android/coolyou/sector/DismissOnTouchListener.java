/*
 * Closes TuyaActivity's popup window on any touch and returns true, so the event is consumed and
 * goes no further.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DismissOnTouchListener implements OnTouchListener {
	
	final TuyaActivity activity;
	
	DismissOnTouchListener(TuyaActivity a) {
		activity = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.popupWindow.dismiss();
		return true;
	}
	
}
