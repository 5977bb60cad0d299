/*
 * Calls telephony and feature-configuration classes that may be absent from the device, using
 * reflection so this code loads without them. A static initializer resolves each class by name
 * once into a static field. Each wrapper then looks up the target method on that handle and makes
 * it accessible. It invokes the method on a fresh instance, or on a singleton from a static
 * getDefault method, and converts the result. Failures are logged or printed and become a default:
 * null, false or 0. isYulongPhone must pass before the one feature check that reads Build values.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every member is static, so callers use the class directly and never create an instance.
 */
public class YLClassProxyUtil {
	/**
	 * Log tag passed to every LOG.e call in this class.
	 */
	public static final String TAG = "YLClassProxyUtil";
	/**
	 * Class handles are filled once by the static block below and read by the wrappers; each stays
	 * null when its lookup fails.
	 */
	static Class FeatureConfig = null;
	static Class CPTelephonyManager = null;
	static Class PhoneModeManager = null;
	static Class SystemManager = null;
	static Class AdnRecord = null;
	static Class IIccPhoneBook = null;
	static Class IccConstants = null;
	/**
	 * Compared case-insensitively against Build.MANUFACTURER and Build.BRAND in isYulongPhone.
	 */
	private static final String TAG_YULONG = "yulong";
	private static final String TAG_COOLPAD = "coolpad";

	static {
		// Each lookup sits in its own try, so a missing class leaves only its own field null and
		// the remaining lookups still run.
		try {
			// Only ClassNotFoundException is caught here, whereas each later lookup catches any
			// Exception.
			FeatureConfig = Class.forName("com.zenlalio.android.feature.FeatureConfig");
		} catch (ClassNotFoundException e) {
			LOG.e(TAG, "ClassNotFoundException"+e);
		}

		try {
			SystemManager = Class.forName("com.zenlalio.android.server.systeminterface.SystemManager");
		} catch (Exception e) {
			LOG.e(TAG, "ClassNotFoundException"+e);
		}

		try {
			PhoneModeManager = Class.forName("com.zenlalio.android.internal.telephony.PhoneModeManager");
		} catch (Exception e) {
			LOG.e(TAG, "ClassNotFoundException"+e);
		}

		try {
			CPTelephonyManager = Class.forName("com.zenlalio.android.telephony.CPTelephonyManager");
		} catch (Exception e) {
			LOG.e(TAG, "ClassNotFoundException"+e);
		}

		try {
			AdnRecord = Class.forName("com.android.internal.telephony.AdnRecord");
		} catch (Exception e) {
			LOG.e(TAG, "ClassNotFoundException"+e);
		}

		try {
			IIccPhoneBook = Class.forName("com.android.internal.telephony.IIccPhoneBook");
		} catch (Exception e) {
			LOG.e(TAG, "ClassNotFoundException"+e);
		}

		try {
			IccConstants = Class.forName("com.android.internal.telephony.IccConstants");
		} catch (Exception e) {
			LOG.e(TAG, "ClassNotFoundException"+e);
		}
	}

	/**
	 * Builds a new SystemManager from the given Context on every call and returns its
	 * isPrivateMode() result, or false whenever any step throws.
	 */
	public static boolean SystemManager_isPrivateMode(Context context) {
		Object newInstance = null;
		Method declaredMethod = null;
		boolean isPrivateMode = false;
		// The constructor and method are resolved before anything is invoked, so a missing member
		// fails before an instance is created.
		try {
			Constructor declaredConstructor = SystemManager.getDeclaredConstructor(Context.class);
			declaredMethod = SystemManager.getDeclaredMethod("isPrivateMode");
			declaredMethod.setAccessible(true);
			newInstance = declaredConstructor.newInstance(context);
			// The Object from invoke is cast to Boolean and auto-unboxed into the primitive
			// result.
			isPrivateMode = (Boolean) declaredMethod.invoke(newInstance);
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "SystemManager_isPrivateMode exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "SystemManager_isPrivateMode exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "SystemManager_isPrivateMode exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "SystemManager_isPrivateMode exception" + e);
		} catch (Exception e) {
			LOG.e(TAG, "SystemManager_isPrivateMode exception" + e);
		}
		return isPrivateMode;
	}

