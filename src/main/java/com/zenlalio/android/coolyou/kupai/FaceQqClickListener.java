/*
 * Switches the reply emoji panel to the "FACE_QQ" set. It rebuilds the pager bound to the reply
 * field and keeps the returned helper, then marks that tab selected and rebuilds the page dots
 * with RecommendConfig.minCount.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class FaceQqClickListener implements View.OnClickListener{
	final KupaiContentActivity activity;

	FaceQqClickListener(KupaiContentActivity schedule) {
		this.activity = schedule;
	}

	@Override
	public void onClick(View v) {
		activity.faceHelper = FaceManager.setupFacePager(activity.activityContext, activity.emojiPager, activity.replyEditText, "FACE_QQ");
		activity.selectFaceTab("FACE_QQ");
		activity.buildPageDots(RecommendConfig.minCount);
	}
}
