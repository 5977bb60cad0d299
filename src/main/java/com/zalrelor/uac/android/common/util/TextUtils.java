package com.zalrelor.uac.android.common.util;

/**
 * String checks used across the SDK.
 */
public class TextUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** Both null, or equal text. */
	public static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Eleven digits starting with 1 (a mobile number). */
	public static boolean isPhone(String text) {
		return text != null && text.matches("1\\d{10}");
	}

	/** name@host.domain */
	public static boolean isEmail(String text) {
		return text != null && text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	/** Non-empty and digits only. */
	public static boolean isNumberic(String text) {
		return text != null && text.matches("\\d+");
	}
}
