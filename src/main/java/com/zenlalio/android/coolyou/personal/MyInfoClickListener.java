package com.zenlalio.android.coolyou.personal;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.KupaiMyActivity;
import com.zenlalio.android.coolyou.task.MyTaskActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

/**
 * Taps on MyInformationActivity's header, counters and rows, by view id. Settings open signed in
 * or not; every other tap first needs a sign-in.
 */
class MyInfoClickListener implements View.OnClickListener {

    final MyInformationActivity owner;

    MyInfoClickListener(MyInformationActivity owner) {
        this.owner = owner;
    }

    /** The user's follows, fans or visitors; only the first two are opened as the user's own. */
    private Intent people(Intent intent, String type, boolean myInfo) {
        intent.putExtra("type", type);
        intent.putExtra("uid", MyInformationActivity.uid);
        intent.putExtra("myinfo", myInfo);
        return intent.setClass(owner, MyFansActivity.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        if (R.id.me_settings_layout == id) {
            owner.startActivity(new Intent(owner, UserSet.class));
        } else if (!CoolYouUtils.isLoggedIn(owner)) {
            if (!AppUtils.isNetworkAvailable(owner)) {
                owner.showToast(R.string.nonetwork);
            } else {
                LoginHelper loginHelper = new LoginHelper(owner, false);
                loginHelper.setListener(owner);
                loginHelper.startLogin();
            }
        } else if (R.id.me_level_layout == id) {
            // The level row signs in for the day, once.
            if (!AppUtils.isNetworkAvailable(owner)) {
                owner.showToast(R.string.nonetwork);
            } else if (!"1".equals(owner.appState.messageText)) {
                owner.fetchUserInfoRemote();
            }
        } else if (R.id.me_fans_text == id) {
            // As on the Me tab, the profile's "fans" count is of the users followed.
            owner.startActivity(people(intent, "myguanzhu", true));
        } else if (R.id.me_follow_text == id) {
            owner.startActivity(people(intent, "myfans", true));
        } else if (R.id.me_kupai_text == id) {
            owner.startActivity(people(intent, "myvisitor", false));
        } else if (R.id.me_coolpy_text == id) {
            intent.putExtra("uid", MyInformationActivity.uid);
            intent.putExtra("myinfo", true);
            owner.startActivity(intent.setClass(owner, KupaiMyActivity.class));
        } else if (R.id.me_header_layout == id) {
            intent.putExtra("uid", MyInformationActivity.uid);
            intent.putExtra("myheadurl", owner.avatarUrl);
            intent.putExtra("renameflag", owner.renameFlag);
            intent.putExtra("username", owner.userName);
            owner.startActivity(intent.setClass(owner, UserInfoEditActivity.class));
        } else if (R.id.me_reply_layout == id) {
            // The reply badge counts new replies to the user's posts; opening them clears it.
            if (owner.replyBadge.isShown()) {
                owner.replyBadge.hide();
                owner.clearPostBadges();
            }
            owner.hideEmptyInfoBadge();
            owner.infoPrefs.edit().putBoolean("showPostBadge", false).commit();
            owner.startActivity(intent.setClass(owner, MyPostActivity.class));
        } else if (R.id.me_post_layout == id) {
            owner.postBadge.hide();
            owner.startActivity(intent.setClass(owner, MyPostActivity.class));
        } else if (R.id.me_letter_layout == id) {
            if (owner.letterBadge.isShown()) {
                owner.letterBadge.hide();
                owner.clearLetterBadges();
            }
            owner.hideEmptyInfoBadge();
            owner.infoPrefs.edit().putBoolean("showLetterBadge", false).commit();
            owner.startActivity(intent.setClass(owner, MyNewsActivity.class));
        } else if (R.id.me_draft_layout == id) {
            owner.draftBadge.hide();
            owner.infoPrefs.edit().putBoolean("showDraftBadge", false).commit();
            owner.startActivity(intent.setClass(owner, MyDraftActivity.class));
        } else if (R.id.me_favorite_layout == id) {
            owner.startActivity(intent.setClass(owner, MyCollectionActivity.class));
        } else if (R.id.me_task_layout == id) {
            owner.taskBadge.hide();
            owner.clearTaskBadge();
            owner.startActivity(intent.setClass(owner, MyTaskActivity.class));
        }
    }
}
