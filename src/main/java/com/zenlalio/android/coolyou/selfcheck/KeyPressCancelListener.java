/*
 * Dialog button handler that finishes the key-press check activity, regardless of which button
 * index arrives.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class KeyPressCancelListener implements
		DialogInterface.OnClickListener {
	final SelfCheckKeyPressActivity activity;

	KeyPressCancelListener(
			SelfCheckKeyPressActivity keyPressActivity) {
		activity = keyPressActivity;
	}

	@Override
	public void onClick(
			DialogInterface dialog, int which) {
		activity.finish();
	}
}
