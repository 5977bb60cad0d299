package com.zenlalio.android.coolyou.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.zenlalio.android.coolyou.LoadingActivity;

/**
 * The start-up update check. It runs at most once a day: hasUpdate() is true while today's check
 * is done, and the start goes on at once. Otherwise checkUpdate asks the update service; once it
 * answers (and, when an update is offered, once its dialog is closed) the start goes on through
 * LoadingActivity.startMainOrLogin.
 */
public class AppUpdateChecker implements UmengUpdateListener, UmengDialogButtonListener {
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final Activity activity;
	private final SharedPreferences prefs;

	public AppUpdateChecker(Activity activity) {
		this.activity = activity;
		this.prefs = activity.getSharedPreferences("mylogindata", Context.MODE_PRIVATE);
	}

	public boolean hasUpdate() {
		long last = prefs.getLong("lastUpdateCheck", 0);
		long now = System.currentTimeMillis();
		return last <= now && now - last < DAY_MILLIS;
	}

	public void checkUpdate(Activity activity, int mode) {
		prefs.edit().putLong("lastUpdateCheck", System.currentTimeMillis()).commit();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(this);
		UmengUpdateAgent.setDialogListener(this);
		UmengUpdateAgent.update(activity);
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// 0 offers an update; every other status (none, no Wi-Fi, time-out) goes on.
		if (updateStatus == 0) {
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
		} else {
			goOn();
		}
	}

	@Override
	public void onClick(int status) {
		goOn();
	}

	private void goOn() {
		if (activity instanceof LoadingActivity && !activity.isFinishing()) {
			((LoadingActivity) activity).startMainOrLogin();
		}
	}
}
