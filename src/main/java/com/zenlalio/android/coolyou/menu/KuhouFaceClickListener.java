/*
 * Rebuilds the emoticon pager for the "FACE_KUHOU" set, bound to the input field, and stores the
 * returned FaceManager on the activity. It then highlights that tab and sets the page dots from
 * RecommendConfig.defaultVisibility.
 */
package com.zenlalio.android.coolyou.menu;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class KuhouFaceClickListener implements View.OnClickListener {
	final MainActivity activity;

	KuhouFaceClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.faceManager = FaceManager.setupFacePager(activity,
				activity.faceViewPager, activity.inputEdit, "FACE_KUHOU");
		activity.highlightFaceTab("FACE_KUHOU");
		activity.updateDotIndicators(RecommendConfig.defaultVisibility);

	}
}
