/*
 * Clears "isFirstUpdate" in LoadingActivity's shared editor, commits it, and then starts the
 * activity's startup flow.
 */
package com.zenlalio.android.coolyou;

import android.view.View;

class FirstUpdateClickListener implements View.OnClickListener {
	final LoadingActivity loadingActivity;

	FirstUpdateClickListener(LoadingActivity loadingactivity) {
		loadingActivity = loadingactivity;
	}

	@Override
	public void onClick(View view) {
		loadingActivity.prefsEditor.putBoolean("isFirstUpdate", false);
		loadingActivity.prefsEditor.commit();
		loadingActivity.startStartupFlow();
	}
}
