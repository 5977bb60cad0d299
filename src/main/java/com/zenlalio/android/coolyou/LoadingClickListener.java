/*
 * Routes clicks on the loading screen. enter_main starts a login through LoginHelper, with the
 * activity as its callback, while skip or close_icon opens the next screen.
 */
package com.zenlalio.android.coolyou;

import android.content.Context;
import android.view.View;

class LoadingClickListener implements View.OnClickListener {
	
	final LoadingActivity loadingActivity;

	LoadingClickListener(LoadingActivity loadingactivity) {
		loadingActivity = loadingactivity;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The splash's login entry starts a login, with autoLogin false.
		if (R.id.enter_main == id) {
			LoginHelper loginhelper = new LoginHelper((Context) loadingActivity, false);
			loginhelper.setListener(loadingActivity);
			loginhelper.startLogin();
		} else if (R.id.skip == id || R.id.close_icon == id)
			loadingActivity.openNextScreen(false);
	}
}
