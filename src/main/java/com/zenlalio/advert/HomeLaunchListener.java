/*
 * Click listener that opens the RecommendHome activity with the context held by the
 * FloatViewService it was given.
 */
package com.zenlalio.advert;

import android.content.Intent;
import android.view.View;

import com.zenlalio.advert.recommend.RecommendHome;

/**
 * 进入主页监听器
 */
final class HomeLaunchListener implements View.OnClickListener {
	private FloatViewService service;

	HomeLaunchListener(FloatViewService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(service.context, RecommendHome.class);
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.context.startActivity(intent);
	}

}
