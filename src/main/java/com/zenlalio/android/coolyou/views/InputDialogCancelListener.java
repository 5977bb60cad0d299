/*
 * Click listener for InputDialog's cancel button; it only calls the listener's onCancel and leaves
 * dismissal to it.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

class InputDialogCancelListener implements View.OnClickListener {

	final InputDialog dialog;
	
	InputDialogCancelListener(InputDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.listener.onCancel();
	}

}
