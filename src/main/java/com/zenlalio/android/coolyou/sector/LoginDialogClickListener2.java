/*
 * On click, starts a LoginHelper login, passing the sub-block activity as the helper's context and
 * as the listener that receives the result.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;

class LoginDialogClickListener2 implements View.OnClickListener {
	final SubBlockActivity activity;

	LoginDialogClickListener2(SubBlockActivity subblockactivity) {
		this.activity = subblockactivity;
	}

	@Override
	public void onClick(View v) {
		LoginHelper loginHelper = new LoginHelper(this.activity, false);
		loginHelper.setListener(this.activity);
		loginHelper.startLogin();
	}
}
