package com.zalrelor.uac.android.common.util;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts values into Bundles, Intents and JSON objects; a null value is left out.
 */
public class KVUtils {
	public static void put(Bundle bundle, String key, String value) {
		if (value != null) bundle.putString(key, value);
	}

	public static void put(Bundle bundle, String key, int value) {
		bundle.putInt(key, value);
	}

	public static void put(Intent intent, String key, String value) {
		if (value != null) intent.putExtra(key, value);
	}

	/** Copies one entry of the bundle, whatever its type, into the intent's extras. */
	public static void put(Intent intent, Bundle bundle, String key) {
		if (bundle == null || !bundle.containsKey(key)) return;
		Bundle one = new Bundle();
		one.putAll(bundle);
		for (String k : bundle.keySet()) {
			if (!k.equals(key)) one.remove(k);
		}
		intent.putExtras(one);
	}

	public static void put(JSONObject json, String key, String value) throws JSONException {
		if (value != null) json.put(key, value);
	}

	/** The value under key as text, or null. */
	public static String get(Bundle bundle, String key) {
		if (bundle == null) return null;
		Object value = bundle.get(key);
		return value == null ? null : String.valueOf(value);
	}
}
