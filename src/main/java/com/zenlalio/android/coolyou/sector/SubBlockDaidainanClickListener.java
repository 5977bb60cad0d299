/*
 * Switches SubBlockActivity's face pager to the FACE_DAIDAINAN set. It rebuilds the pager helper
 * on the input field, selects that tab, then shows the page dots for RecommendConfig.startValue.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class SubBlockDaidainanClickListener implements View.OnClickListener {

    final SubBlockActivity activity;

    SubBlockDaidainanClickListener(SubBlockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.faceHelper = FaceManager.setupFacePager(activity, activity.facePager,
                activity.inputEdit, "FACE_DAIDAINAN");
        activity.selectFaceTab("FACE_DAIDAINAN");
        activity.showPageDots(RecommendConfig.startValue);
    }

}
