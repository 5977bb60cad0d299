package com.zalrelor.uac.android.common.util;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with a key made from the given text (its MD5, so any text serves), Base64 on the outside.
 * Stored passwords are kept this way, keyed by the user name.
 */
public class DESEncoder {
	private static final String TAG = "DESEncoder";

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] raw = EncryptUtils.getMD5String(key == null ? "" : key).getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(raw)));
		return cipher;
	}

	public static String encB64(String text, String key) {
		if (text == null) return null;
		try {
			return new String(Base64.encodeBase64(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"))), "UTF-8");
		} catch (Exception e) {
			LOG.e(TAG, "encrypt failed(Exception)", e);
			return null;
		}
	}

	public static String decB64(String text, String key) {
		if (text == null) return null;
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decodeBase64(text.getBytes("UTF-8"))), "UTF-8");
		} catch (Exception e) {
			LOG.e(TAG, "decrypt failed(Exception)", e);
			return null;
		}
	}
}
