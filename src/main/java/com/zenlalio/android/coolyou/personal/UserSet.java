/*
 * Settings screen. onCreate sets the title, loads the "myinfo" and "mylogindata" prefs, and wires
 * each row to one click listener. It also shows the current news interval, image quality and font
 * size from their stored codes. The cache size is shown right away and a CacheSizeThread is
 * started. The confirm dialog, the account client callbacks and UserSetHandler carry the rest of
 * the flow, and pending handler work is dropped in onDestroy. onResume replaces the three summary
 * texts with values held in static fields of the sub-setting screens.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.views.BadgeView;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

public class UserSet extends TitleBarActivity implements
        com.zenlalio.android.coolyou.LoginCallback {
    /**
     * Created in onCreate with the activity context. When the user is logged in, initZalrelor
     * replaces it with an instance bound to appContext.
     */
    Zalrelor2 zalrelorClient = null;

    private SharedPreferences infoPrefs;
    SharedPreferences loginPrefs;
    Context appContext;
    /**
     * Read once in onCreate before initViews. A missing value reads as 0, so the count badge shows
     * for any positive version code.
     */
    private int lastVersion;
    int currentVersion;
    private RelativeLayout feedbackLayout, bitmapTypeLayout, newsIntervalLayout,
            fontSizeLayout, aboutLayout, forumLayout, vipLayout;
    public BadgeView countBadge;
    private RelativeLayout renameLayout, countLayout;
    private TextView newsIntervalText, bitmapTypeText, fontSizeText;
    TextView cacheSizeText;
    RelativeLayout loginLayout;
    Button logoutButton;

    TextView totalCountText;
    private TextView countBadgeText;
    /**
     * Reloaded from prefs on each updateCountBadge call. The field default matches the prefs
     * default.
     */
    private String countType = "apkForumCount";
    /**
     * Stays null until showConfirmDialog first runs.
     */
    com.zenlalio.android.coolyou.views.InputDialog confirmDialog = null;


    /**
     * Its pending callbacks and messages are removed in onDestroy.
     */
    Handler handler = new UserSetHandler(this);

    /**
     * Needs lastVersion read and countBadge created first, both of which onCreate does before
     * calling this.
     */
    private void checkBadgeUpdate() {
        currentVersion = AppUtils.getVersionCode(this);
        if (currentVersion > lastVersion) {
            countBadge.show();
        }
    }

    /**
     * Needs infoPrefs and appContext to be set already. The VIP row is hidden when vipflag is "1",
     * which is also the default, and is shown otherwise.
     */
    private void initViews() {
        loginLayout = (RelativeLayout) findViewById(R.id.usermark_layout);
        newsIntervalLayout = (RelativeLayout) findViewById(R.id.msg_auto_layout);
        bitmapTypeText = (TextView) findViewById(R.id.img_type_text);
        bitmapTypeLayout = (RelativeLayout) findViewById(R.id.img_type_layout);
        newsIntervalText = (TextView) findViewById(R.id.msg_auto_text);
        fontSizeLayout = (RelativeLayout) findViewById(R.id.font_size_layout);
        fontSizeText = (TextView) findViewById(R.id.font_size_text);
        vipLayout = (RelativeLayout) findViewById(R.id.get_vip_layout);
        if (infoPrefs.getString("vipflag", "1").equals("1")) {
            vipLayout.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
        }
        vipLayout.setOnClickListener(clickListener);
        renameLayout = (RelativeLayout) findViewById(R.id.name_change_layout);
        renameLayout.setOnClickListener(clickListener);
        countLayout = (RelativeLayout) findViewById(R.id.usage_layout);
        countBadgeText = (TextView) findViewById(R.id.usage_text);
        countBadge = new BadgeView(this, countBadgeText);
        countBadge.setBackgroundResource(R.drawable.messagecentre_bg_badge);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
        logoutButton = (Button) findViewById(R.id.set_logout);
        forumLayout = (RelativeLayout) findViewById(R.id.forum_title_layout);
        forumLayout.setOnClickListener(clickListener);
        totalCountText = (TextView) findViewById(R.id.usermark_text);
        new CacheSizeThread(this).start();
        loginLayout.setOnClickListener(clickListener);
        newsIntervalLayout.setOnClickListener(clickListener);
        bitmapTypeLayout.setOnClickListener(clickListener);
        fontSizeLayout.setOnClickListener(clickListener);
        countLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        logoutButton.setOnClickListener(clickListener);
        cacheSizeText.setOnClickListener(clickListener);
        findViewById(R.id.set_checkversion).setOnClickListener(clickListener);

        // cache_size is a format string whose argument is the image cache size in megabytes.
        cacheSizeText.setText(getResources().getString(R.string.cache_size, CoolYouUtils.getImageCacheSizeMb(appContext)));
        // Runs before initZalrelor, so it still uses the client made in onCreate.
        updateCountBadge();
        if (CoolYouUtils.isLoggedIn(appContext)) {
            initZalrelor();
        }
    }

    private void initZalrelor() {
        // Replaces the onCreate client with one bound to appContext. The default account lookup
        // then reports to AuthCallback.
        zalrelorClient = Zalrelor2.createInstance(appContext, "YOUR_APP_ID",
                "YOUR_APP_KEY");
        zalrelorClient.getDefaultAccount(appContext,
                new AuthCallback(this));
    }

    /**
     * Maps the codes "0" to "3" onto the four frequency labels, with "3" as the default. Any other
     * code leaves the text as it was laid out.
     */
    private void showNewsIntervalText() {
        String shareType = infoPrefs.getString("newsIntervalType", "3");
        if (shareType.equals("0")) {
            newsIntervalText
                    .setText(R.string.settings_auto_sync_frequency_close);
        } else if (shareType.equals("1")) {
            newsIntervalText
                    .setText(R.string.settings_auto_sync_frequency_half_hour);
        } else if (shareType.equals("2")) {
            newsIntervalText.setText(R.string.settings_auto_sync_frequency_one);
        } else if (shareType.equals("3")) {
            newsIntervalText
                    .setText(R.string.settings_auto_sync_frequency_three);
        }
    }

    /**
     * Same mapping for image quality, with "0" as the default.
     */
    private void showBitmapTypeText() {
        String bitmapType = infoPrefs.getString("bitmapType", "0");
        if (bitmapType.equals("0")) {
            bitmapTypeText.setText(R.string.imgtype_auto);
        } else if (bitmapType.equals("1")) {
            bitmapTypeText.setText(R.string.imgtype_hight);
        } else if (bitmapType.equals("2")) {
            bitmapTypeText.setText(R.string.imgtype_normal);
        } else if (bitmapType.equals("3")) {
            bitmapTypeText.setText(R.string.imgtype_no);
        }
    }

    /**
     * Codes run from "0" for the largest label to "3" for the smallest, with "3" as the default.
     */
    private void showFontSizeText() {
        String shareType = infoPrefs.getString("fontSizeSelect", "3");
        if (shareType.equals("0")) {
            fontSizeText.setText(R.string.setting_fontsize_super);
        } else if (shareType.equals("1")) {
            fontSizeText.setText(R.string.setting_fontsize_big);
        } else if (shareType.equals("2")) {
            fontSizeText.setText(R.string.setting_fontsize_normal);
        } else if (shareType.equals("3")) {
            fontSizeText.setText(R.string.setting_fontsize_small);
        }
    }

    @Override
    public void onLoginDone() {
        // After a login, only the choice between the login and logout entries is refreshed.
        updateCountBadge();
    }

    private View.OnClickListener clickListener = new SettingsClickListener(this);

    final void showConfirmDialog() {
        // A new dialog is created on each call. The title is set after show, and a touch outside
        // cancels the dialog. The clear flow continues in CacheClearCallback.
        confirmDialog = new com.zenlalio.android.coolyou.views.InputDialog(UserSet.this, R.style.dialog_fullscreen);
        confirmDialog.setListener(new CacheClearCallback(this));
        confirmDialog.show();
        confirmDialog.setTitle(getResources().getString(
                R.string.personal_settings_confirm_toast));
        confirmDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Does nothing when logged out. Because && short-circuits, isSSOEnabled() is called only when
     * countType is "apkZalreLorCount", and in that case the login entry replaces the logout
     * button.
     */
    private void updateCountBadge() {
        countType = infoPrefs.getString("countType", "apkForumCount");
        if (CoolYouUtils.isLoggedIn(appContext)) {
            if (countType.equals("apkZalreLorCount")
                    && zalrelorClient.isSSOEnabled()) {
                logoutButton.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            } else {
                logoutButton.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
            }
        }
    }

    final void sendLogoutBroadcast() {
        // Sent through the application context with no extras.
        Intent intent = new Intent("com.zalrelor.forum.LOGOUT");
        appContext.sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        super.initTitleBar();
        titleBar.setTitleText(getResources().getString(
                R.string.personal_settings_title));
        // appContext is the base context. Both prefs files are opened before initViews reads them.
        appContext = getBaseContext();
        zalrelorClient = Zalrelor2.createInstance(this, "YOUR_APP_ID",
                "YOUR_APP_KEY");
        infoPrefs = getSharedPreferences("myinfo", Context.MODE_PRIVATE);
        loginPrefs = getSharedPreferences("mylogindata", Context.MODE_PRIVATE);
        lastVersion = loginPrefs.getInt("lastVersionCode", 0);
        initViews();
        showNewsIntervalText();
        showBitmapTypeText();
        showFontSizeText();
        checkBadgeUpdate();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // When a static value from a sub-setting screen is non-null, it replaces the prefs-based
        // text set in onCreate. A null value keeps the current text, and an unknown code changes
        // nothing.
        if (NewsIntervalSetActivity.defaultInterval != null) {
            if (NewsIntervalSetActivity.defaultInterval.equals("0")) {
                newsIntervalText
                        .setText(R.string.settings_auto_sync_frequency_close);
            } else if (NewsIntervalSetActivity.defaultInterval.equals("1")) {
                newsIntervalText
                        .setText(R.string.settings_auto_sync_frequency_half_hour);
            } else if (NewsIntervalSetActivity.defaultInterval.equals("2")) {
                newsIntervalText
                        .setText(R.string.settings_auto_sync_frequency_one);
            } else if (NewsIntervalSetActivity.defaultInterval.equals("3")) {
                newsIntervalText
                        .setText(R.string.settings_auto_sync_frequency_three);
            }
        }
        if (BitmapSetActivity.bitmapType != null) {
            if (BitmapSetActivity.bitmapType.equals("0")) {
                bitmapTypeText.setText(R.string.imgtype_auto);
            } else if (BitmapSetActivity.bitmapType.equals("1")) {
                bitmapTypeText.setText(R.string.imgtype_hight);
            } else if (BitmapSetActivity.bitmapType.equals("2")) {
                bitmapTypeText.setText(R.string.imgtype_normal);
            } else if (BitmapSetActivity.bitmapType.equals("3")) {
                bitmapTypeText.setText(R.string.imgtype_no);
            }
        }
        if (FontSize.selectedFontSize != null) {
            if (FontSize.selectedFontSize.equals("0")) {
                fontSizeText.setText(R.string.setting_fontsize_super);
            } else if (FontSize.selectedFontSize.equals("1")) {
                fontSizeText.setText(R.string.setting_fontsize_big);
            } else if (FontSize.selectedFontSize.equals("2")) {
                fontSizeText.setText(R.string.setting_fontsize_normal);
            } else if (FontSize.selectedFontSize.equals("3")) {
                fontSizeText.setText(R.string.setting_fontsize_small);
            }
        }
        // super.onResume runs only after the three texts are updated.
        super.onResume();
    }

}
