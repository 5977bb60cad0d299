package com.zenlalio.android.coolyou.menu;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.AppUtils;

/**
 * Runs the cell location lookup on its own thread, with its own looper.
 */
class CellLocationThread extends Thread {
	final MainActivity activity;

	CellLocationThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The looper is entered only once the provider is set up; the thread then stays
		// in loop() until its looper is quit.
		Looper.prepare();
		try {
			if (AppUtils.isNetworkAvailable(activity)) {
				activity.locationProvider = new CellLocationProvider(
						activity);
				activity.locationProvider.a(activity.locationListener);
				activity.locationProvider.a();
			} else {
				return;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;

		}
		// Loop
		Looper.loop();
	}
}
