/*
 * Returns true for every touch, so the view this is attached to never runs its own touch handling.
 */
package com.zenlalio.android.coolyou.post;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ConsumeTouchListener implements OnTouchListener {

	final PostFinalActivity    activity;

	ConsumeTouchListener (PostFinalActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
