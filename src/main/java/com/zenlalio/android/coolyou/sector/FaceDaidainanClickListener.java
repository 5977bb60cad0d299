/*
 * Switches MoreTopActivity's face pager to the FACE_DAIDAINAN set. It rebuilds the pager helper on
 * the content input, highlights that tab, then rebuilds the page indicators from
 * RecommendConfig.startValue.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class FaceDaidainanClickListener implements View.OnClickListener {

    final MoreTopActivity activity;

    FaceDaidainanClickListener(MoreTopActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.faceHelper = FaceManager.setupFacePager(activity, activity.facePager,
                activity.contentInput, "FACE_DAIDAINAN");
        activity.highlightFaceTab("FACE_DAIDAINAN");
        activity.buildIndicators(RecommendConfig.startValue);
    }

}
