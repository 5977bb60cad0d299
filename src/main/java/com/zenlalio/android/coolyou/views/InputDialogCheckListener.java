/*
 * Forwards InputDialog's check box changes, calling onChecked when checked and onUnchecked when
 * cleared; the dialog's listener must be set first.
 */
package com.zenlalio.android.coolyou.views;

import android.widget.CompoundButton;

class InputDialogCheckListener implements CompoundButton.OnCheckedChangeListener {

	final InputDialog dialog;
	
	InputDialogCheckListener(InputDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		if(checked) {
			dialog.listener.onChecked();
		}else {
			dialog.listener.onUnchecked();
		}
	}

}
