package com.zenlalio.advert.recommend;

import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.net.HttpApi;
import com.zenlalio.advert.stats.AdRequestHelper;

/** Reports the apps installed on this device. */
final class UserInfoReportThread extends Thread
{
	private final RecommendManager manager;

	UserInfoReportThread(RecommendManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		try {
			HttpApi.request("1", "resapi/API/reportUserInfo", AdRequestHelper.buildInstalledAppsPayload(manager.context));
		} catch (Exception e) {
			AdvertLogger.logError("reportUserInfo: " + e);
		}
	}
}
