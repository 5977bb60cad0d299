/*
 * Cancel button handler for ShareDialog. It passes the dialog's context with "sharecancel", "pass"
 * and 1 to com.a.a.f.a, then dismisses the dialog.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {
	
	final ShareDialog dialog;
	
	ShareCancelListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	
	@Override
	public void onClick(View view) {
			com.a.a.f.a(dialog.context, "sharecancel", "pass", 1);
			this.dialog.dismiss();
	}

}
