/*
 * Lazily created, process-wide holder for the private "advert" SharedPreferences file, which
 * stores every setting as a string. The typed getters parse those strings: flags go through
 * Boolean.valueOf and colors through Integer.parseInt. Per-package settings use the package name
 * appended to a base key.
 */
package com.zenlalio.advert.common;

import android.content.Context;
import android.content.SharedPreferences;

public class AdvertPrefs {

	private static AdvertPrefs instance = null;
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;
	private String keyShowFloat = "isshowFloat";
	private String keyUidIsSystem = "isuidissystem";
	private String keyTitleColor = "titleColor";
	private String keyTitleBackgroundColor = "titleBackgroundColor";
	private String keyShowBack = "showback";

	private AdvertPrefs(Context context) {
		preferences = context.getSharedPreferences("advert",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Only the context passed on the first call opens the preferences file; contexts passed on
	 * later calls are ignored.
	 */
	public static AdvertPrefs getInstance(Context context) {
		if (instance != null) {
			return instance;
		} else {
			synchronized (AdvertPrefs.class) {
				if (instance == null) {
					instance = new AdvertPrefs(context);
				}
			}
			return instance;
		}
	}

	public final void putString(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously, so the caller blocks until the file is saved.
		editor.commit();
	}

	public final String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public final boolean isUidSystem() {
		return Boolean.valueOf(preferences.getString(this.keyUidIsSystem,
				"false"));
	}

	public final boolean isShowFloat() {
		return Boolean.valueOf(preferences.getString(this.keyShowFloat,
				"false"));
	}

	public final int getTitleColor(String packageName) {
		// The key is the base key with the package name appended, e.g. "titleColor" + "a.b" gives
		// "titleColora.b". A missing key yields 0, and a stored value that is not a decimal
		// integer makes parseInt throw NumberFormatException.
		return Integer.parseInt(preferences.getString(
				this.keyTitleColor + packageName, "0"));
	}

	public final int getTitleBackgroundColor(String packageName) {
		return Integer.parseInt(preferences.getString(
				this.keyTitleBackgroundColor + packageName, "0"));
	}

	public final boolean isShowBack(String packageName) {
		// Unlike the other flags this defaults to true when absent; any stored string other than
		// "true", ignoring case, reads as false.
		return Boolean.valueOf(preferences.getString(this.keyShowBack
				+ packageName, "true"));
	}
}
