/*
 * Click handler shared by ConfirmDialog's two buttons. It calls the dialog's ConfirmListener
 * onNegative or onPositive according to the view id, then dismisses; any other id does nothing.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class ConfirmDialogClickListener implements View.OnClickListener {
	
	final ConfirmDialog dialog;
	
	ConfirmDialogClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	
	@Override
	public void onClick(View view) {
		int id = view.getId();
	    if (R.id.button_negative == id) {
			// The listener runs before dismiss, so it still sees the dialog in its shown state.
			dialog.listener.onNegative();
			dialog.dismiss();
		} else if (R.id.button_positive == id) {
			dialog.listener.onPositive();
			dialog.dismiss();
		}
	}

}
