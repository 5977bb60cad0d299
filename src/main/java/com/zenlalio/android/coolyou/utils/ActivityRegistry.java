package com.zenlalio.android.coolyou.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities of the app, so that exitApp can finish them all at once.
 */
public class ActivityRegistry {

	private static ActivityRegistry instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityRegistry() {
	}

	public static synchronized ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void register(Activity activity) {
		addActivity(activity);
	}

	public void unregister(Activity activity) {
		removeActivity(activity);
	}

	/**
	 * Finishes every registered activity, and the given one when it is an activity.
	 */
	public void exitApp(Context context) {
		List<Activity> open;
		synchronized (this) {
			open = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			((Activity) context).finish();
		}
	}
}
