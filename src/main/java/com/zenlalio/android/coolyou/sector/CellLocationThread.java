/*
 * Worker thread that prepares its own Looper and records it on the activity. When the network is
 * available, it creates a cell location provider, binds it to the activity's listener and starts
 * it.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.Looper;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.utils.AppUtils;

class CellLocationThread extends Thread {
	final SubBlockActivity activity;

	CellLocationThread(SubBlockActivity subblockactivity) {
		this.activity = subblockactivity;
	}

	public void run() {
		Looper.prepare();
		// The looper is published before the provider is created, so the activity holds a
		// reference to this thread's message queue.
		activity.locationLooper = Looper.myLooper();
		boolean started = false;
		try {
			if (AppUtils.isNetworkAvailable(activity)) {
				activity.locationProvider = new CellLocationProvider(activity);
				activity.locationProvider.a(activity.listener);
				activity.locationProvider.a();
				started = true;
			}
		} catch (NullPointerException nullpointerexception) {
			nullpointerexception.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// This blocks until the looper quits, only when a provider was started.
		if (!started) {
			return;
		}
		Looper.loop();
	}
}
