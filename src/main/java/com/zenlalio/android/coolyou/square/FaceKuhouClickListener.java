/*
 * Works like the other face tab listeners, but for the FACE_KUHOU set. It rebuilds the pager panel
 * into facePanel, marks the tab, and sets the indicator count from RecommendConfig.startValue.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class FaceKuhouClickListener implements View.OnClickListener {
    final SendPostActivity activity;

    FaceKuhouClickListener(SendPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // A present but empty editExtras routes picks to the focused edit text, and any other
        // state routes them to the content field.
        if ((this.activity.editExtras != null) && (this.activity.editExtras.size() <= 0)) {
            this.activity.facePanel = FaceManager.setupFacePager(this.activity, this.activity.faceViewPager, this.activity.getFocusedEditText(), "FACE_KUHOU");
        } else {
            this.activity.facePanel = FaceManager.setupFacePager(this.activity, this.activity.faceViewPager, this.activity.contentEditText, "FACE_KUHOU");
        }
        this.activity.updateFaceTabs("FACE_KUHOU");
        this.activity.setIndicatorCount(RecommendConfig.startValue);
    }
}
