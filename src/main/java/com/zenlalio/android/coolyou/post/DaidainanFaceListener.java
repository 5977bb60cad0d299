package com.zenlalio.android.coolyou.post;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class DaidainanFaceListener implements View.OnClickListener
{
    final PostFinalActivity activity;
    
    DaidainanFaceListener(PostFinalActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        // Pager first, then highlightFaceTab, then indicators, as in the other face listeners; only
        // the set key and RecommendConfig value differ.
        activity.facePagerAdapter = FaceManager.setupFacePager(activity, activity.facePager, activity.replyEditText, "FACE_DAIDAINAN");
        activity.highlightFaceTab("FACE_DAIDAINAN");
        activity.createFaceIndicators(RecommendConfig.startValue);
    }
}
