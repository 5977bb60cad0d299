/*
 * Follow button handler. A logged-in user who is not the author gets a FollowUserTask for the post
 * author, and the button and the activity's followFlag are switched at once. Following oneself, or
 * a second follow, only shows a toast. A user who is not logged in gets the login popup.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

/**
 * 点击“关注”按钮的响应事件
 */
class FollowClickListener implements View.OnClickListener {
    final KupaiContentActivity activity;
	FollowClickListener(KupaiContentActivity kupaiContentActivity) {
		this.activity = kupaiContentActivity;
	}
	
	
    @Override
    public void onClick(View v) {

        // When postContent is still null and the user is logged in, neither branch runs and the
        // tap does nothing.
        if (CoolYouUtils.isLoggedIn(activity.activityContext)) {
            // 关注自己时，给出错误提示
            if ((null != activity.postContent) && (activity.userId.equals(activity.postContent.AuthorId))) {
                AppUtils.showToastById(activity.activityContext, R.string.error_follow);
            } else if (null != activity.postContent) {
                // followFlag 0 means not followed yet; any other value counts as already followed.
                if (0 == activity.followFlag) {
                    // 关注
                    FollowUserTask followTask = new FollowUserTask(activity,
                            activity.postContent.AuthorId);
                    followTask.execute();
                    activity.followButton.setBackgroundResource(R.drawable.kupai_unfollow_btn_selector);
                    // The flag is set right after execute() is called, so a second tap shows the
                    // already-followed toast instead of starting another task.
                    activity.followFlag = 1;
                } else {
                    AppUtils.showToastById(activity.activityContext, R.string.follow_has_been);
                }
            }
        } else {
            // The activity's context is cast to KupaiContentActivity, so this works only while
            // that context is the content activity itself.
            CoolYouUtils.showPopup(activity.activityContext, (KupaiContentActivity) activity.activityContext);
        }
    }
}
