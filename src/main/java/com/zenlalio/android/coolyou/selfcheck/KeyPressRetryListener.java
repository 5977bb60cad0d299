/*
 * Retry handler for the key-press check that zeroes stepResults[0] to [4] before calling
 * resetSteps, so the rerun starts with no step passed.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.content.DialogInterface;

class KeyPressRetryListener implements DialogInterface.OnClickListener {
	final SelfCheckKeyPressActivity activity;

	KeyPressRetryListener(SelfCheckKeyPressActivity keyPressActivity) {
		activity = keyPressActivity;
	}

	@Override
	public void onClick(DialogInterface dialog,int which) {
		for (int i = 0; i < 5; ++i) {
			activity.stepResults[i] = 0;
		}
		activity.resetSteps();
	}
}
