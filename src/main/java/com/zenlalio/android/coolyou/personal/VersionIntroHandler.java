/*
 * Delivers PostListLoader's results to VersionIntroActivity through a weak reference. Code 10000
 * hides the loading and error layouts, shows emptyLayout, and renders the first PostSummary's
 * subject, dateline and content. Code 10001 hides loading and shows the error layout.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VersionIntroHandler extends Handler {
    private final WeakReference<VersionIntroActivity> activityRef;

    public VersionIntroHandler(VersionIntroActivity activity) {
        this.activityRef = new WeakReference<VersionIntroActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        VersionIntroActivity activity = (VersionIntroActivity) this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
            case 10000:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
                // Only entry 0 is read. Because the loader appends to one list, a repeated request
                // on the same loader still shows the first reply's post.
                activity.itemViews = (ArrayList) msg.obj;
                activity.titleView.setText(((PostSummary) activity.itemViews.get(0)).subject);
                activity.taskNameView.setText(((PostSummary) activity.itemViews.get(0)).dateline);
                View contentView = VersionIntroActivity.createContentLayout(activity,
                        ((PostSummary) activity.itemViews.get(0)).content,
                        ((PostSummary) activity.itemViews.get(0)).content);
                // The content view is added, not replaced, so each success message adds another
                // block to contentLayout.
                activity.contentLayout.addView(contentView);
                break;
            case 10001:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }
}
