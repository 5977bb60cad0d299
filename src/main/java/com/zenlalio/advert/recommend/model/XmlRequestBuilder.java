/*
 * Assembles the XML body of an API request. toXml writes the declaration and a request tag
 * carrying a fixed set of device, network and app parameters, then the attributes map entries.
 * After that come one child element per elements entry and the strings in rawParts, in that order.
 * Attribute values pass through HardwareUtils.encodeValue and escapeAttr and element text through
 * encodeValue and escapeText, while raw parts are appended unchanged. Device state is read afresh
 * on every toXml call.
 */
package com.zenlalio.advert.recommend.model;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.zenlalio.advert.common.AdvertPrefs;
import com.zenlalio.advert.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class XmlRequestBuilder {
	private Context context;
	private ConcurrentHashMap attributes;
	private ConcurrentHashMap elements;
	private ArrayList rawParts;
	private String requestName;

	public XmlRequestBuilder(Context context, String requestName) {
		this.context = context;
		this.attributes = new ConcurrentHashMap();
		this.elements = new ConcurrentHashMap();
		this.rawParts = new ArrayList();
		this.requestName = requestName;
	}

	/**
	 * Returns key="value" followed by a space so attributes can be chained; the opening "<request
	 * " already ends in a space.
	 */
	private static String xmlAttribute(String key, String value) {
		StringBuilder builder = new StringBuilder(String.valueOf(key));
		String attribute = builder.append("=\"")
				.append(HardwareUtils.escapeAttr(HardwareUtils.encodeValue(value)))
				.append("\" ").toString();
		return attribute;
	}

	private String buildCommonParams() {
		StringBuffer ret = new StringBuffer();
		ret.append(xmlAttribute("username", "samplestore"));
		ret.append(xmlAttribute("sn", DeviceUtils.getSerialNumber(this.context)));
		ret.append(xmlAttribute("platform", "1"));
		ret.append(xmlAttribute("platver", Build.VERSION.SDK));

		float density = this.context.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Converts the density scale to dots per inch with truncation, so a scale of 1.5 gives
		// 240.
		ret.append(xmlAttribute("density",
				String.valueOf((int) (160.0F * density))));
		WindowManager windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// The Rect only formats the size: right and bottom equal width and height, so a 480 by 800
		// display becomes 480*800.
		Rect rectangle = new Rect(0, 0, screenWidth, screenHeight);
		String screenSize = new StringBuilder(String.valueOf(rectangle.right)).append(
				"*").append(rectangle.bottom).toString();
		ret.append(xmlAttribute("screensize", screenSize));

		// If reading preferences throws, the stack trace is printed and the request goes out
		// without whichever of appkey and channelid had not yet been appended.
		try {
			// The defaults apply when the keys were never stored; appKey then becomes the literal
			// string empty.
			String appKey = AdvertPrefs.getInstance(this.context).getString(
					"appKey", "empty");
			String channel = AdvertPrefs.getInstance(this.context).getString(
					"channel", "samplevendor");
			ret.append(xmlAttribute("appkey", appKey));
			ret.append(xmlAttribute("channelid", channel));
		} catch (Exception e) {
			e.printStackTrace();
		}

		ret.append(xmlAttribute("sdkversion", "2.01"));
		ret.append(xmlAttribute("language", Locale.getDefault().getLanguage()));
		ret.append(xmlAttribute("mobiletype", DeviceUtils.getMobileType()));
		ret.append(xmlAttribute("version", "1"));
		ret.append(xmlAttribute("seq", "0"));
		ret.append(xmlAttribute(
				"appversion",
				new StringBuilder(String.valueOf(DeviceUtils
						.getAppVersion(this.context))).toString()));
		ConnectivityManager manager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = manager.getActiveNetworkInfo();
		String str = "";
		// No active network, or one that is neither Wi-Fi nor mobile, is reported as unKnown;
		// every mobile subtype except the two below counts as 3G.
		if (active != null) {
			if (active.getType() == ConnectivityManager.TYPE_WIFI) {
				str = "WIFI";
			} else if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
				// subtypes 1 and 2 are GPRS and EDGE
				if (active.getSubtype() != 2 && active.getSubtype() != 1) {
					str = "3G";
				} else {
					str = "2G";
				}
			} else {
				str = "unKnown";
			}
		} else {
			str = "unKnown";
		}

		ret.append(xmlAttribute("currentnet", str));
		TelephonyManager tel = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuilder sb4 = new StringBuilder("");
		String netCode = sb4.append(tel.getNetworkOperator()).toString();
		ret.append(xmlAttribute("networkoperator", netCode));
		tel = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		ret.append(xmlAttribute("simserianumber",
				tel.getSimSerialNumber()));
		return ret.toString();
	}

	private String buildAttributes() {
		StringBuffer ret = new StringBuffer();
		Iterator iterator = this.attributes.keySet().iterator();

		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			ret.append(xmlAttribute(key, (String) this.attributes.get(key)));
		}

		return ret.toString();
	}

	/**
	 * ConcurrentHashMap iteration order is unspecified, so child elements need not appear in the
	 * order putElement added them.
	 */
	private String buildElements() {
		StringBuffer ret = new StringBuffer();
		Iterator iterator = this.elements.keySet().iterator();

		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			// Only the text is encoded and escaped; the key becomes the tag name exactly as given.
			ret.append("<"
					+ key
					+ ">"
					+ HardwareUtils.escapeText(HardwareUtils
							.encodeValue((String) this.elements.get(key)))
					+ "</" + key + ">");
		}

		return ret.toString();
	}

	private String buildRawParts() {
		StringBuffer ret = new StringBuffer();
		Iterator iterator = this.rawParts.iterator();

		while (iterator.hasNext()) {
			// Each raw part is written without escaping, so any markup in it becomes part of the
			// request as is.
			String key = (String) iterator.next();
			ret.append(key);
		}

		return ret.toString();
	}

	public final String getRequestName() {
		return this.requestName;
	}

	/**
	 * ConcurrentHashMap rejects null keys and values with NullPointerException, which is swallowed
	 * here, so a null adds nothing; putting an existing key replaces its value.
	 */
	public final void putElement(String key, String value) {
		try {
			this.elements.put(key, value);
		} catch (Exception e) {
		}

	}

	/**
	 * All attributes must be written before the > that closes the request start tag, and all
	 * children before </request>, which is why the parts follow this order.
	 */
	public final String toXml() {
		StringBuffer ret = new StringBuffer();
		ret.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		ret.append("<request ");
		ret.append(this.buildCommonParams());
		ret.append(this.buildAttributes());
		ret.append(">");
		ret.append(this.buildElements());
		ret.append(this.buildRawParts());
		ret.append("</request>");
		return ret.toString();
	}
}
