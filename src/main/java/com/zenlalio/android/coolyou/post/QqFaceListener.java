/*
 * Face-tab click handler that loads the "FACE_QQ" face set into the reply pager, highlights that
 * tab, then rebuilds the page indicators.
 */
package com.zenlalio.android.coolyou.post;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class QqFaceListener implements View.OnClickListener
{
    final PostFinalActivity activity;
    
    QqFaceListener(PostFinalActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        activity.facePagerAdapter = FaceManager.setupFacePager(activity, activity.facePager, activity.replyEditText, "FACE_QQ");
        activity.highlightFaceTab("FACE_QQ");
        // The order matches the other face listeners; only the key and the
        // RecommendConfig.minCount value differ.
        activity.createFaceIndicators(RecommendConfig.minCount);
    }
}
