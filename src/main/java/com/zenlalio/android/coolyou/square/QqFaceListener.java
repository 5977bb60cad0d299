/*
 * Click handler that loads the FACE_QQ set into the activity's face pager, marks that tab as
 * selected and rebuilds the page dots.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class QqFaceListener implements View.OnClickListener {
    final StartWebViewActivity activity;

    QqFaceListener(StartWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The helper returned here is stored on the activity, replacing the one for whichever set
        // was shown before.
        this.activity.faceHelper = FaceManager.setupFacePager(this.activity, this.activity.facePager, this.activity.contentEdit, "FACE_QQ");
        this.activity.highlightFaceTab("FACE_QQ");
        // The dot count passed is RecommendConfig.minCount, as it stands.
        this.activity.createPageDots(RecommendConfig.minCount);
    }
}
