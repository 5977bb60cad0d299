package com.zalrelor.uac.android.common.util;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.UnsupportedEncodingException;

/**
 * Digests of passwords before they are sent.
 */
public class EncryptUtils {

	/** Lower-case hex MD5 of the UTF-8 text; null for null. */
	public static String getMD5String(String text) {
		if (text == null) return null;
		try {
			return DigestUtils.md5Hex(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return DigestUtils.md5Hex(text.getBytes());
		}
	}
}
