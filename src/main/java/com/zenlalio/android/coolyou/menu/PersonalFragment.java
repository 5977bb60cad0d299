/*
 * Builds the personal page: a themed header with avatar, name, level and four counts, plus rows
 * for posts, letters, drafts, collection, tasks, settings and sign-in, several carrying a badge.
 * The header is drawn from cached values in the info preferences, in either a signed-in or a
 * signed-out form, and badges are restored from stored flags each time the view is created. Clicks
 * go to PersonalClickListener, login broadcasts go to NewsAlarmReceiver, and a theme choice
 * returns through onActivityResult. ProfileTask and NoticeTask refresh data on resume and when the
 * page becomes visible. Badge changes reach the main handler as messages 60001 and 60002.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.BaseFragment;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.PersonThemesActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.BadgeView;
import com.zenlalio.android.coolyou.views.ConfirmDialog;
import com.zenlalio.android.coolyou.views.GifView;

public class PersonalFragment extends BaseFragment implements LoginCallback {
    private LinearLayout headerLayout;
    private ImageView vipIcon;
    private ImageView verifiedIcon;
    private ImageView rankIcon;
    private TextView fansCount;
    private TextView followersCount;
    private TextView viewsCount;
    private TextView coolpyCount;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView levelText;
    private View loadingView;
    private ScrollView scrollView;
    private TextView shenjiText;
    private TextView shendianText;
    private RelativeLayout postLayout;
    private TextView postText;
    private RelativeLayout letterLayout;
    private TextView letterText;
    private RelativeLayout draftLayout;
    private TextView draftText;
    private RelativeLayout collectionLayout;
    private TextView collectionText;
    private RelativeLayout taskLayout;
    private TextView taskText;
    private RelativeLayout settingsLayout;
    private TextView settingsText;
    private RelativeLayout signLayout;
    private TextView signText;
    /**
     * Package-visible so SignInTask can switch them when the sign answer arrives.
     */
    ImageView signIcon;
    GifView signGif;
    
    /**
     * Public so PersonalClickListener can hide them. They are null until onCreateView has run
     * createBadges.
     */
    public BadgeView taskBadge;
    public BadgeView postBadge;
    public BadgeView letterBadge;
    public BadgeView draftBadge;
    public BadgeView settingsBadge;
    ImageView coolpyIcon;
    /**
     * Compared in showVersionBadge; lastVersionCode comes from the login preferences, with 0 when
     * unset.
     */
    private int lastVersionCode;
    private int currentVersionCode;
    private String vipFlag;

    /*
     * user information
     */
    static String userId;
    /**
     * These fields, like the static userId, are set from the info preferences by showLoggedInView
     * and sent as extras by PersonalClickListener; themeIndex also changes in applyTheme.
     */
    String renameFlag;
    String headUrl;
    String userName;
    int themeIndex;
    private String shendian;
    private String shenji;

    /**
     * Decoded on each view creation and reused for the signed-out view and for accounts without a
     * usable avatar.
     */
    private Bitmap defaultAvatar;

    /*
     * messages
     */
    private int totalCoolpyNum;
    /**
     * Scratch copies of stored counts. They are reloaded from the info preferences each time a
     * total is recomputed, so the preferences remain the source of the numbers.
     */
    private int totalLetterNum;
    
    private int postNewNum;
    int totalNum;

    /**
     * propertiesPrefs is opened in multi-process mode and is used here only for the task badge
     * flag; loginPrefs is read here for lastVersionCode, and infoPrefs holds the rest.
     */
    private SharedPreferences propertiesPrefs;
    SharedPreferences loginPrefs;
    SharedPreferences infoPrefs;
    private static String prefsName = "coolyou_properties";

    /**
     * Handed to SignInTask so the ProfileTask it starts reports here; onCreate registers a
     * separate BadgeHandler instance with appState.
     */
    BadgeHandler dataLoader = new BadgeHandler(this);
    /**
     * Taken from appState in onCreate; notifyBadgeUpdate and hideEmptyInfoBadge send it messages
     * 60001 and 60002.
     */
    MainHandler notifier;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The preferences are opened here because onCreate runs before onCreateView, whose setup
        // reads badge flags, the version code and user info from them.
        loginPrefs = context.getSharedPreferences("mylogindata",
                context.MODE_PRIVATE);
        infoPrefs = context.getSharedPreferences("myinfo",
                context.MODE_PRIVATE);
        propertiesPrefs = context.getSharedPreferences(prefsName,
                context.MODE_MULTI_PROCESS);
        notifier = appState.getMainHandler();
        /*
         * register badge data loader
         */
        appState.setBadgeHandler(new BadgeHandler(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_personal, container, false);

        defaultAvatar = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.avatar_default_login);
        
        // Order matters: views are bound before badges attach to their text views, and badges
        // exist before the steps that show them or that hideEmptyInfoBadge checks.
        bindViews(rootView);
        createBadges();
        showBadges();
        showVersionBadge();
        showTaskBadgeIfNeeded();
        
        // The first draw uses stored data only; fresh profile data comes later from the
        // ProfileTask started in onResume.
        if (CoolYouUtils.isLoggedIn(context)) {
            showLoggedInView();
        } else {
            showLoggedOutView();
        }

        // Listens for the two login actions until onDestroy unregisters it.
        registerNewsReceiver();

        return rootView;
    }
    
    @Override
    public void onDestroy() {
        // Unregistering also nulls newsReceiver, so a second call, or any later registration
        // attempt, is skipped.
        unregisterNewsReceiver();
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        // Runs before the refresh, so the info flag is cleared when no badge is left.
        hideEmptyInfoBadge();
        if (CoolYouUtils.isLoggedIn(context)) {
            fetchUserInfo();
            // A NoticeTask is started only when neither the post nor the letter badge is showing.
            if (!postBadge.isShown() && !letterBadge.isShown()) {
                new NoticeTask(this).execute();
            }
        }
        super.onResume();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // postBadge is null until onCreateView runs, and this hint may arrive before the view
        // exists, so the check skips the refresh until then; after that it repeats the onResume
        // steps.
        if (isVisibleToUser && postBadge != null) {
            hideEmptyInfoBadge();
            if (CoolYouUtils.isLoggedIn(context)) {
                fetchUserInfo();
                if (!postBadge.isShown() && !letterBadge.isShown()) {
                    new NoticeTask(this).execute();
                }
            }
        }
    }

    private void bindViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.personal_scroll_view);
        headerLayout = (LinearLayout) view
                .findViewById(R.id.my_header_container);
        vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
        verifiedIcon = (ImageView) view.findViewById(R.id.verified_icon);
        rankIcon = (ImageView) view.findViewById(R.id.rank_icon);
        fansCount = (TextView) view.findViewById(R.id.fans_count_lvl);
        followersCount = (TextView) view.findViewById(R.id.followers_count_lvl);
        viewsCount = (TextView) view.findViewById(R.id.views_count_lvl);
        coolpyCount = (TextView) view.findViewById(R.id.coolpy_count_lvl);
        coolpyIcon = (ImageView) view.findViewById(R.id.coolpy_icon);
        // The header, the four counts, the avatar, the name and all the rows share one
        // PersonalClickListener, which tells them apart by view id.
        headerLayout.setOnClickListener(clickListener);
        fansCount.setOnClickListener(clickListener);
        followersCount.setOnClickListener(clickListener);
        viewsCount.setOnClickListener(clickListener);
        coolpyCount.setOnClickListener(clickListener);

        avatarImage = (ImageView) view.findViewById(R.id.avatar_image_lvl);
        avatarImage.setOnClickListener(clickListener);
        nameText = (TextView) view.findViewById(R.id.name_text);
        nameText.setOnClickListener(clickListener);
        levelText = (TextView) view.findViewById(R.id.level_text);
        loadingView = view.findViewById(R.id.name_loading);
        shenjiText = (TextView) view.findViewById(R.id.shenji_text);
        shendianText = (TextView) view.findViewById(R.id.shendian_text);

        postLayout = (RelativeLayout) view
                .findViewById(R.id.list_new_container);
        postText = (TextView) view.findViewById(R.id.list_new_text);
        letterLayout = (RelativeLayout) view
                .findViewById(R.id.list_news_container);
        letterText = (TextView) view.findViewById(R.id.list_news_text);
        letterLayout.setOnClickListener(clickListener);
        draftLayout = (RelativeLayout) view
                .findViewById(R.id.list_draft_container);
        draftText = (TextView) view.findViewById(R.id.list_draft_text);
        draftLayout.setOnClickListener(clickListener);
        collectionLayout = (RelativeLayout) view
                .findViewById(R.id.list_collection_container);
        collectionText = (TextView) view.findViewById(R.id.list_collection_text);
        taskLayout = (RelativeLayout) view
                .findViewById(R.id.list_task_container);
        taskText = (TextView) view.findViewById(R.id.list_task_text);
        settingsLayout = (RelativeLayout) view
                .findViewById(R.id.list_setting_container);
        settingsText = (TextView) view.findViewById(R.id.list_setting_text);

        signText = (TextView) view.findViewById(R.id.sign_text);
        signIcon = (ImageView) view.findViewById(R.id.sign_icon);
        signGif = (GifView) view.findViewById(R.id.sign_gif);
        // The animation stays loaded in the GifView; signIn, SignInTask and updateSignStatus only
        // switch its visibility.
        signGif.setMovieResource(R.raw.sign_anim);
        signLayout = (RelativeLayout) view
                .findViewById(R.id.list_sign_container);
        
        postLayout.setOnClickListener(clickListener);
        taskLayout.setOnClickListener(clickListener);
        collectionLayout.setOnClickListener(clickListener);
        settingsLayout.setOnClickListener(clickListener);
        signLayout.setOnClickListener(clickListener);
    }
    
    /**
     * Stores the index and sets anything outside 0..11 back to 0, so 12 or -1 become 0 while 5
     * stays 5. It then sets the header background from the dark theme icons and gives all eight
     * header labels the theme's text color.
     */
    private void applyTheme(int position) {
        themeIndex = position;
        /*
         * check index range to avoid crashes
         */
        if (themeIndex < 0
                || themeIndex >= 12) {
            themeIndex = 0;
        }
        headerLayout.setBackgroundResource(PersonThemesActivity.themeIconsDark[themeIndex]);
        int words = getResources().getColor(PersonThemesActivity.wordsColor(themeIndex));
        for (TextView label : new TextView[] {nameText, levelText, shenjiText,
                shendianText, followersCount, fansCount, viewsCount, coolpyCount}) {
            label.setTextColor(words);
        }
    }
    
    /**
     * Registers for the sign-in and sign-out actions that NewsAlarmReceiver tells apart; once
     * onDestroy has nulled the receiver, this does nothing.
     */
    private void registerNewsReceiver() {
        if (newsReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            if (intentFilter != null) {
                intentFilter.addAction("com.zenlalio.android.coolyou.newsalarm");
                intentFilter.addAction("com.zenlalio.android.coolyou.canclenewsalarm");
                context.registerReceiver(newsReceiver, intentFilter);
            }
        }
    }
    
    private void unregisterNewsReceiver() {
        if (newsReceiver != null) {
            context.unregisterReceiver(newsReceiver);
            newsReceiver = null;
        }
    }
    
    /**
     * The settings badge shows while the running version code is above the stored lastVersionCode,
     * for example stored 10 and current 12. This class never stores the new code.
     */
    private void showVersionBadge() {
        lastVersionCode = loginPrefs.getInt("lastVersionCode", 0);
        currentVersionCode = AppUtils.getVersionCode(context);
        if (currentVersionCode > lastVersionCode) {
            settingsBadge.show();
            Log.d("PersonalFragment", "setBadge show" + currentVersionCode);
            notifyBadgeUpdate();
        }
    }
    
    /**
     * Opens a confirm dialog. Its positive button starts the theme picker for a result through
     * ThemePickerListener, and its negative button does nothing.
     */
    final void showAvatarDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.favoritedialog);
        dialog.setListener(new ThemePickerListener(this));
        dialog.show();
        dialog.setLayoutFlags(true, true);
        dialog.setTexts(R.string.dialog_avatar_title, R.string.dialog_avatar_intro, R.string.btn_change_photo);
    }
    
    /**
     * Resets the header to a guest state: default avatar, zero counts such as "0\n" followed by
     * the fans label, and a login prompt in place of the name. The vip, verified and rank icons
     * and the level text are hidden, and theme 0 is applied. The loading view shown here is hidden
     * only by showLoggedInView.
     */
    final void showLoggedOutView() {
        String number = "0\n";
        String fans = number + getResources().getString(R.string.user_fans);
        String followers = number
                + getResources().getString(R.string.user_followers);
        String views = number + getResources().getString(R.string.user_views);
        String coolpys = number + getResources().getString(R.string.user_coolpys);
        avatarImage.setImageBitmap(defaultAvatar);
        vipIcon.setVisibility(View.GONE);
        verifiedIcon.setVisibility(View.GONE);
        rankIcon.setVisibility(View.GONE);
        levelText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        nameText.setText(getResources().getString(R.string.btn_login));
        shenjiText.setText(getResources().getString(R.string.shenji_unlogin));
        shendianText.setVisibility(View.GONE);
        fansCount.setText(fans);
        followersCount.setText(followers);
        viewsCount.setText(views);
        coolpyCount.setText(coolpys);
        signText.setText(getResources().getString(R.string.sign_unlogin));
        applyTheme(0);
    }
    
    /**
     * Draws the signed-in header from cached info preferences without touching the network. Each
     * count becomes value, newline, label; for example, "12\n" followed by the fans label.
     */
    final void showLoggedInView() {
        /*
         * parse user info from shared preferences
         */
        String fans;
        String followers;
        String views;
        String coolpys;
        String starts;
        String groupTitle;
        String avatarStatus;
        verifiedIcon.setVisibility(View.VISIBLE);
        rankIcon.setVisibility(View.VISIBLE);
        shendianText.setVisibility(View.VISIBLE);
        // userId is static, so this also changes the uid that PersonalClickListener sends.
        userId = infoPrefs.getString("uid",null);
        avatarStatus = infoPrefs.getString("avatarstatus",null);
        // Missing flags default to "1", so a profile that was never loaded shows the vip icon and
        // passes rename flag "1" to the editor.
        renameFlag = infoPrefs.getString("renameflag", "1");
        vipFlag = infoPrefs.getString("vipflag", "1");
        headUrl = infoPrefs.getString("myheadurl", null);
        userName = infoPrefs.getString("username", getString(R.string.unknown));
        shendian = infoPrefs.getString("shendian", "0");
        shenji = infoPrefs.getString("shenji", "0");
        starts = infoPrefs.getString("stars",null);
        groupTitle = infoPrefs.getString("grouptitle",null);
        fans = infoPrefs.getString("fans", "0");
        followers = infoPrefs.getString("followers", "0");
        views = infoPrefs.getString("views", "0");
        coolpys = infoPrefs.getString("coolpys", "0");
        fans = fans + "\n" + getResources().getString(R.string.user_fans);
        followers = followers + "\n" + getResources().getString(R.string.user_followers);
        views = views + "\n" + getResources().getString(R.string.user_views);
        coolpys = coolpys + "\n" + getResources().getString(R.string.user_coolpys);
        
        // show avatar image
        if (headUrl == null || "".equals(headUrl) || "0".equals(avatarStatus)) {
            // Taken when the URL is null or empty, or when avatarstatus is "0", even if a URL is
            // stored.
            avatarImage.setImageBitmap(defaultAvatar);
        } else {
            // The app's image loader is handed the stored URL and the avatar view.
            appState.imageLoader.showImage(headUrl, avatarImage);
        }
        // apply the theme
        try {
            // A non-numeric "bgvalue" makes Integer.valueOf throw before themeIndex is set, so the
            // exception is logged and the header keeps its current theme and colors.
            themeIndex = Integer.valueOf(infoPrefs.getString("bgvalue", "0"));
            applyTheme(themeIndex);
        } catch (Exception e) {
            Log.i("PersonalFragment", "set Theme Exception");
        }
        // show counts
        fansCount.setText(fans);
        followersCount.setText(followers);
        viewsCount.setText(views);
        coolpyCount.setText(coolpys);
        // show user name
        nameText.setText(userName);
        // show vip tag
        if("1".equals(vipFlag)) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        // show level
        loadingView.setVisibility(View.GONE);
        levelText.setVisibility(View.VISIBLE);
        levelText.setText("LV" + starts + "." + groupTitle);
        shenjiText.setText(getResources().getString(R.string.shenji) + "\t" + shenji);
        // show shendian
        shendianText.setVisibility(View.VISIBLE);
        shendianText.setText(getResources().getString(R.string.shendian) + "\t" + shendian);
        signLayout.setVisibility(View.VISIBLE);
        postText.setText(getResources().getString(R.string.my_post_list));
        collectionText.setText(getResources().getString(R.string.my_collection_title));
        
        // Called last so the sign row matches appState.messageText whenever the signed-in view is
        // drawn.
        updateSignStatus();
    }
    
    /**
     * execute() returns at once and onPostExecute runs later on the main thread, so the waiting
     * text and animation set here are in place before SignInTask replaces them.
     */
    final void signIn() {
        SignInTask signInTask = new SignInTask(this);
        signInTask.execute();
        signGif.setVisibility(View.VISIBLE);
        signIcon.setVisibility(View.GONE);
        signText.setText(R.string.sign_wait);
    }
    
    /**
     * Every call starts a new ProfileTask, and onResume, setUserVisibleHint and onLoginDone can
     * each start one.
     */
    final void fetchUserInfo() {
        ProfileTask loader = new ProfileTask(this);
        loader.execute();
    }
    
    /**
     * Sends message 60001 to the main handler; it is called only after the settings badge or the
     * task badge is shown.
     */
    final void notifyBadgeUpdate() {
        CoolYouUtils.sendMessageWhat(notifier, 60001);
    }
    
    /**
     * Only when the post, letter and settings badges are all hidden does it store showInfoBadge as
     * false and send message 60002; the draft and task badges are not checked.
     */
    final void hideEmptyInfoBadge() {
        if (!postBadge.isShown() && !letterBadge.isShown() && !settingsBadge.isShown()) {
            Boolean showInfoBadge = false;
            infoPrefs.edit().putBoolean("showInfoBadge", showInfoBadge).commit();
            CoolYouUtils.sendMessageWhat(notifier, 60002);
        }
    }
    
    /**
     * Zeroes the stored new-post count, then stores and broadcasts letters plus coolpy as the
     * total; for example, 3 letters and 2 coolpy give 5. The other counts are read back from
     * preferences, so the total uses their last stored values.
     */
    final void updateTotalFromPosts() {
        infoPrefs.edit().putInt("postNewNum", 0).commit();
        
        totalLetterNum = infoPrefs.getInt("totalLetterNum", 0);
        totalCoolpyNum = infoPrefs.getInt("totalcoolpynum", 0);
        totalNum = totalLetterNum + totalCoolpyNum;
        infoPrefs.edit().putInt("totalNum", totalNum).commit();
        //notify bottom badge number
        CoolYouUtils.sendShowNumBroadcast(context, totalNum);
    }
    
    /**
     * Mirrors updateTotalFromPosts for letters: the letter count is zeroed and the total is posts
     * plus coolpy, so 4 posts and 1 coolpy give 5.
     */
    final void updateTotalFromLetters() {
        infoPrefs.edit().putInt("totalLetterNum", 0).commit();
        
        postNewNum = infoPrefs.getInt("postNewNum", 0);
        totalCoolpyNum = infoPrefs.getInt("totalcoolpynum", 0);
        totalNum = postNewNum + totalCoolpyNum;
        infoPrefs.edit().putInt("totalNum", totalNum).commit();
        //notify bottom badge number
        CoolYouUtils.sendShowNumBroadcast(context, totalNum);
    }
    
    /**
     * Each badge is bound to its row's text view, so bindViews must run first; all five use the
     * same background.
     */
    private void createBadges() {
        taskBadge = new BadgeView(context, taskText);
        taskBadge.setBackgroundResource(R.drawable.info_sub_mark_new_bg);
        postBadge = new BadgeView(context, postText);
        postBadge.setBackgroundResource(R.drawable.info_sub_mark_new_bg);
        draftBadge = new BadgeView(context, draftText);
        draftBadge.setBackgroundResource(R.drawable.info_sub_mark_new_bg);
        letterBadge = new BadgeView(context, letterText);
        letterBadge.setBackgroundResource(R.drawable.info_sub_mark_new_bg);
        settingsBadge = new BadgeView(context, settingsText);
        settingsBadge.setBackgroundResource(R.drawable.info_sub_mark_new_bg);
    }
    
    /**
     * Shows the post, letter and draft badges whose stored flags are true, counting missing flags
     * as false; nothing is hidden here. The coolpy icon is shown or hidden either way.
     */
    private void showBadges() {
        Boolean showPostBadge = infoPrefs.getBoolean("showPostBadge", false);
        Boolean showLetterBadge = infoPrefs.getBoolean("showLetterBadge", false);
        Boolean showDraftBadge = infoPrefs.getBoolean("showDraftBadge", false);
        Boolean showCoolpy = infoPrefs.getBoolean("showCoolpy", false);
        if (showPostBadge) {
            postBadge.show();
        }
        if (showLetterBadge) {
            letterBadge.show();
        }
        if (showDraftBadge) {
            draftBadge.show();
        }
        if(showCoolpy) {
            coolpyIcon.setVisibility(View.VISIBLE);
        } else {
            coolpyIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * The task flag comes from the properties preferences, unlike the other badge flags.
     */
    private void showTaskBadgeIfNeeded() {
        Boolean shouldShowTaskBadge = propertiesPrefs.getBoolean("showTaskBadge", false);
        if (shouldShowTaskBadge) {
            taskBadge.show();
            notifyBadgeUpdate();
        }
    }
    
    /**
     * Stores false so the task badge is not shown on the next view creation; the caller hides the
     * badge view itself.
     */
    final void clearTaskBadge() {
        Boolean shouldShowTaskBadge = false;
        propertiesPrefs.edit().putBoolean("showTaskBadge", shouldShowTaskBadge)
        .commit();
    }
    
    /**
     * Field initializers run before onCreate, so the listener and the receiver exist by the time
     * bindViews and registerNewsReceiver use them.
     */
    View.OnClickListener clickListener = new PersonalClickListener(this);
    
    private BroadcastReceiver   newsReceiver    = new NewsAlarmReceiver(this);
    
    public void showToast(int message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /*
     * show user information after login
     * dismiss the process dialog 
     * fetch user information again
     * @see com.zenlalio.android.coolyou.LoginCallback#onLoginDone()
     */    
    @Override
    public void onLoginDone() {
        showLoggedInView();
        CoolYouUtils.dismissLoadingDialog();
        fetchUserInfo();
    }   
    
    @Override
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }
    
    /**
     * The done text is built up front but used only when logged in with messageText "1", as the
     * pre text, then appState.statusText, then the post text.
     */
    public void updateSignStatus() {
        String textString = getResources().getString(R.string.sign_done_info_pre)
                + appState.statusText + getResources().getString(R.string.sign_done_info_post);
        if (CoolYouUtils.isLoggedIn(context)) {
            // messageText "1" shows the done text with host.statusText and hides both the icon and
            // the animation. Any other value offers signing in again.
            if (appState.messageText.equals("1")) {
                signText.setText(textString);
                signIcon.setVisibility(View.INVISIBLE);
                signGif.setVisibility(View.INVISIBLE);
            } else {
                signText.setText(getResources().getString(R.string.sign_unlogin));
                signIcon.setVisibility(View.VISIBLE);
                signGif.setVisibility(View.GONE);
            }
        } else {
            signText.setText(getResources().getString(R.string.sign_unlogin));
            signIcon.setVisibility(View.VISIBLE);
            signGif.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no result data when the theme picker is left without a choice
        if (data == null) {
            return;
        }
        // The theme picker returns its choice under "POS", and a missing extra gives 0.
        // requestCode and resultCode are not checked. The choice is not written to the info
        // preferences here, so the next showLoggedInView redraws with the stored "bgvalue".
        applyTheme(data.getIntExtra("POS", Integer.valueOf("0").intValue()));
    }
}
