/*
 * Starts a friend search from AtFriendActivity's search box, reading and writing the activity's
 * fields directly. With a network and non-empty text, it launches LoadFriendsTask with the keyword
 * and shows only the loading layout. With empty text it shows a toast; without a network it shows
 * only the error layout.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

class AtFriendSearchClickListener implements View.OnClickListener {

    final AtFriendActivity activity;

    AtFriendSearchClickListener(AtFriendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(activity)) {
            // The keyword is stored on the activity even when it is empty; an empty keyword starts
            // no task.
            activity.keyword = activity.searchInput.getText().toString();

            if (!activity.keyword.isEmpty()) {// 查询内容不为空
                activity.searchInput.clearFocus();
                // The reloading flag is set before LoadFriendsTask is created with this activity
                // and started.
                activity.reloading = true;
                (new LoadFriendsTask(activity)).execute(activity.keyword);
                activity.errorLayout.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.GONE);
                activity.loadingLayout.setVisibility(View.VISIBLE);
                AppUtils.hideKeyboard(activity.searchInput);
            } else {
                Toast.makeText(activity.context, activity.context.getString(R.string.keywords_cannot_be_empty),
                        Toast.LENGTH_SHORT).show();
            }
        } else { // 网络连接不可用
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.setVisibility(View.GONE);
            activity.loadingLayout.setVisibility(View.GONE);
        }

    }

}
