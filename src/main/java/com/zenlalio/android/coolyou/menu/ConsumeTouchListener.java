/*
 * Consumes every touch by returning true, so the login tip bar it is set on keeps touches from
 * reaching views behind it.
 */
package com.zenlalio.android.coolyou.menu;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	
	final HomeFragment homeFragment;
	
	ConsumeTouchListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
