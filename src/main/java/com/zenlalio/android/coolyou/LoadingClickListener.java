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
		// The login button and the cloud icon trigger the same login, with autoLogin false.
		if (R.id.login_bt == id || R.id.zalrelor_icon == id) {
			LoginHelper loginhelper = new LoginHelper((Context) loadingActivity, false);
			// The activity receives the login result callback.
			loginhelper.setListener(loadingActivity);
			loginhelper.startLogin();
		} else if (R.id.image_ignore_login == id)
			loadingActivity.openNextScreen(false);
	}
}
