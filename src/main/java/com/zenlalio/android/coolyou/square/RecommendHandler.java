/*
 * Drives automatic scrolling of the advert gallery. On message 1 it computes the next gallery
 * position, sends it to the activity's uiHandler as message 10010 in arg1, and then calls
 * scheduleAutoScroll for the next step. Through the WeakReference, messages are dropped once the
 * activity is gone.
 */
package com.zenlalio.android.coolyou.square;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RecommendHandler extends Handler {
    WeakReference<RecommendActivity> activityRef;

    RecommendHandler(RecommendActivity activity) {
        activityRef = new WeakReference<RecommendActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final RecommendActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
            // Gallery 自动滚动使用
            case 1:
                if (activity.advertGallery != null) {
                    // For example, selected position 3 gives bannerIndex 4. The position may keep
                    // growing because BannerSelectedListener reduces it modulo the advert count.
                    activity.bannerIndex = activity.advertGallery.getSelectedItemPosition() + 1;

                    if (activity.uiHandler != null) {
                        Message myMsg = new Message();
                        myMsg.arg1 = activity.bannerIndex;
                        myMsg.what = 10010;
                        activity.uiHandler.sendMessage(myMsg);
                    }
                    // This only runs while the gallery exists, so a null gallery stops the
                    // auto-scroll cycle.
                    activity.scheduleAutoScroll();
                }
                break;
            default:
                break;
            }

            super.handleMessage(msg);
        }
    }

}
