/*
 * Finishes the SelfCheckKeyPressActivity when its dialog button is pressed; the button index is
 * ignored.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class KeyPressExitListener implements
		DialogInterface.OnClickListener {
	final SelfCheckKeyPressActivity activity;

	KeyPressExitListener(
			SelfCheckKeyPressActivity keyPressActivity) {
		activity = keyPressActivity;
	}

	@Override
	public void onClick(
			DialogInterface dialog, int which) {
		activity.finish();
	}
}
