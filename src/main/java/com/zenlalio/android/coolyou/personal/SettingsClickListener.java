/*
 * One click handler for UserSet's settings rows, dispatching on the clicked view id. Most rows log
 * an analytics event and start another settings screen. The account row shows user info or starts
 * a login. The check-version row runs a forced Umeng update check that UpdateResponseListener
 * answers. The cache label may ask to clear the cache. The usage row saves the current version as
 * seen. The logout row sends a logout broadcast and closes UserSet.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.analytics.agent.EventTracker;
import com.umeng.update.UmengUpdateAgent;
import com.zenlalio.android.coolyou.LoginHelper;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.service.ServiceAcitivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

class SettingsClickListener implements View.OnClickListener {
    final UserSet activity;

    SettingsClickListener(UserSet activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.usermark_layout == id) {
            // When logged in, the account's user info is shown; if that throws, the logout button
            // is made visible instead. Otherwise a LoginHelper is started with UserSet as its
            // listener.
            if (CoolYouUtils.isLoggedIn(this.activity.appContext)) {
                try {
                    this.activity.zalrelorClient.showUserInfo(this.activity);
                } catch (Exception e) {
                    this.activity.logoutButton.setVisibility(View.VISIBLE);
                }
            } else {
                LoginHelper loginHelper = new LoginHelper(this.activity, false);
                loginHelper.setListener(this.activity);
                loginHelper.startLogin();
            }
        } else if (R.id.img_type_layout == id) {
            EventTracker.onEvent(this.activity.appContext, "setbitmap", "pass", 1);
            this.activity.startActivity(new Intent(this.activity, BitmapSetActivity.class));
        } else if (R.id.msg_auto_layout == id) {
            EventTracker.onEvent(this.activity.appContext, "setnewstip", "pass", 1);
            this.activity.startActivity(new Intent(this.activity, NewsIntervalSetActivity.class));
        } else if (R.id.font_size_layout == id) {
            EventTracker.onEvent(this.activity.appContext, "setfontsize", "pass", 1);
            this.activity.startActivity(new Intent(this.activity, FontSize.class));
        } else if (R.id.get_vip_layout == id) {
            EventTracker.onEvent(this.activity.appContext, "myvip", "pass", 1);
            this.activity.startActivity(new Intent(this.activity, VipVerifyActivity.class));
        } else if (R.id.feedback_layout == id) {
            EventTracker.onEvent(this.activity.appContext, "myservice", "pass", 1);
            this.activity.startActivity(new Intent(this.activity, ServiceAcitivity.class));
        } else if (R.id.set_checkversion == id) {
            EventTracker.onEvent(this.activity.appContext, "setcheckversion", "pass", 1);
            // Checks are allowed on any network and the automatic popup is off. The result reaches
            // only UpdateResponseListener, which chooses between the update dialog and a toast.
            UmengUpdateAgent.setDefault();
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
            UmengUpdateAgent.forceUpdate(this.activity);
        } else if (R.id.about_layout == id) {
            EventTracker.onEvent(this.activity.appContext, "setabout", "pass", 1);
            this.activity.startActivity(new Intent(this.activity, AboutUsActivity.class));
        } else if (R.id.cache_size_text == id) {
            EventTracker.onEvent(this.activity.appContext, "setclearcach", "pass", 1);
            // Clearing is offered only when the label differs from this zero-size string, the same
            // one CacheClearCallback writes after clearing. The test compares display text, so
            // both places must format 0.0 with R.string.cache_size.
            String noCacheString = this.activity.getResources().getString(R.string.cache_size, 0.0);
            String cacheString = this.activity.cacheSizeText.getText().toString();
            if (!cacheString.equals(noCacheString)) {
                this.activity.showConfirmDialog();
            } else {
                Toast.makeText(this.activity, R.string.toast_no_clear_cache_success, Toast.LENGTH_SHORT).show();
            }
        } else if (R.id.usage_layout == id) {
            EventTracker.onEvent(this.activity.appContext, "setversioninfo", "pass", 1);
            // The badge is hidden, and the current version is saved as lastVersionCode with
            // commit, which writes synchronously. Code 521 is then sent to the badge handler from
            // AppState, so the stored value is in place before that message is handled.
            if (this.activity.countBadge.isShown()) {
                this.activity.countBadge.hide();
            }
            this.activity.loginPrefs.edit().putInt("lastVersionCode", this.activity.currentVersion).commit();
            CoolYouUtils.sendMessageWhat(AppState.getInstance().getBadgeHandler(), 521);
            Log.d("UserSet", "UserSet is" + this.activity.currentVersion);
            this.activity.startActivity(new Intent(this.activity, VersionIntroActivity.class));
        } else if (R.id.set_logout == id) {
            this.activity.sendLogoutBroadcast();
            this.activity.finish();
        }
    }
}
