/*
 * OK button handler that dismisses its MessageDialog, subject to the finishing-activity check in
 * dismiss.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

class MessageDialogClickListener implements View.OnClickListener {

	final MessageDialog dialog;
	
	MessageDialogClickListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
