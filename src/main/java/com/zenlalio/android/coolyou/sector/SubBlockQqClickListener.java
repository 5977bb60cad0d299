/*
 * Switches SubBlockActivity's face pager to the FACE_QQ set. It rebuilds the pager helper on the
 * input field, selects that tab, then shows the page dots for RecommendConfig.minCount.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class SubBlockQqClickListener implements View.OnClickListener {

    final SubBlockActivity activity;

    SubBlockQqClickListener(SubBlockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.faceHelper = FaceManager.setupFacePager(activity, activity.facePager,
                activity.inputEdit, "FACE_QQ");
        activity.selectFaceTab("FACE_QQ");
        activity.showPageDots(RecommendConfig.minCount);
    }

}
