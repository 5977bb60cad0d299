package com.zalrelor.uac.android.api.comm;

import android.content.Context;

import com.zalrelor.uac.android.common.util.ContextUtils;

/**
 * Texts of the SDK screens, looked up by key among the app's string resources. A key without a
 * string gives the key itself, so a missing text shows rather than fails.
 */
public class L10NString {
	private static final L10NString instance = new L10NString();

	public static L10NString getInstance() {
		return instance;
	}

	public String getString(String key) {
		Context context = ContextUtils.getContext();
		if (context == null || key == null) return key;
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		return id == 0 ? key : context.getString(id);
	}

	/** The text with its %s placeholders filled in. */
	public String getString(String key, Object... args) {
		return String.format(getString(key), args);
	}
}
