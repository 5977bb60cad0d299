package com.zenlalio.advert.recommend;

import android.content.Context;

import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.net.HttpApi;
import com.zenlalio.advert.recommend.model.AdXmlParser;
import com.zenlalio.advert.recommend.model.XmlRequestBuilder;

/**
 * The XML requests to the recommendation server: the app list and the advert slots of a list
 * type (cached through AdXmlParser for RecommendHome), and user actions on an app (rid).
 */
public final class RecommendStatistics
{
	/** Fetches and caches the app list of this type; true when a list was cached. */
	public static boolean hasResList(Context context, String type) throws Exception
	{
		XmlRequestBuilder request = new XmlRequestBuilder(context, "reslist");
		request.putElement("type", type);
		return AdXmlParser.cacheAppList(send(request), type, context);
	}

	public static boolean hasAdList(Context context, String type) throws Exception
	{
		XmlRequestBuilder request = new XmlRequestBuilder(context, "adlist");
		request.putElement("type", type);
		return AdXmlParser.cacheSlotList(send(request), type, context);
	}

	public static void reportBrowse(Context context, int resId) { report(context, resId, "browse"); }

	public static void reportDownloadStart(Context context, int resId) { report(context, resId, "download"); }

	public static void reportDownloadRequest(Context context, int resId) { report(context, resId, "update"); }

	public static void reportInstall(Context context, int resId) { report(context, resId, "install"); }

	static String send(XmlRequestBuilder request) throws Exception
	{
		return HttpApi.request("1", "adapi/" + request.getRequestName(), request.toXml());
	}

	/** Sent on its own thread; a failed report is only logged. */
	private static void report(final Context context, final int resId, final String action)
	{
		new Thread() {
			@Override
			public void run() {
				try {
					XmlRequestBuilder request = new XmlRequestBuilder(context, "report");
					request.putElement("rid", String.valueOf(resId));
					request.putElement("action", action);
					send(request);
				} catch (Exception e) {
					AdvertLogger.logError("report " + action + ": " + e);
				}
			}
		}.start();
	}
}
