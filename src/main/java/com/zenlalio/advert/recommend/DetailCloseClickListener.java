package com.zenlalio.advert.recommend;

import android.view.View;

/** Closes the detail screen (back button and the area around the card). */
final class DetailCloseClickListener implements View.OnClickListener
{
	private final RecommendDetail detail;

	DetailCloseClickListener(RecommendDetail detail)
	{
		this.detail = detail;
	}

	@Override
	public void onClick(View v)
	{
		detail.finish();
	}
}
