/*
 * Loads the FACE_QQ expression set into the pager, keeps the built panel in facePanel and marks
 * its tab. Unlike the other two sets, it sizes the indicator with RecommendConfig.minCount rather
 * than startValue.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class FaceQqClickListener implements View.OnClickListener {
    final SendPostActivity activity;

    FaceQqClickListener(SendPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The target field is chosen as in the other tabs: the focused edit text only for a
        // non-null, empty editExtras.
        if ((this.activity.editExtras != null) && (this.activity.editExtras.size() <= 0)) {
            this.activity.facePanel = FaceManager.setupFacePager(this.activity, this.activity.faceViewPager, this.activity.getFocusedEditText(), "FACE_QQ");
        } else {
            this.activity.facePanel = FaceManager.setupFacePager(this.activity, this.activity.faceViewPager, this.activity.contentEditText, "FACE_QQ");
        }
        this.activity.updateFaceTabs("FACE_QQ");
        this.activity.setIndicatorCount(RecommendConfig.minCount);
    }
}
