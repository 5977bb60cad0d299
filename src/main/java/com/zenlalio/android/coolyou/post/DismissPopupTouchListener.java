/*
 * On any touch, dismisses the activity's popup if it is showing and hides the keyboard. It then
 * returns false, so the touch still reaches the view's own handling.
 */
package com.zenlalio.android.coolyou.post;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DismissPopupTouchListener implements OnTouchListener {
	final PostFinalActivity activity;

	DismissPopupTouchListener(PostFinalActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if ((activity.popupWindow != null) && activity.popupWindow.isShowing()) {
			activity.dismissPopup();
		}

		activity.hideKeyboard();

		return false;
	}
}
