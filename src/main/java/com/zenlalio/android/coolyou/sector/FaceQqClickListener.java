/*
 * Switches MoreTopActivity's face pager to the FACE_QQ set. It rebuilds the pager helper on the
 * content input, highlights that tab, then rebuilds the page indicators from
 * RecommendConfig.minCount.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class FaceQqClickListener implements View.OnClickListener {

    final MoreTopActivity activity;

    FaceQqClickListener(MoreTopActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.faceHelper = FaceManager.setupFacePager(activity, activity.facePager,
                activity.contentInput, "FACE_QQ");
        activity.highlightFaceTab("FACE_QQ");
        activity.buildIndicators(RecommendConfig.minCount);
    }

}
