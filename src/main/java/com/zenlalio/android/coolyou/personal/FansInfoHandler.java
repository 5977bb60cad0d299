/*
 * Receives the user-space load result for FansInfomationActivity. The activity is held weakly, so
 * messages that arrive after it is gone are dropped. Code 200 shows the posts with the user
 * bundle, or only the user data when postItems is empty. Code 202 shows the error view.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** 消息处理器 */
class FansInfoHandler extends Handler {
    private WeakReference<FansInfomationActivity> activityRef;

    FansInfoHandler(FansInfomationActivity activity) {
        super();
        activityRef = new WeakReference<FansInfomationActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        FansInfomationActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
            case 200:
                if (activity.postItems.size() == 0) {
                    activity.bindUser(activity.userBundle);
                } else {
                    activity.showPosts(activity.postItems, activity.userBundle);
                }
                break;
            case 202:
                activity.showError();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }
}
