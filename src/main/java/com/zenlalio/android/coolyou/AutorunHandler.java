/*
 * Handles message 1 posted by AppState.scheduleAutorun. It looks up a method named
 * setForbiddenAutorunPackages(String, boolean) on the runtime ActivityManager class by reflection
 * and calls it with the app's package name and false. It then stores bBackgroundAutorun as false
 * in AppState's login preferences; any other message code only reaches the base Handler.
 */
package com.zenlalio.android.coolyou;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;

class AutorunHandler extends Handler {
	final AppState appState;

	AutorunHandler(AppState c) {
		appState = c;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (AppState.activityManager == null) {
				AppState.activityManager = (ActivityManager) AppState.appContext
						.getSystemService(Context.ACTIVITY_SERVICE);
			}
			Log.d("CoolYouAppState", "coolyou forbidden autorun false start");
			Class activityManagerClass = AppState.activityManager.getClass();
			try {
				String packageName = AppState.appContext.getPackageName();
				// getMethod throws NoSuchMethodException when the method is absent, and the catch
				// below handles that case.
				Method setForbiddenAutorunPackages = activityManagerClass
						.getMethod("setForbiddenAutorunPackages", String.class,
								boolean.class);
				if (setForbiddenAutorunPackages != null) {
					Log.d("CoolYouAppState", "setForbiddenAutorunPackages start");
					setForbiddenAutorunPackages
							.invoke(AppState.activityManager, packageName, false);
					Log.d("CoolYouAppState", "setForbiddenAutorunPackages end");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("CoolYouAppState", "coolyou forbidden autorun false end");
			// Written whether or not the reflective call succeeded, so scheduleAutorun does not
			// schedule the attempt again.
			SharedPreferences.Editor autorunEditor = appState.loginPreferences.edit();
			autorunEditor.putBoolean("bBackgroundAutorun", false);
			autorunEditor.commit();
			break;
		}
		super.handleMessage(msg);
	}

}
