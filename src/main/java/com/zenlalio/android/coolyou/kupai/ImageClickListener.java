/*
 * Opens the full-size image browser for one picture of a post, passing the clicked index, a
 * timestamp and the whole image list in a Bundle.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;
import java.util.List;

/**
 * 观看贴中大图点击事件
 */
class ImageClickListener implements View.OnClickListener {
    final KupaiContentActivity activity;
    /**
     * Raw List; it is cast to Serializable when sent, so the runtime list must be serializable or
     * putSerializable fails.
     */
    final List imageList;
    final int imageIndex;

    ImageClickListener(KupaiContentActivity contentActivity, int index, List list) {
        this.activity = contentActivity;
        this.imageIndex = index;
        this.imageList = list;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("imageIndex", imageIndex);
        // The current time in milliseconds is sent as "Timer" alongside the index.
        bundle.putLong("Timer", System.currentTimeMillis());
        bundle.putSerializable("imageInfoList", (Serializable) imageList);
        it.putExtras(bundle);
        it.setClass(activity.activityContext, KupaiImageBroser.class);
        // Starts the browser only while isResumed is true and clears it, so quick repeated taps
        // open at most one browser until the activity sets the flag again.
        if (activity.isResumed) {
            activity.startActivity(it);
            activity.isResumed = false;
        }
    }
}
