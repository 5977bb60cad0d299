/*
 * Switches the face panel of MainActivity to the "FACE_QQ" set when clicked. It rebuilds the pager
 * bound to the input field, stores the new manager on the activity, highlights that tab and resets
 * the page dots.
 */
package com.zenlalio.android.coolyou.menu;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class FaceQqClickListener implements View.OnClickListener {

	final MainActivity owner;

	FaceQqClickListener(MainActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.faceManager = FaceManager.setupFacePager(owner, owner.faceViewPager, owner.inputEdit, "FACE_QQ");
		owner.highlightFaceTab("FACE_QQ");
		// The dot count comes from RecommendConfig.minCount, not from the pager that was just
		// built.
		owner.updateDotIndicators(RecommendConfig.minCount);
	}
}
