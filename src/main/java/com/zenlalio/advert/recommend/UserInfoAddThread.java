package com.zenlalio.advert.recommend;

import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.recommend.model.XmlRequestBuilder;

/** Registers this device and host app (the request's common attributes) with the server. */
final class UserInfoAddThread extends Thread
{
	private final RecommendManager manager;

	UserInfoAddThread(RecommendManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		try {
			RecommendStatistics.send(new XmlRequestBuilder(manager.context, "adduser"));
		} catch (Exception e) {
			AdvertLogger.logError("adduser: " + e);
		}
	}
}
