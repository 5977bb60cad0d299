/*
 * Maps message codes onto KupaiSpecialActivity on the handler's thread, holding the activity
 * weakly so queued messages are dropped once it is collected. 70001 delivers a loaded page and
 * 70002 a failed request, while 70008 shows the error state. 70005 and 70006 open a special or a
 * web page from bundle values.
 */
package com.zenlalio.android.coolyou.kupai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiSpecialInfo;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SpecialHandler extends Handler {
    private final WeakReference<Activity> activityRef;

    public SpecialHandler(Activity reference) {
        super();
        activityRef = new WeakReference<Activity>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        // The constructor's reference must be a KupaiSpecialActivity, or this cast throws
        // ClassCastException.
        final KupaiSpecialActivity a = (KupaiSpecialActivity) activityRef.get();
        if (a != null) {
            Bundle bundle;
            switch (msg.what) {
                case 70001:
                    // obj holds the ArrayList<KupaiSpecialInfo> and arg1 the total page count, as
                    // SpecialListResponseHandler sends them.
                    a.onPageLoaded((ArrayList<KupaiSpecialInfo>) msg.obj, msg.arg1);
                    break;
                case 70002:
                    a.showListState(false);
                    break;
                case 70008:
                    a.showErrorState();
                    break;
                case 70005:
                    bundle = msg.getData();
                    KupaiApi.openSpecial(a, bundle.getString("aid"), bundle.getString("subject"));
                    break;
                case 70006:
                    bundle = msg.getData();
                    KupaiApi.openWebView(a, bundle.getString("url"));
                    break;
                default:
                    break;
            }
        }
    }
}
