/*
 * On a confirm-dialog click, dismisses the dialog and then has the activity held by the owning
 * popup listener delete the post.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final PopupDeleteClickListener owner;
	ConfirmDialogListener(PopupDeleteClickListener host) {
		this.owner = host;
	}
	
	
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		owner.activity.deletePost();
	}
}
