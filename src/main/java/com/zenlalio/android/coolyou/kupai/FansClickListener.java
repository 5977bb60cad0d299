/*
 * Opens the fans and follow lists of the post's author in FansInfomationActivity, passing the
 * author id as the "uid" extra; without a network it only shows a short toast.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.FansInfomationActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;

/**
 * 查看发帖用户的粉丝列表
 */
class FansClickListener implements View.OnClickListener {
    final KupaiContentActivity activity;
	FansClickListener(KupaiContentActivity kupaiContentActivity) {
		this.activity = kupaiContentActivity;
	}

	
    @Override
    public void onClick(View v) {
        // The network check comes first, so no activity is started while offline.
        if (!AppUtils.isNetworkAvailable(activity.activityContext)) {
            Toast.makeText(activity.activityContext, R.string.check_network,
                    Toast.LENGTH_SHORT).show();
        } else {
            //获取帖主的粉丝列表和关注列表
            Intent intent = new Intent();
            intent.setClass(activity.activityContext,
                    FansInfomationActivity.class);
            // postContent must already be loaded here; this branch reads AuthorId without a null
            // check.
            intent.putExtra("uid",
                    activity.postContent.AuthorId);
            activity.activityContext.startActivity(intent);
        }
    }
}
