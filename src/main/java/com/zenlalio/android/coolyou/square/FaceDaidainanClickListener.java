/*
 * Switches the expression pager to the FACE_DAIDAINAN set by rebuilding the panel and storing it
 * in the activity's facePanel. It then updates the tab highlighting and the page indicator count.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class FaceDaidainanClickListener implements View.OnClickListener {
    final SendPostActivity activity;

    FaceDaidainanClickListener(SendPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // When editExtras exists but is empty, expressions go into whichever edit text has focus.
        // When it is null or has entries, they go into the content field.
        if ((this.activity.editExtras != null) && (this.activity.editExtras.size() <= 0)) {
            this.activity.facePanel = FaceManager.setupFacePager(this.activity, this.activity.faceViewPager, this.activity.getFocusedEditText(), "FACE_DAIDAINAN");
        } else {
            this.activity.facePanel = FaceManager.setupFacePager(this.activity, this.activity.faceViewPager, this.activity.contentEditText, "FACE_DAIDAINAN");
        }
        this.activity.updateFaceTabs("FACE_DAIDAINAN");
        this.activity.setIndicatorCount(RecommendConfig.startValue);
    }
}
