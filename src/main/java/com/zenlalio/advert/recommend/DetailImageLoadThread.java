package com.zenlalio.advert.recommend;

import android.graphics.Bitmap;

import com.zenlalio.advert.image.core.ImageLoader2;

/**
 * Loads the first screenshot to see whether the shots are landscape (two per screen width) or
 * portrait, then fills the gallery on the UI thread.
 */
final class DetailImageLoadThread extends Thread
{
	private final RecommendDetail detail;

	DetailImageLoadThread(RecommendDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void run()
	{
		final String[] urls = detail.asset == null ? null : detail.asset.picUrls;
		if (urls == null || urls.length == 0) return;
		Bitmap first = ImageLoader2.getInstance().loadImageSync(urls[0]);
		final boolean horizontal = first != null && first.getWidth() > first.getHeight();
		detail.runOnUiThread(() -> detail.screenshotGallery.loadImages(urls, horizontal));
	}
}
