package com.zalrelor.uac.android.common.util;

/**
 * Input checks of the sign-in screens.
 */
public class ValidUtils {

	/** A phone number, an e-mail address or a plain account name of 4 to 32 characters. */
	public static boolean isUsernameValid(String username) {
		if (TextUtils.isEmpty(username)) return false;
		return TextUtils.isPhone(username) || username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
				|| username.matches("[A-Za-z0-9_]{4,32}");
	}

	/** 6 to 16 characters, no blanks. */
	public static boolean isPwdValid(String pwd) {
		return pwd != null && pwd.matches("\\S{6,16}");
	}

	/** An SMS code: 4 to 8 digits. */
	public static boolean isAuthCodeValid(String authCode) {
		return authCode != null && authCode.matches("\\d{4,8}");
	}

	/** Quick temporary accounts are named "CT..." (see LoginAgent.registerLightly). */
	public static boolean isTemporaryAccount(String username) {
		return !TextUtils.isEmpty(username) && username.startsWith("CT");
	}
}
