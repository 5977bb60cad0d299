/*
 * Applies UserSet's UI updates from messages. Code 1 shows the cache size from a Float in obj;
 * code 2 shows the logout button and hides the login layout; code 3 does the reverse. Only a weak
 * reference is kept, so messages that arrive after UserSet is collected are dropped.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlalio.android.coolyou.R;

import java.lang.ref.WeakReference;

class UserSetHandler extends Handler {
    WeakReference<UserSet> activityRef;

    UserSetHandler(UserSet activity) {
        this.activityRef = new WeakReference<UserSet>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        UserSet activity = (UserSet) this.activityRef.get();
        if (activity != null) {
            if (msg.what == 1) {
                // obj must be a Float; anything else throws ClassCastException.
                float size = ((Float) msg.obj).floatValue();
                String showCacheSize = activity.getResources().getString(R.string.cache_size, Float.valueOf(size));
                activity.cacheSizeText.setText(showCacheSize);
            } else if (msg.what == 2) {
                activity.logoutButton.setVisibility(View.VISIBLE);
                activity.loginLayout.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                activity.logoutButton.setVisibility(View.GONE);
                activity.loginLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
