/*
 * Opens a private letter with the post's author. The click is always recorded in analytics first.
 * A logged-in user gets LetterContentActivity with the author's id and name plus the user's own id
 * and head URL from the "myinfo" preferences. Otherwise the login popup is shown when online, or a
 * long network toast when offline.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.analytics.agent.EventTracker;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.letter.LetterContentActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

/**
 * 发私信按钮点击事件
 */
class SendLetterClickListener implements View.OnClickListener {
    final KupaiContentActivity activity;
	SendLetterClickListener(KupaiContentActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View view) {
        // Tracked before the login check, so the event counts every tap, logged in or not.
        EventTracker.track(activity.activityContext, "postsendletter", "pass", 1);
        // postContent is read without a null check in this branch, so it must be loaded before the
        // button is usable.
        if (CoolYouUtils.isLoggedIn(activity.activityContext)) {
            SharedPreferences sf = activity.activityContext
                    .getSharedPreferences("myinfo",
                            activity.activityContext.MODE_PRIVATE); // 取出配置文件获取自己的ID
            // Both preference values default to the string "1" when absent.
            String myid = sf.getString("uid", "1");
            String myheadurl = sf.getString("myheadurl", "1");
            Bundle bundle = new Bundle();
            bundle.putString("CommUserID", activity.postContent.AuthorId);
            bundle.putString("CommName", activity.postContent.Author);
            bundle.putString("myUserID", myid);
            bundle.putString("myheadurl", myheadurl);
            Intent intent = new Intent(activity.activityContext,
                    LetterContentActivity.class);
            intent.putExtras(bundle);
            activity.activityContext.startActivity(intent);
        } else {
            // The network check only decides between the login popup and the toast; the logged-in
            // path never checks the network.
            if (AppUtils.isNetworkAvailable(activity.activityContext)) {
                CoolYouUtils.showPopup(activity.activityContext, (KupaiContentActivity) activity.activityContext);
            } else {
                Toast.makeText(activity.activityContext,
                        R.string.check_network, Toast.LENGTH_LONG).show();
            }
        }
    }
}
