/*
 * Switches SubBlockActivity's face pager to the FACE_KUHOU set. It rebuilds the pager helper on
 * the input field, selects that tab, then shows the page dots for
 * RecommendConfig.defaultVisibility.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class SubBlockKuhouClickListener implements View.OnClickListener {

    final SubBlockActivity activity;

    SubBlockKuhouClickListener(SubBlockActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.faceHelper = FaceManager.setupFacePager(activity, activity.facePager,
                activity.inputEdit, "FACE_KUHOU");
        activity.selectFaceTab("FACE_KUHOU");
        activity.showPageDots(RecommendConfig.defaultVisibility);
    }

}
