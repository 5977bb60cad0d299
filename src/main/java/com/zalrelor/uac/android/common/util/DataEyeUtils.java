package com.zalrelor.uac.android.common.util;

import java.lang.reflect.Method;

/**
 * Reaches the optional DataEye analytics library by reflection, so the SDK runs without it. When
 * the class is absent the exception goes to the caller, which logs it and goes on.
 */
public class DataEyeUtils {

	/** Calls the static one-argument method cls.method(arg). */
	public static Object report1Param(String cls, String method, Class<?> type, Object arg) throws Exception {
		Method m = Class.forName(cls).getMethod(method, type);
		return m.invoke(null, arg);
	}

	/** Calls the static method cls.method(). */
	public static Object report(String cls, String method) throws Exception {
		return Class.forName(cls).getMethod(method).invoke(null);
	}

	/** Reads the static field cls.field. */
	public static Object getField(String cls, String field) throws Exception {
		return Class.forName(cls).getField(field).get(null);
	}
}
