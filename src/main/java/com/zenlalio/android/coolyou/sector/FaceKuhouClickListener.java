/*
 * Switches MoreTopActivity's face pager to the FACE_KUHOU set. It rebuilds the pager helper on the
 * content input, highlights that tab, then rebuilds the page indicators from
 * RecommendConfig.defaultVisibility.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class FaceKuhouClickListener implements View.OnClickListener {

    final MoreTopActivity activity;

    FaceKuhouClickListener(MoreTopActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.faceHelper = FaceManager.setupFacePager(activity, activity.facePager,
                activity.contentInput, "FACE_KUHOU");
        activity.highlightFaceTab("FACE_KUHOU");
        activity.buildIndicators(RecommendConfig.defaultVisibility);
    }

}
