/*
 * Switches the emoji pager to the FACE_DAIDAINAN set: it rebuilds the pager so picked faces go
 * into replyEditText, highlights that tab and builds the page dots using
 * RecommendConfig.startValue.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.RecommendConfig;

class DaidainanFaceClickListener implements View.OnClickListener {
        final KupaiContentActivity activity;

        DaidainanFaceClickListener(KupaiContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            // Each tap replaces faceHelper with a freshly built pager helper.
            this.activity.faceHelper = FaceManager.setupFacePager(this.activity.activityContext,
                    this.activity.emojiPager, this.activity.replyEditText,
                    "FACE_DAIDAINAN");
            this.activity.selectFaceTab("FACE_DAIDAINAN");
            this.activity.buildPageDots(RecommendConfig.startValue);
        }
    }
