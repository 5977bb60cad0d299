/*
 * Maps message codes onto KupaiSpecialContentActivity on the handler's thread. The activity is
 * held weakly so a queued message does not keep a closed screen alive; once the activity is
 * collected, every message is dropped.
 */
package com.zenlalio.android.coolyou.kupai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SpecialContentHandler extends Handler {
    private final WeakReference<Activity> activityRef;

    public SpecialContentHandler(Activity reference) {
        super();
        activityRef = new WeakReference<Activity>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        // The reference given to the constructor must be a KupaiSpecialContentActivity, or this
        // cast throws ClassCastException.
        final KupaiSpecialContentActivity a = (KupaiSpecialContentActivity) activityRef
                .get();
        if (a != null) {
            Bundle bundle;
            switch (msg.what) {
                case 70001:
                    // The list response handler puts an ArrayList<KupaiPostInfo> in obj and the
                    // total page count in arg1.
                    a.onPageLoaded((ArrayList<KupaiPostInfo>) msg.obj,
                            msg.arg1);
                    break;
                case 70002:
                    a.showListState(false);
                    break;
                case 70008:
                    a.showEmptyState();
                    break;
                case 70003:
                    bundle = msg.getData();
                    String title = bundle.getString("author");
                    // arg1 and the bundle's tid and author come from the sender; the author string
                    // is passed as the title.
                    KupaiApi.openContent(a, bundle.getString("tid"), msg.arg1, title);
                    break;
                case 70004:
                    if (a.postList != null) {
                        // Example key: specialId 12 gives "specialinfolist_12". Nothing is saved
                        // while postList is null.
                        a.saveToCache(a.postList, ("specialinfolist_" + a.specialId));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
