package com.zenlalio.advert.recommend;

/** Refreshes the detail's download button every 2 s while the screen is resumed. */
final class DetailRefreshThread extends Thread
{
	private final RecommendDetail detail;

	DetailRefreshThread(RecommendDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void run()
	{
		while (detail.resumed) {
			detail.runOnUiThread(detail::updateStatus);
			try {
				sleep(2000L);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
