/*
 * Runs search results on the handler's thread for SearchActivityNew. It holds the activity only
 * through a WeakReference, so a queued message does not keep a closed activity alive. Each message
 * hides the static loading GIF and shows the hint text, then dispatches on what. 70001 shows
 * results, with the thread list in obj and the total in arg1. 70002 calls
 * updateResultState(false), 70008 calls resetState, and 70003 opens a thread from bundle data.
 * SearchResponseHandler sends the first three codes.
 */
package com.zenlalio.android.coolyou.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlalio.android.coolyou.post.PostFinalActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SearchMessageHandler extends Handler {

    private final WeakReference<Activity> activityRef;

    public SearchMessageHandler(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SearchActivityNew realactivity = (SearchActivityNew) activityRef.get();
        SearchActivityNew.loadingGif.setVisibility(View.GONE);
        SearchActivityNew.hintText.setVisibility(View.VISIBLE);
        // Null once the activity has been collected, in which case the message is dropped after
        // the visibility changes.
        if (realactivity != null) {
            switch (msg.what) {
                case 70002:
                    realactivity.updateResultState(false);
                    break;
                case 70008:
                    realactivity
                            .resetState();
                    break;
                case 70001:
                    realactivity.showResults((ArrayList<ThreadItem>) msg.obj, msg.arg1);
                    break;
                case 70003:
                    // Expects the keys "tid" and "thread_url" in the message's bundle.
                    Bundle data = msg.getData();
                    String tid = data.getString("tid");
                    String threadUrl = data.getString("thread_url");
                    Intent intent = new Intent();
                    intent.putExtra("urladdress", threadUrl);
                    intent.putExtra("tid", tid);
                    // A URL containing "threadtype=0" opens PostFinalActivity; any other URL opens
                    // StartWebViewActivity.
                    if (threadUrl.contains("threadtype=0")) {
                        intent.setClass(realactivity, PostFinalActivity.class);
                    } else {
                        intent.setClass(realactivity, StartWebViewActivity.class);
                    }
                    realactivity.startActivity(intent);
                    break;
            }
        }
    }
}
