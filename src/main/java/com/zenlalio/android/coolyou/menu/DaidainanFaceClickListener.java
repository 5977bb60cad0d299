/*
 * Rebuilds the emoticon pager for the "FACE_DAIDAINAN" set, bound to the input field, and keeps
 * the returned FaceManager on the activity. It then highlights that tab and resets the page dots
 * from RecommendConfig.startValue.
 */
package com.zenlalio.android.coolyou.menu;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class DaidainanFaceClickListener implements View.OnClickListener {
	final MainActivity activity;

	DaidainanFaceClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.faceManager = FaceManager.setupFacePager(activity,
				activity.faceViewPager, activity.inputEdit, "FACE_DAIDAINAN");
		activity.highlightFaceTab("FACE_DAIDAINAN");
		activity.updateDotIndicators(RecommendConfig.startValue);

	}
}