	/**
	 * Creates a new CPTelephonyManager from the Context on each call and invokes its
	 * getDualDeviceId(int) with value. Method.invoke unboxes the Integer, so a null value raises
	 * IllegalArgumentException, which is logged and yields null.
	 */
	public static String CPTelephonyManager_getDualDeviceId(Context context, Integer value) {
		Object newInstance = null;
		Method declaredMethod = null;
		String result = null;
		try {
			newInstance = CPTelephonyManager.getDeclaredConstructor(Context.class).newInstance(context);
			declaredMethod = CPTelephonyManager.getDeclaredMethod("getDualDeviceId", int.class);
			declaredMethod.setAccessible(true);
			result = (String) declaredMethod.invoke(newInstance, value);
			// The value is returned from inside the try, so the trailing return runs only after a
			// logged catch, while result is still null.
			return result;
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InstantiationException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the same construct, look up and invoke sequence as CPTelephonyManager_getDualDeviceId,
	 * but targets getDualNetworkOperator(int); null is returned when a caught reflection exception
	 * occurs.
	 */
	public static String CPTelephonyManager_getDualNetworkOperator(Context context, Integer value) {
		Object newInstance = null;
		Method declaredMethod = null;
		String result = null;
		try {
			newInstance = CPTelephonyManager.getDeclaredConstructor(Context.class).newInstance(context);
			declaredMethod = CPTelephonyManager.getDeclaredMethod("getDualNetworkOperator", int.class);
			declaredMethod.setAccessible(true);
			result = (String) declaredMethod.invoke(newInstance, value);
			return result;
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InstantiationException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same sequence targeting getDualNetworkOperatorName(int), returning null after any of the
	 * listed reflection exceptions.
	 */
	public static String CPTelephonyManager_getDualNetworkOperatorName(Context context, Integer value) {
		Object newInstance = null;
		Method declaredMethod = null;
		String result = null;
		try {
			newInstance = CPTelephonyManager.getDeclaredConstructor(Context.class).newInstance(context);
			declaredMethod = CPTelephonyManager.getDeclaredMethod("getDualNetworkOperatorName", int.class);
			declaredMethod.setAccessible(true);
			result = (String) declaredMethod.invoke(newInstance, value);
			return result;
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InstantiationException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same sequence targeting getDualSimSerialNumber(int), returning null after any of the listed
	 * reflection exceptions.
	 */
	public static String CPTelephonyManager_getDualSimSerialNumber(Context context, Integer value) {
		Object newInstance = null;
		Method declaredMethod = null;
		String result = null;
		try {
			newInstance = CPTelephonyManager.getDeclaredConstructor(Context.class).newInstance(context);
			declaredMethod = CPTelephonyManager.getDeclaredMethod("getDualSimSerialNumber", int.class);
			declaredMethod.setAccessible(true);
			result = (String) declaredMethod.invoke(newInstance, value);
			return result;
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InstantiationException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same sequence targeting getDualNetworkType(int), but with a primitive result: a caught
	 * failure returns 0, which callers cannot tell apart from a genuine 0.
	 */
	public static int CPTelephonyManager_getDualNetworkType(Context context, Integer value) {
		Object newInstance = null;
		Method declaredMethod = null;
		int result = 0;
		try {
			newInstance = CPTelephonyManager.getDeclaredConstructor(Context.class).newInstance(context);
			declaredMethod = CPTelephonyManager.getDeclaredMethod("getDualNetworkType", int.class);
			declaredMethod.setAccessible(true);
			// The boxed Integer from invoke is cast and then unboxed into the int result.
			result = (Integer) declaredMethod.invoke(newInstance, value);
			return result;
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InstantiationException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Invokes the no-argument getPreferredPhoneId() on a fresh instance and returns 0 after any
	 * caught reflection exception.
	 */
	public static int CPTelephonyManager_getPreferredPhoneId(Context context) {
		Object newInstance = null;
		Method declaredMethod = null;
		int result = 0;
		try {
			newInstance = CPTelephonyManager.getDeclaredConstructor(Context.class).newInstance(context);
			declaredMethod = CPTelephonyManager.getDeclaredMethod("getPreferredPhoneId");
			declaredMethod.setAccessible(true);
			result = (Integer) declaredMethod.invoke(newInstance);
			return result;
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
		} catch (InstantiationException e) {
			LOG.e(TAG, "CPTelephonyManager_getDualDeviceId exception" + e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Obtains the PhoneModeManager singleton through its static getDefault(), then calls
	 * getValidCardNum() on it; any Exception, including a null class handle, yields 0.
	 */
	public static int PhoneModeManager_getValidCardNum(Context context) {
		Object newInstance = null;
		Method declaredMethod = null;
		int result = 0;
		try {
			declaredMethod = PhoneModeManager.getDeclaredMethod("getDefault");
			declaredMethod.setAccessible(true);
			// A null receiver is passed because getDefault is invoked as a static method; the
			// returned object becomes the receiver for the second call.
			newInstance = declaredMethod.invoke(null);
			// The same Method variable is reused for the second lookup; only the instance obtained
			// above carries over.
			declaredMethod = PhoneModeManager.getDeclaredMethod("getValidCardNum");
			declaredMethod.setAccessible(true);
			result = (Integer) declaredMethod.invoke(newInstance);
			return result;
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (Exception e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		}
		return result;
	}

	/**
	 * Uses the same getDefault-then-invoke path as PhoneModeManager_getValidCardNum, passing value
	 * to getCardTypeBySlotId(int); 0 is returned on any Exception.
	 */
	public static int PhoneModeManager_getCardTypeBySlotId(Context context, Integer value) {
		Object newInstance = null;
		Method declaredMethod = null;
		int result = 0;
		try {
			declaredMethod = PhoneModeManager.getDeclaredMethod("getDefault");
			declaredMethod.setAccessible(true);
			newInstance = declaredMethod.invoke(null);
			declaredMethod = PhoneModeManager.getDeclaredMethod("getCardTypeBySlotId", int.class);
			declaredMethod.setAccessible(true);
			result = (Integer) declaredMethod.invoke(newInstance, value);
			return result;
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (Exception e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		}
		return result;
	}

	/**
	 * Same singleton path for convertPhoneIdToSlotId(int), returning the converted value or 0 on
	 * any Exception.
	 */
	public static int PhoneModeManager_convertPhoneIdToSlotId(Context context, Integer value) {
		Object newInstance = null;
		Method declaredMethod = null;
		int result = 0;
		try {
			declaredMethod = PhoneModeManager.getDeclaredMethod("getDefault");
			declaredMethod.setAccessible(true);
			newInstance = declaredMethod.invoke(null);
			declaredMethod = PhoneModeManager.getDeclaredMethod("convertPhoneIdToSlotId", int.class);
			declaredMethod.setAccessible(true);
			result = (Integer) declaredMethod.invoke(newInstance, value);
			return result;
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (Exception e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		}
		return result;
	}

	/**
	 * Same singleton path for isActivePhoneByPhoneId(int); the result is cast to Integer, and any
	 * failure, including a failed cast, ends in the catch-all and returns 0.
	 */
	public static int PhoneModeManager_isActivePhoneByPhoneId(Context context, Integer value) {
		Object newInstance = null;
		Method declaredMethod = null;
		int result = 0;
		try {
			declaredMethod = PhoneModeManager.getDeclaredMethod("getDefault");
			declaredMethod.setAccessible(true);
			newInstance = declaredMethod.invoke(null);
			declaredMethod = PhoneModeManager.getDeclaredMethod("isActivePhoneByPhoneId", int.class);
			declaredMethod.setAccessible(true);
			result = (Integer) declaredMethod.invoke(newInstance, value);
			return result;
		} catch (NoSuchMethodException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (IllegalArgumentException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (IllegalAccessException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (InvocationTargetException e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		} catch (Exception e) {
			LOG.e(TAG, "PhoneModeManager_getValidCardNum exception" + e);
		}
		return result;
	}

	/**
	 * Class.newInstance requires a no-argument constructor on FeatureConfig. Any Exception is
	 * printed and null is returned; otherwise the raw Object from getValue(String) is passed
	 * through for the caller to cast.
	 */
	public static Object FeatureConfig_getValue(String key) {
		Object result = null;
		Method declaredMethod = null;
		Object newInstance = null;
		try {
			newInstance = FeatureConfig.newInstance();
			declaredMethod = FeatureConfig.getDeclaredMethod("getValue", String.class);
			declaredMethod.setAccessible(true);
			result = declaredMethod.invoke(newInstance, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same as FeatureConfig_getValue but invokes getBooleanValue(String); the result is still
	 * typed Object, so callers must cast to Boolean and handle null.
	 */
	public static Object FeatureConfig_getBooleanValue(String key) {
		Object result = null;
		Method declaredMethod = null;
		Object newInstance = null;

		try {
			newInstance = FeatureConfig.newInstance();
			declaredMethod = FeatureConfig.getDeclaredMethod("getBooleanValue", String.class);
			declaredMethod.setAccessible(true);
			result = declaredMethod.invoke(newInstance, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 酷派产品特性标志
	 * 
	 * @return 是否需要外合作处理
	 */
	public static boolean isExteriorCooperationTextProduct() {
		// Returns true only when isYulongPhone passes, the feature class and method resolve, and
		// the call returns a non-null value whose Boolean is true; every other path returns false.
		boolean classExist = false;
		if (isYulongPhone()) {
			Object newInstance = null;
			Boolean result = null;
			try {
				// The class is looked up by name again instead of reading the FeatureConfig field,
				// and getMethod finds only public methods, unlike the getDeclaredMethod lookups
				// above.
				Class class1 = Class.forName("com.zenlalio.android.feature.FeatureConfig");
				Method method = class1.getMethod("getBooleanValue",
						new Class[] { String.class });
				// The Class object is passed as the receiver; reflection ignores the receiver when
				// the target method is static.
				newInstance = method.invoke(class1, new String(
						"ex_coop_product"));
				classExist = true;
			} catch (LinkageError e) {
			} catch (ClassNotFoundException e) {
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			// classExist is set only after invoke returns, so a caught exception leaves it false
			// and the method returns false.
			if ((!classExist) || (newInstance == null)) {
				return false;
			}
			result = (Boolean) newInstance;
			return result.booleanValue();
		}
		return false;
	} 
	
	/**
	 * Both conditions must hold: the manufacturer equals TAG_YULONG or TAG_COOLPAD, and the brand
	 * equals TAG_COOLPAD, all ignoring case. For example, a manufacturer matching TAG_YULONG with
	 * any other brand returns false.
	 */
	public static boolean isYulongPhone() {
		return ((Build.MANUFACTURER.equalsIgnoreCase(TAG_YULONG) ||
				Build.MANUFACTURER.equalsIgnoreCase(TAG_COOLPAD))&&
				(Build.BRAND.equalsIgnoreCase(TAG_COOLPAD)));
	}
	
     public static final int EF_ADN = 0x6f3a;
}
