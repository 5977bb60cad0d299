/*
 * Switches MainActivity from the face panel to the soft keyboard when clicked. It hides the face
 * container and face layout, then asks the input method manager to show the keyboard for the input
 * field.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputFocusClickListener implements View.OnClickListener {

	final MainActivity owner;

	InputFocusClickListener(MainActivity activity) {
		super();
		owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		owner.faceContainer.setVisibility(View.GONE);
		owner.setFaceLayoutVisibility(View.GONE);
		InputMethodManager im = (InputMethodManager) owner.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService can return null, and then the keyboard is simply not shown.
		if (im != null) {
			// A flag of 0 requests the keyboard with no extra options.
			im.showSoftInput(owner.inputEdit, 0);
		}
	}
}
