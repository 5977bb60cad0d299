/*
 * Builds the personal page. onCreate binds the views and attaches a badge to five row labels. It
 * then restores badge visibility from saved flags and the version code, and fills the header from
 * the cached profile or with placeholder zeros. Profile values come from the "myinfo" prefs, the
 * last-run version code from "mylogindata", and the task badge flag from a file opened in
 * multi-process mode. Remote refreshes run as tasks that report to dataListener, and tab-level
 * badges are changed by sending message codes to the shared main handler. A receiver for two news
 * alarm actions is registered at the end of onCreate and released in handleDestroy.
 */
package com.zenlalio.android.coolyou.personal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.NoticeTask;
import com.zenlalio.android.coolyou.menu.ProfileTask;
import com.zenlalio.android.coolyou.menu.SignInTask;
import com.zenlalio.android.coolyou.views.BadgeView;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.GifView;

/**
 * The "me" page. It shows the cached profile from the "myinfo" prefs and badge state kept in three
 * prefs files. handleResume, handlePause and handleDestroy run from the activity's own onResume,
 * onPause and onDestroy.
 */
@SuppressLint({"ResourceAsColor", "HandlerLeak"})
public class MyInformationActivity extends BaseActivity implements
        com.zenlalio.android.coolyou.LoginCallback {
    // Passed as the result listener to each remote task started here: SignInTask, ProfileTask and
    // NoticeTask.
    PersonalInfo dataListener = new PersonalInfo(this);
    SharedPreferences loginPrefs;
    SharedPreferences infoPrefs;
    private SharedPreferences badgePrefs;
    // The app-wide handler taken from AppState in onCreate. showTaskBadge sends it code 60001 and
    // hideEmptyInfoBadge sends it code 60002.
    com.zenlalio.android.coolyou.menu.MainHandler tabController;

    // Compared with currentVersion in checkVersionBadge. A current code above the saved one shows
    // the task badge.
    private int lastVersion;
    private int currentVersion;

    public BadgeView postBadge;
    public BadgeView replyBadge;
    public BadgeView letterBadge;
    public BadgeView draftBadge;
    public BadgeView taskBadge;
    // Combined unread count that is stored and broadcast by the two clear methods. After either
    // clear it equals whichever of the post and letter counts was kept.
    int totalNum;
    private int totalLetterNum;
    private int postNewNum;
    String renameFlag;
    private String vipFlag;
    private String shenDian, shenJi;
    String avatarUrl;
    // Static, so it holds the uid from the latest loadUserInfo on any instance. It is null when
    // "myinfo" has no uid.
    static String uid;
    String userName;
    Context activityContext;
    private Context appContext;
    // Name of the prefs file that holds showTaskBadge.
    private static String prefsName = "coolyou_properties";
    private ScrollView scrollView;
    // Decoded once in onCreate. It is reused for the logged-out view and whenever the avatar is
    // not loaded by URL.
    private Bitmap defaultAvatar;
    private TextView fansCountText, followersCountText, viewsCountText,
            coolpysCountText;
    private ImageView avatarView;
    private TextView nameText;
    private TextView levelText;
    private TextView shenDianText;
    private TextView replyText, postText, draftText, letterText, taskText,
            signText, favoriteText;
    private ImageView vipIcon;
    ImageView signIcon;
    GifView signGif;
    public com.zenlalio.android.coolyou.AppState appState;
    private RelativeLayout headerLayout, replyLayout, letterLayout, postLayout,
            draftLayout, taskLayout, levelLayout, settingsLayout, favoriteLayout;

    // Only commits the flag, so later calls to showTaskBadgeIfSet leave the badge hidden. It does
    // not hide a badge already on screen.
    final void clearTaskBadge() {
        badgePrefs.edit().putBoolean("showTaskBadge", false).commit();
    }

    // Set to null once it is unregistered, so a second unregister call does nothing instead of
    // passing an unregistered receiver to unregisterReceiver.
    private BroadcastReceiver newsReceiver = new MyInfoNewsReceiver(this);

    // Both news alarm actions share one filter and one receiver.
    private void registerNewsReceiver() {
        if (newsReceiver != null) {
            IntentFilter filter = new IntentFilter();
            if (filter != null) {
                filter.addAction("com.zenlalio.android.coolyou.newsalarm");
                filter.addAction("com.zenlalio.android.coolyou.canclenewsalarm");
                this.registerReceiver(newsReceiver, filter);
            }
        }
    }

    private void unregisterNewsReceiver() {
        if (newsReceiver != null) {
            this.unregisterReceiver(newsReceiver);
            newsReceiver = null;
        }
    }

    // One listener instance is shared by every view wired in bindViews.
    View.OnClickListener clickListener = new MyInfoClickListener(this);

    // Uses the application context rather than the activity. messageId is a string resource id.
    public void showToast(int messageId) {
        Toast.makeText(appContext, messageId, Toast.LENGTH_LONG).show();
    }

    // Rebuilds the header from the "myinfo" prefs and then closes the shared loading dialog.
    @Override
    public void onLoginDone() {
        loadUserInfo();
        CoolYouUtils.dismissLoadingDialog();
    }

    // Logged-out view. Each count shows "0", a newline, then its label. The avatar falls back to
    // the bundled bitmap and the VIP icon is removed from layout. The shen dian line is made
    // invisible but keeps its space, and the level text uses the unlogged color.
    final void showDefaultInfo() {
        String fansText = "0\n"
                + getResources().getString(R.string.tw_fans_count);
        String followersText = "0\n"
                + getResources().getString(R.string.tw_follow_count);
        String viewsText = "0\n"
                + getResources().getString(R.string.tw_views_count);
        String coolpysText = "0\n"
                + getResources().getString(R.string.tw_coolpy_count);
        avatarView.setImageBitmap(defaultAvatar);
        vipIcon.setVisibility(View.GONE);
        nameText.setText(getResources().getString(R.string.unlogged));
        levelText.setText(getResources().getString(R.string.unlogged_level));
        levelText.setTextColor(getResources()
                .getColor(R.color.unlogged_level));
        shenDianText.setVisibility(View.INVISIBLE);
        fansCountText.setText(fansText);
        followersCountText.setText(followersText);
        viewsCountText.setText(viewsText);
        coolpysCountText.setText(coolpysText);
        signText.setText(getResources().getString(R.string.no_sign));
    }

    // Every field that is shown has a default, so only uid, avatar status and avatar URL can be
    // null. Each count is shown as its stored number, a newline, then its label. For example, a
    // fans value of "12" becomes "12\n" followed by the fans label. uid, renameFlag and avatarUrl
    // are also kept on fields for use outside this method.
    final void loadUserInfo() {
        uid = infoPrefs.getString("uid", null);
        String avatarStatus = infoPrefs.getString("avatarstatus", null);
        renameFlag = infoPrefs.getString("renameflag", "1");
        vipFlag = infoPrefs.getString("vipflag", "1");
        avatarUrl = infoPrefs.getString("myheadurl", null);
        userName = infoPrefs.getString("username",
                getString(R.string.address_default_name));
        shenDian = infoPrefs.getString("shendian", "0");
        shenJi = infoPrefs.getString("shenji", "0");
        String fans = infoPrefs.getString("fans", "0");
        String follow = infoPrefs.getString("followers", "0");
        String views = infoPrefs.getString("views", "0");
        String coolpys = infoPrefs.getString("coolpys", "0");
        String fansText = fans + "\n"
                + getResources().getString(R.string.tw_fans_count);
        String followersText = follow + "\n"
                + getResources().getString(R.string.tw_follow_count);
        String viewsText = views + "\n"
                + getResources().getString(R.string.tw_views_count);
        String coolpysText = coolpys + "\n"
                + getResources().getString(R.string.tw_coolpy_count);
        // The avatar is loaded by URL unless the URL is missing or empty or the stored status is
        // "0". Otherwise the bundled default bitmap is used.
        if (avatarUrl != null && !"".equals(avatarUrl) && !"0".equals(avatarStatus)) {
            appState.imageLoader.showImage(avatarUrl, avatarView);
        } else {
            avatarView.setImageBitmap(defaultAvatar);
        }
        fansCountText.setText(fansText);
        followersCountText.setText(followersText);
        viewsCountText.setText(viewsText);
        coolpysCountText.setText(coolpysText);
        nameText.setText(userName);
        // A flag of "1" shows the icon and any other flag hides it.
        if (vipFlag.equals("1")) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        // The level line is the title, a tab, then shenJi. The shen dian line is made visible
        // again because showDefaultInfo may have hidden it.
        levelText.setText(getResources().getString(R.string.redMaster) + "\t"
                + shenJi);
        levelText.setTextColor(getResources().getColor(
                R.color.action_bar_title_color));
        shenDianText.setVisibility(View.VISIBLE);
        shenDianText.setText(getResources().getString(
                R.string.tw_lv_shen_dian)
                + "\t" + shenDian);
        levelLayout.setVisibility(View.VISIBLE);
        replyText.setText(getResources().getString(R.string.me_my_request));
        favoriteText
                .setText(getResources().getString(R.string.me_my_favourite));
        // Depends on appState.messageText and statusText already being filled.
        updateSignText();
    }

    // The task starts first, and then the static sign icon is swapped for the loading animation.
    // Both views are handed to SignInTask along with dataListener.
    final void fetchUserInfoRemote() {
        new SignInTask(this, signGif, signIcon, dataListener).execute();
        signGif.setVisibility(View.VISIBLE);
        signIcon.setVisibility(View.GONE);
        signText.setText(R.string.score_none);
    }

    // Gets the application context, while the sign-in and notice tasks get the activity.
    final void fetchUnreadCounts() {
        new ProfileTask(appContext, dataListener).execute();
    }

    // Sends only the message. The callers show their own task badge before calling this.
    final void showTaskBadge() {
        CoolYouUtils.sendMessageWhat(tabController, 60001);
    }

    // Clears the tab's info flag only when none of the reply, letter and task badges reports
    // isShown. The post and draft badges are not checked. The flag is committed before message
    // 60002 is sent.
    final void hideEmptyInfoBadge() {
        if (replyBadge.isShown() || letterBadge.isShown() || taskBadge.isShown()) {
            return;
        } else {
            infoPrefs.edit().putBoolean("showInfoBadge", false).commit();
            CoolYouUtils.sendMessageWhat(tabController, 60002);
        }
    }

    // Zeroes the post count and keeps the letter count as the new total. For example, postNewNum 3
    // and totalLetterNum 2 give totalNum 2, which is stored and broadcast.
    final void clearLetterBadges() {
        infoPrefs.edit().putInt("postNewNum", 0).commit();
        totalLetterNum = infoPrefs.getInt("totalLetterNum", 0);
        totalNum = totalLetterNum;
        infoPrefs.edit().putInt("totalNum", totalNum).commit();
        CoolYouUtils.sendShowNumBroadcast(activityContext, totalNum);
    }

    // Zeroes the letter count and keeps the post count as the new total. For example, postNewNum 3
    // and totalLetterNum 2 give totalNum 3.
    final void clearPostBadges() {
        infoPrefs.edit().putInt("totalLetterNum", 0).commit();
        postNewNum = infoPrefs.getInt("postNewNum", 0);
        totalNum = postNewNum;
        infoPrefs.edit().putInt("totalNum", totalNum).commit();
        CoolYouUtils.sendShowNumBroadcast(activityContext, totalNum);
    }

    // A missing lastVersionCode reads as 0, so any positive version code shows the badge. The
    // saved code is not updated here.
    private void checkVersionBadge() {
        lastVersion = loginPrefs.getInt("lastVersionCode", 0);
        currentVersion = AppUtils.getVersionCode(this);
        if (currentVersion > lastVersion) {
            taskBadge.show();
            Log.d("MyInformationActivity", "setBadge show" + currentVersion);
            showTaskBadge();
        }
    }

    // Each badge attaches to a row's text view, so bindViews must have run first.
    private void createBadges() {
        postBadge = new BadgeView(this, postText);
        postBadge.setBackgroundResource(R.drawable.messagecentre_bg_badge);
        replyBadge = new BadgeView(this, replyText);
        replyBadge.setBackgroundResource(R.drawable.messagecentre_bg_badge);
        draftBadge = new BadgeView(this, draftText);
        draftBadge.setBackgroundResource(R.drawable.messagecentre_bg_badge);
        letterBadge = new BadgeView(this, letterText);
        letterBadge.setBackgroundResource(R.drawable.messagecentre_bg_badge);
        taskBadge = new BadgeView(this, taskText);
        taskBadge.setBackgroundResource(R.drawable.messagecentre_bg_badge);
    }

    // The saved post flag drives replyBadge, while the letter and draft flags drive their own
    // badges. Each flag defaults to false.
    private void showSavedBadges() {
        Boolean showPost = infoPrefs.getBoolean("showPostBadge", false);
        Boolean showLetter = infoPrefs.getBoolean("showLetterBadge", false);
        Boolean showDraft = infoPrefs.getBoolean("showDraftBadge", false);
        if (showPost) {
            replyBadge.show();
        }
        if (showLetter) {
            letterBadge.show();
        }
        if (showDraft) {
            draftBadge.show();
        }
    }

    // When the multi-process flag is true, the badge is shown and code 60001 is sent. This can
    // happen on the same create as checkVersionBadge, so the code may be sent twice.
    private void showTaskBadgeIfSet() {
        Boolean showTask = badgePrefs.getBoolean("showTaskBadge", false);
        if (showTask) {
            taskBadge.show();
            showTaskBadge();
        }
    }

    // Must run before createBadges and before anything writes to these views. The loading
    // animation gets its movie resource once here, and only its visibility changes later.
    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.me_settings_scrollview);
        headerLayout = (RelativeLayout) findViewById(R.id.me_header_layout);
        vipIcon = (ImageView) findViewById(R.id.me_yulong_identity);
        fansCountText = (TextView) findViewById(R.id.me_fans_text);
        followersCountText = (TextView) findViewById(R.id.me_follow_text);
        viewsCountText = (TextView) findViewById(R.id.me_kupai_text);
        coolpysCountText = (TextView) findViewById(R.id.me_coolpy_text);
        headerLayout.setOnClickListener(clickListener);
        fansCountText.setOnClickListener(clickListener);
        followersCountText.setOnClickListener(clickListener);
        viewsCountText.setOnClickListener(clickListener);
        coolpysCountText.setOnClickListener(clickListener);
        avatarView = (ImageView) findViewById(R.id.me_photo_image);
        nameText = (TextView) findViewById(R.id.me_name_text);
        levelText = (TextView) findViewById(R.id.me_honour_text);
        shenDianText = (TextView) findViewById(R.id.me_lv_text);
        replyLayout = (RelativeLayout) findViewById(R.id.me_reply_layout);
        replyText = (TextView) findViewById(R.id.me_reply_text);
        letterLayout = (RelativeLayout) findViewById(R.id.me_letter_layout);
        letterText = (TextView) findViewById(R.id.me_letter_text);
        letterLayout.setOnClickListener(clickListener);
        draftLayout = (RelativeLayout) findViewById(R.id.me_draft_layout);
        draftText = (TextView) findViewById(R.id.me_draft_text);
        draftLayout.setOnClickListener(clickListener);
        favoriteLayout = (RelativeLayout) findViewById(R.id.me_favorite_layout);
        favoriteText = (TextView) findViewById(R.id.me_favorite_text);
        postLayout = (RelativeLayout) findViewById(R.id.me_post_layout);
        postText = (TextView) findViewById(R.id.me_post_text);
        taskLayout = (RelativeLayout) findViewById(R.id.me_task_layout);
        taskText = (TextView) findViewById(R.id.me_task_text);
        signText = (TextView) findViewById(R.id.tw_me_sign_text);
        signIcon = (ImageView) findViewById(R.id.tw_me_sign_icon);
        signGif = (GifView) findViewById(R.id.tw_score_count);
        signGif.setMovieResource(R.raw.listview_loadmore);
        levelLayout = (RelativeLayout) findViewById(R.id.me_level_layout);
        settingsLayout = (RelativeLayout) findViewById(R.id.me_settings_layout);
        replyLayout.setOnClickListener(clickListener);
        postLayout.setOnClickListener(clickListener);
        favoriteLayout.setOnClickListener(clickListener);
        taskLayout.setOnClickListener(clickListener);
        levelLayout.setOnClickListener(clickListener);
        settingsLayout.setOnClickListener(clickListener);
    }

    // When logged in and messageText is "1", the text is the prefix, then statusText, then the
    // suffix; for example, 5 days is joined between the two strings. messageText must be non-null
    // whenever the user is logged in, because equals is called on it.
    public void updateSignText() {
        // Built before the login check, so a null statusText becomes the text "null" inside the
        // string.
        String signNum = getResources().getString(R.string.score_continue)
                + appState.statusText + getResources().getString(R.string.score_day);
        if (CoolYouUtils.isLoggedIn(this)) {
            if (appState.messageText.equals("1")) {
                signText.setText(signNum);
                signIcon.setVisibility(View.INVISIBLE);
                signGif.setVisibility(View.INVISIBLE);
            } else {
                signText.setText(getResources().getString(R.string.no_sign));
                signIcon.setVisibility(View.VISIBLE);
                signGif.setVisibility(View.GONE);
            }
        } else {
            signText.setText(getResources().getString(R.string.no_sign));
            signIcon.setVisibility(View.VISIBLE);
            signGif.setVisibility(View.GONE);
        }
    }

    // The tab info badge is checked first, while the badge views still hold their earlier state.
    // NoticeTask runs only when neither the reply nor the letter badge is shown.
    public void handleResume() {
        Log.d("MyInformationActivity", "onResumeFake");
        hideEmptyInfoBadge();
        if (CoolYouUtils.isLoggedIn(activityContext)) {
            // Unread counts are refreshed on every resume while logged in.
            fetchUnreadCounts();
            if (!replyBadge.isShown() && !letterBadge.isShown()) {
                new NoticeTask(this, tabController, dataListener).execute();
            }
        }
    }

    // Only logs.
    public void handlePause() {
        Log.d("MyInformationActivity", "onPauseFake");
    }

    // Releases the receiver registered in onCreate.
    public void handleDestroy() {
        Log.d("MyInformationActivity", "onDestoryFake");
        unregisterNewsReceiver();
    }

    public void scrollToTop() {
        // Resets the page to its top-left corner. scrollView is only set once bindViews has run.
        scrollView.scrollTo(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleResume();
    }

    @Override
    protected void onPause() {
        // The hooks run after super in onResume but before super in onPause and onDestroy.
        handlePause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handleDestroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        activityContext = this;
        // AppState supplies the main handler here and, later, the image loader and the sign texts
        // that updateSignText reads.
        appState = com.zenlalio.android.coolyou.AppState.getInstance();
        appContext = com.zenlalio.android.coolyou.AppState.getApplicationContext();
        tabController = appState.getMainHandler();
        loginPrefs = getSharedPreferences("mylogindata", Context.MODE_PRIVATE);
        infoPrefs = getSharedPreferences("myinfo", Context.MODE_PRIVATE);
        // shared across processes
        badgePrefs = getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
        defaultAvatar = BitmapFactory.decodeResource(
                activityContext.getResources(),
                R.drawable.tw_me_default_avatar);
        // The order matters: first the views, then the badges attached to them, then the saved
        // badge states, then the header.
        bindViews();
        createBadges();
        showSavedBadges();
        checkVersionBadge();
        showTaskBadgeIfSet();
        if (CoolYouUtils.isLoggedIn(activityContext)) {
            loadUserInfo();
        } else {
            showDefaultInfo();
        }
        registerNewsReceiver();
    }
}
