/*
 * Handles the notice dialog on the loading screen. Agreeing dismisses it, then opens the next
 * screen if the user is logged in and otherwise calls startMainOrLogin. Refusing dismisses it and
 * exits the app through ActivityRegistry. The checkbox callbacks only stage "isNeedNotice" in the
 * activity's shared editor; they never commit it.
 */
package com.zenlalio.android.coolyou;

import android.content.Context;

import com.zenlalio.android.coolyou.utils.ActivityRegistry;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.AgreementListener;

class LoadingDialogListener implements AgreementListener {
	final LoadingActivity loadingActivity;

	LoadingDialogListener(LoadingActivity loadingactivity) {
		loadingActivity = loadingactivity;
	}

	@Override
	public void onAgree() {
		if (loadingActivity.noticeDialog != null)
			loadingActivity.noticeDialog.dismiss();
		if (CoolYouUtils.isLoggedIn(loadingActivity.context))
			loadingActivity.openNextScreen(false);
		else
			loadingActivity.startMainOrLogin();
	}

	@Override
	public void onRefuse() {
		if (loadingActivity.noticeDialog != null)
			loadingActivity.noticeDialog.dismiss();
		ActivityRegistry.getInstance().exitApp((Context) loadingActivity.context);
	}

	@Override
	public void onChecked() {
		// Checked means the notice is not shown again, once the editor is committed elsewhere.
		loadingActivity.prefsEditor.putBoolean("isNeedNotice", false);
	}

	@Override
	public void onUnchecked() {
		loadingActivity.prefsEditor.putBoolean("isNeedNotice", true);
	}
}
