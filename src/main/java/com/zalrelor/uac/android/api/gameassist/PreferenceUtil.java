package com.zalrelor.uac.android.api.gameassist;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrelor.uac.android.common.util.ContextUtils;

/**
 * Settings of the game-assist bubble (its last place, its transparency).
 */
public class PreferenceUtil {
	private static final PreferenceUtil instance = new PreferenceUtil();

	public static PreferenceUtil getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		return ContextUtils.getContext().getSharedPreferences("uac_gameassist", Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}
}
