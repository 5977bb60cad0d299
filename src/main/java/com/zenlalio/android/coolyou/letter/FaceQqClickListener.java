/*
 * On a tap of its tab, rebuilds the face pager for this listener's face key, bound to the message
 * input. It then marks that tab selected and rebuilds the page indicator.
 */
package com.zenlalio.android.coolyou.letter;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class FaceQqClickListener implements OnClickListener {
    final LetterContentActivity activity;

    FaceQqClickListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.faceHelper = FaceManager.setupFacePager(activity, activity.facePager,
                activity.messageInput, "FACE_QQ");
        activity.setFaceTabSelected("FACE_QQ");
        // This tab passes minCount to buildPageIndicator, where the other face tabs pass different
        // RecommendConfig values.
        activity.buildPageIndicator(RecommendConfig.minCount);
    }
}
