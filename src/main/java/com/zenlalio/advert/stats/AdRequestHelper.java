package com.zenlalio.advert.stats;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.common.AdvertPrefs;
import com.zenlalio.advert.net.HttpApi;
import com.zenlalio.advert.util.device.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests about installed apps: the payload listing them, the install report of an advert, and
 * the cached reply of the installed-app request (FetchListThread), dropped when apps change.
 */
public final class AdRequestHelper
{
	public static String buildInstalledAppsPayload(Context context) throws Exception
	{
		JSONArray apps = new JSONArray();
		for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
			apps.put(new JSONObject().put("packagename", p.packageName).put("versioncode", p.versionCode));
		}
		return new JSONObject().put("appkey", AdvertPrefs.getInstance(context).getString("appKey", ""))
				.put("sn", DeviceUtils.getSerialNumber(context)).put("apps", apps).toString();
	}

	public static void reportInstallAsync(final Context context, final String packageName, final int advertId)
	{
		new Thread() {
			@Override
			public void run() {
				try {
					HttpApi.request("1", "resapi/API/reportInstall", new JSONObject().put("packagename", packageName)
							.put("adid", advertId).put("sn", DeviceUtils.getSerialNumber(context)).toString());
				} catch (Exception e) {
					AdvertLogger.logError("reportInstall: " + e);
				}
			}
		}.start();
	}

	public static void clearInstalledAppCache(Context context)
	{
		AdvertPrefs.getInstance(context).putString("install_app_request", "");
		AdvertPrefs.getInstance(context).putString("install_app_request_time", "");
	}
}
