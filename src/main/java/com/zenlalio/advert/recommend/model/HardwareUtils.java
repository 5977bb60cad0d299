package com.zenlalio.advert.recommend.model;

import android.text.TextUtils;

/** Text helpers for the XML requests and replies of the recommendation server. */
final class HardwareUtils
{
	static boolean isBlank(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	static String encodeValue(String s)
	{
		return s == null ? "" : s;
	}

	static String escapeText(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String escapeAttr(String s)
	{
		return escapeText(s).replace("\"", "&quot;");
	}

	/** Undoes the entity escapes, &amp; last. */
	static String decodeText(String s)
	{
		if (TextUtils.isEmpty(s)) return "";
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}
}
