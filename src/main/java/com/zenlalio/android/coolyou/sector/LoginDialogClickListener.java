/*
 * On click, runs a login flow through LoginHelper, with the sub-block activity acting as both its
 * context and the listener for the outcome.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;

class LoginDialogClickListener
	implements android.view.View.OnClickListener {

	final SubBlockActivity activity;

	LoginDialogClickListener(SubBlockActivity subblockactivity) {
		super();
		activity = subblockactivity;
	}

	public void onClick(View view) {
		LoginHelper loginhelper = new LoginHelper(activity, false);
		loginhelper.setListener(activity);
		loginhelper.startLogin();
	}
}
