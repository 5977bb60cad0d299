/*
 * Face-tab click handler that loads the "FACE_KUHOU" face set into the reply pager, highlights
 * that tab, then rebuilds the page indicators.
 */
package com.zenlalio.android.coolyou.post;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class KuhouFaceListener implements View.OnClickListener
{
    final PostFinalActivity activity;
    
    KuhouFaceListener(PostFinalActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        activity.facePagerAdapter = FaceManager.setupFacePager(activity, activity.facePager, activity.replyEditText, "FACE_KUHOU");
        activity.highlightFaceTab("FACE_KUHOU");
        // The same pager, highlight and indicator sequence as the other face listeners; only the
        // set key and the RecommendConfig value differ.
        activity.createFaceIndicators(RecommendConfig.defaultVisibility);
    }
}
