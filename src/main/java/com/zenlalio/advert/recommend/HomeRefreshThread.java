package com.zenlalio.advert.recommend;

/**
 * Runs while RecommendHome is resumed: every 2 s shows the cached list if it was still empty (the
 * fetch runs in the background) and refreshes the rows' download states.
 */
final class HomeRefreshThread extends Thread
{
	final RecommendHome home;

	HomeRefreshThread(RecommendHome home)
	{
		this.home = home;
	}

	@Override
	public void run()
	{
		while (home.resumed) {
			home.runOnUiThread(home::loadCachedList);
			home.runOnUiThread(new AdapterRefreshTask(this));
			try {
				sleep(2000L);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
