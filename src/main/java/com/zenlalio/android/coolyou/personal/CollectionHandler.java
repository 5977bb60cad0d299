/*
 * Relays network results and list removals to MyCollectionActivity. The activity is held weakly,
 * so messages that arrive after it is collected are dropped. Code 200 appends favoriteThreads, and
 * 201 and 202 show the no-network and error views. Code 4 removes the thread at arg1 and posts its
 * tid to the favourite endpoint.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlalio.android.coolyou.post.TagRequest;

import java.lang.ref.WeakReference;

/** 消息处理器 */
class CollectionHandler extends Handler {
    WeakReference<MyCollectionActivity> activityRef;

    public CollectionHandler(MyCollectionActivity activity) {
        super();
        activityRef = new WeakReference<MyCollectionActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MyCollectionActivity activity = activityRef.get();
        if (activity != null) {
        switch (msg.what) {
        case 200:
            activity.appendThreads(activity.favoriteThreads);
            break;
        case 201:
            activity.showNoNetwork();
            break;
        case 202:
            activity.showNetworkError();
            break;
        case 4:
            // arg1 comes from the cancel broadcast. The tid is read before the removal, because
            // afterwards the index no longer points at that thread.
            int listposition = msg.arg1;
            activity.pendingUrl = activity.threadInfoList.ThreadInfoList.get(listposition).tid;
            activity.threadInfoList.ThreadInfoList.remove(listposition);
            activity.threadAdapter.setThreads(activity.threadInfoList.ThreadInfoList);
            activity.threadAdapter.notifyDataSetChanged();

            // Once the last item is removed, the loading views and the list are both hidden.
            if (activity.threadInfoList.ThreadInfoList.size() == 0) {
                activity.hideLoadingViews();
                activity.threadListView.setVisibility(View.GONE);
            }
            // Each removal creates a new TagRequest, kept in postHelper, which reports to
            // activity.handler rather than to this handler.
            activity.postHelper = new TagRequest(activity, activity.handler, true);
            activity.postHelper.postTag("http://bbs.forum.example/apkapi/favorite.php", "tid", activity.pendingUrl, "1");
            break;
        default:
            break;
        }
        super.handleMessage(msg);
        }
    }
}
