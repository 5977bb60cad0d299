package com.zalrelor.uac.android.common.util;

/**
 * Reaches the optional DataEye analytics library by reflection, so the SDK runs without it: when
 * the library is absent the call is logged and gives null.
 */
public class DataEyeUtils {
	private static final String TAG = "DataEyeUtils";

	/** Calls the static method cls.method(). */
	public static Object report(String cls, String method) {
		try {
			return Class.forName(cls).getMethod(method).invoke(null);
		} catch (Throwable t) {
			LOG.w(TAG, "[class:" + cls + "][method:" + method + "] not reported: " + t);
			return null;
		}
	}

	/** Calls the static one-argument method cls.method(arg). */
	public static Object report1Param(String cls, String method, Class<?> type, Object arg) {
		try {
			return Class.forName(cls).getMethod(method, type).invoke(null, arg);
		} catch (Throwable t) {
			LOG.w(TAG, "[class:" + cls + "][method:" + method + "] not reported: " + t);
			return null;
		}
	}

	/** Reads the static field cls.field, or null. */
	public static Object getField(String cls, String field) {
		try {
			return Class.forName(cls).getField(field).get(null);
		} catch (Throwable t) {
			LOG.w(TAG, "[class:" + cls + "][field:" + field + "] not read: " + t);
			return null;
		}
	}
}
