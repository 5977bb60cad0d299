/*
 * Cancel button handler for the report dialog: it only dismisses the dialog and touches no
 * activity state.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener{
	final ReportDialog holder;

	DialogCancelListener(ReportDialog schedule) {
		this.holder = schedule;
	}

	public void onClick(DialogInterface dialog, int whichButton){
		dialog.dismiss();
	};
}
