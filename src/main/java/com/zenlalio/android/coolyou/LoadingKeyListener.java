/*
 * Treats the back key in the notice dialog as a refusal: it dismisses the dialog and exits the app
 * through ActivityRegistry.
 */
package com.zenlalio.android.coolyou;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zenlalio.android.coolyou.utils.ActivityRegistry;

class LoadingKeyListener implements android.content.DialogInterface.OnKeyListener {
	final LoadingActivity loadingActivity;

	LoadingKeyListener(LoadingActivity aloadingactivity) {
		loadingActivity = aloadingactivity;
	}

	@Override
	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		if (i == KeyEvent.KEYCODE_BACK) {
			if (loadingActivity.noticeDialog != null)
				loadingActivity.noticeDialog.dismiss();
			ActivityRegistry.getInstance().exitApp((Context) loadingActivity.context);
		}
		// Returns false even for back, so the key is not marked consumed and the dialog's default
		// handling still runs.
		return false;
	}
}
