/*
 * Launcher splash screen that decides what to show at startup and where to go next. onCreate reads
 * first-time flags from the "mylogindata" preferences and creates a launcher shortcut once. It
 * then takes one of three paths: show the guide pager, run startStartupFlow, or show a cached
 * advert chosen by its time window and post a delayed 10017 message to LoadingHandler. Listener
 * and handler helper classes call back into the package-private methods. The paths that leave this
 * screen end in openNextScreen, which commits pending preference edits and starts either
 * StartWebViewActivity or MainActivity before finishing.
 */
package com.zenlalio.android.coolyou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.coolyou.update.AppUpdateChecker;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.square.StartWebViewActivity;
import com.zenlalio.android.coolyou.square.ViewListPagerAdapter;
import com.zenlalio.android.coolyou.utils.ActivityRegistry;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.AgreementDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LoadingActivity extends Activity implements
        LoginCallback {

    FrameLayout rootLayout;
    RelativeLayout splashLayout;
    LoadingHandler handler;
    Context context;
    private SharedPreferences loginPrefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * All of these are read in onCreate with a default of true, so a fresh install takes every
     * first-time path.
     */
    private boolean needNotice;
    private boolean firstRun;
    private boolean firstUpdate;
    private boolean firstPoll;
    private boolean firstLogin;

    private boolean fromActivities;
    private boolean fromEntrance;
    private String appId;
    private String url;

    /**
     * These are the guide pages, in order. setCurrentPage checks its bounds against this length,
     * and the last page's image gets the click listener.
     */
    private final int[] guideImageIds = new int[] {
            R.drawable.loading_activity_0096, R.drawable.loading_activity_0097, R.drawable.loading_activity_0098, R.drawable.loading_activity_0099
    };
    private AppUpdateChecker updateChecker;
    /**
     * Stays 0 when no stored time window matches the current time, so advert file 0 is used.
     */
    private int adIndex = 0;
    private ViewPager viewPager;
    private ViewListPagerAdapter pagerAdapter;
    private ArrayList<View> pageViews;
    private int currentPage;
    private TextView skipText;
    private TextView enterText;
    private ImageView closeIcon;

    AgreementDialog noticeDialog;
    private Bitmap frontCover;

    /**
     * The skip text, the enter text and the close icon all share this one listener.
     */
    private View.OnClickListener clickListener = new LoadingClickListener(this);

    /**
     * Returns null if the file is missing or cannot be decoded. The stream is closed in the
     * finally block on both outcomes.
     */
    private Bitmap loadBitmap(String str) {
        FileInputStream fStream = null;
        Bitmap mBitmap = null;
        try {

            fStream = new FileInputStream(str);
            mBitmap = BitmapFactory.decodeStream(fStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fStream != null) {
                try {
                    fStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mBitmap;
    }

    /**
     * Out-of-range indexes such as -1, or 4 with four images, are ignored, and so is the page that
     * is already current.
     */
    void setCurrentPage(int index) {
        if (index < 0 || index > guideImageIds.length - 1) {
            return;
        }
        if (currentPage == index) {
            return;
        }
        currentPage = index;
    }

    /**
     * The commit writes any staged edits, such as the isNeedNotice flag from showNoticeDialog.
     * Both branches call finish, so this screen is not left on the back stack. checkLogin is
     * passed as "ifLogin" only to MainActivity.
     */
    void openNextScreen(Boolean checkLogin) {
        CoolYouUtils.startBackgroundSync(context);
        prefsEditor.commit();
        Intent intent;
        if (fromActivities == true) {
            intent = new Intent();
            intent.putExtra("Activities", true);
            intent.putExtra("urladdress", url);
            intent.setClass(this, StartWebViewActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("ifLogin",checkLogin);
            intent.putExtra("ENTRANCE_MARK", fromEntrance);
            intent.putExtra("appID", appId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * If the user is logged in, the splash layout is hidden and message 10017 is posted with a
     * 2000 ms delay for LoadingHandler. Otherwise the account client is asked for the default
     * account, and the result is delivered to LoadingAuthListener.
     */
    private void checkAccountAndStart() {
        if (CoolYouUtils.isLoggedIn(context)) {
            splashLayout.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.drawable.loading_activity_00b9);
            Message message = new Message();
            message.what = 10017;
            handler.sendMessageDelayed(message, 2000);
        }
        else {
            Activity currentActivity = this;

            Zalrelor2 accountClient = Zalrelor2.createInstance(currentActivity,
                    "YOUR_APP_ID", "YOUR_APP_SECRET");
            accountClient.getDefaultAccount(this,
                    new LoadingAuthListener(this));
        }
    }

    /**
     * The isNeedNotice flag is only staged here. It reaches disk when prefsEditor is next
     * committed, as openNextScreen does. Title and text are set after show(). The dialog cannot be
     * dismissed by touching outside it, and key presses go to LoadingKeyListener.
     */
    private void showNoticeDialog() {
        noticeDialog = new AgreementDialog(this, R.style.loading_activity_0008);
        noticeDialog.setListener(new LoadingDialogListener(this));
        prefsEditor.putBoolean("isNeedNotice", false);
        noticeDialog.show();
        noticeDialog.setTitle(getResources().getString(R.string.loading_activity_0180));
        noticeDialog.showAgreementText(this, getResources().getString(R.string.loading_activity_0005));
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setOnKeyListener(new LoadingKeyListener(this));
    }

    /**
     * A pending notice takes priority and shows the dialog, and the background is set only when
     * this is not the first run. Otherwise, if AppUpdateChecker.hasUpdate() is true, a logged-out
     * user goes through startMainOrLogin and a logged-in user goes straight to
     * openNextScreen(false). If it is false, the checker runs checkUpdate with code 0.
     */
    final void startStartupFlow() {
        if (needNotice) {
            if (!firstRun) {
                rootLayout.setBackgroundResource(R.drawable.loading_activity_00b9);
            }
            showNoticeDialog();
        }
        else {
            updateChecker = new AppUpdateChecker(this);
            if (updateChecker.hasUpdate()) {
                if (!CoolYouUtils.isLoggedIn(context)) {
                    startMainOrLogin();
                }
                else {
                    openNextScreen(false);
                }
            }
            else {
                rootLayout.setBackgroundResource(R.drawable.loading_activity_00b9);
                updateChecker.checkUpdate(this, 0);
            }
        }
    }

    /**
     * Sends the launcher's install-shortcut broadcast with duplicates disabled. The shortcut
     * relaunches this class as a MAIN and LAUNCHER intent.
     */
    private void createShortcut() {
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.loading_activity_000b));
        ShortcutIconResource ShortcutIconRe = ShortcutIconResource.fromContext(this, R.drawable.loading_activity_00b4);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ShortcutIconRe);

        Intent it = new Intent(this, getClass());
        it.setAction(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
        sendBroadcast(intent);
    }

    /**
     * Must run before fillGuidePages, which fills pageViews and only then attaches this adapter to
     * the pager.
     */
    private void initPager() {
        pageViews = new ArrayList<View>();
        viewPager = (ViewPager)findViewById(R.id.pagerLayout);
        pagerAdapter = new ViewListPagerAdapter(pageViews);
    }

    private void fillGuidePages() {
        ImageView imageView;
        LinearLayout.LayoutParams matchParent = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImageIds.length; i++) {
            imageView = new ImageView(this);
            imageView.setLayoutParams(matchParent);
            // Each raw stream is closed in the finally block, even if decoding throws.
            InputStream rawStream = getResources().openRawResource(guideImageIds[i]);
            try {
                imageView.setImageBitmap(BitmapFactory.decodeStream(rawStream));
            } finally {
                try {
                    rawStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            imageView.setScaleType(ScaleType.FIT_XY);
            // Each view's id is its index, so with four images only the view with id 3 gets
            // FirstUpdateClickListener.
            imageView.setId(i);
            pageViews.add(imageView);
            if (imageView.getId() == guideImageIds.length - 1) {
                imageView.setOnClickListener(new FirstUpdateClickListener(this));
            }
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * Without a network the next screen gets ifLogin false, and with a network it gets true.
     */
    public void startMainOrLogin() {
        if (!AppUtils.isNetworkAvailable(context)) {
            openNextScreen(false);
        }
        else {
            openNextScreen(true);
        }
    }

    @Override
    public void onLoginDone() {
        openNextScreen(false);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CoolYouUtils.setTranslucentStatusBar(this, null);
        // Combined with the translucent status bar above, the layout can draw behind both system
        // bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setContentView(R.layout.loading_activity_0024);

        // This base context is used for the utility calls and for exitApp in onKeyDown.
        context = getBaseContext();

        Intent intent = getIntent();
        if (intent != null) {
            fromActivities = intent.getBooleanExtra("Activities", false);
            url = intent.getStringExtra("urladdress");
            // When the extras are absent this logs "null false".
            Log.e("mURL = ", url + " " + fromActivities);
            fromEntrance = intent.getBooleanExtra("ENTRANCE_MARK", false);
            appId = intent.getStringExtra("appID");
        }
        // Unregistered in onDestroy. Registering lets exitApp in onKeyDown close this screen along
        // with the others.
        ActivityRegistry.getInstance().register(this);

        rootLayout = (FrameLayout)findViewById(R.id.loadingRootLayout);

        skipText = (TextView)findViewById(R.id.skip);
        skipText.setOnClickListener(clickListener);
        enterText = (TextView)findViewById(R.id.enter_main);
        enterText.setOnClickListener(clickListener);
        closeIcon = (ImageView)findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(clickListener);

        splashLayout = (RelativeLayout)findViewById(R.id.splash);

        handler = new LoadingHandler(this);

        loginPrefs = getSharedPreferences("mylogindata", Activity.MODE_PRIVATE);
        prefsEditor = loginPrefs.edit();
        needNotice = loginPrefs.getBoolean("isNeedNotice", true);

        firstRun = loginPrefs.getBoolean("isFirstRun", true);
        firstLogin = loginPrefs.getBoolean("isFirstLogin", true);
        firstPoll = loginPrefs.getBoolean("isFirstPoll", true);
        firstUpdate = loginPrefs.getBoolean("isFirstUpdate", true);

        // Each first-time flag is cleared and committed right away, so later launches skip these
        // one-time steps.
        if (firstRun) {
            createShortcut();
            prefsEditor.putBoolean("isFirstRun", false);
            prefsEditor.commit();
        }

        if (firstLogin) {
            SharedPreferences preferences = getSharedPreferences("myinfo", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("showpicture", false);
            edit.commit();
            prefsEditor.putBoolean("isFirstLogin", false);
            prefsEditor.commit();
        }

        if (firstPoll) {
            prefsEditor.putBoolean("isFirstPoll", false);
            prefsEditor.commit();
        }

        // On this path the guide pager is the only startup step, and leaving it depends on the
        // pager's listeners.
        if (firstUpdate) {
            initPager();
            fillGuidePages();
        }
        
        if (!firstUpdate) {
            // Launches from activities or the entrance, or with a notice pending, skip the advert
            // and go straight to startStartupFlow.
            if (fromActivities || fromEntrance || needNotice) {
                startStartupFlow();
                return;
            } else {
                String path = "";
                File file;

                // Time is in seconds, so the stored start and end dates are compared as epoch
                // seconds.
                long now_time=System.currentTimeMillis()/1000;
                String start_str;
                String end_str;
               
                SharedPreferences mSharedPreferences = getSharedPreferences("pageload_name",
                        Activity.MODE_PRIVATE);
                String advert_MD5 = mSharedPreferences.getString("frontcoversMD5", "");
                String hasAdvert = mSharedPreferences.getString("hasPushed", "0");
                // An advert is considered only when a frontcoversMD5 value is stored and hasPushed
                // is exactly "1". Otherwise the account check runs.
                if (advert_MD5.equals("") || !hasAdvert.equals("1")) {
                    checkAccountAndStart();
                }
                else {

                    // Pick the last advert whose time window contains the current time
                    for(int i = 0 ; i < 5 ; i++) {
                        start_str = mSharedPreferences.getString("ad_start_date"+String.valueOf(i), "0");
                        end_str = mSharedPreferences.getString("ad_end_date"+String.valueOf(i), "0");
                        try {
                            // Both bounds are strict. With now at 1000, slot 1 spanning 900 to
                            // 1100 and slot 3 spanning 950 to 2000, adIndex ends as 3. A missing
                            // end date defaults to "0" and never matches. A non-numeric value
                            // skips that slot.
                            if (Long.parseLong(start_str) < now_time && now_time < Long.parseLong(end_str)){
                                adIndex = i;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // The file name carries the chosen index, for example "loadpage_advert3" under
                    // "coolyou/".
                    file = AppUtils.getExternalFile(this, "coolyou/",
                            "loadpage_advert" + String.valueOf(adIndex));

                    if (file != null) {
                        // A missing or empty file falls back to the account check instead of
                        // showing a blank background.
                        if (file.exists() && file.length() > 0) {
                            path = String.valueOf(file);
                            frontCover = loadBitmap(path);
                            // setBackground is a newer API, which the NewApi suppression on
                            // onCreate covers.
                            rootLayout.setBackground(new BitmapDrawable(frontCover));

                            Message message = new Message();
                            message.what = 10017;
                            // This is the same delayed 10017 message the logged-in path posts,
                            // here shown over the advert image.
                            handler.sendMessageDelayed(message, 2000);

                        }// end if
                        else {
                            checkAccountAndStart();
                        }
                    }// end if
                    else {
                        checkAccountAndStart();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("LoadingActivity", "onDestroy");

        // Frees the advert bitmap, which only the advert path sets, and clears the field.
        if (frontCover != null) {
            frontCover.recycle();
            frontCover = null;
        }

        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back removes any pending 10017 message so the handler cannot open the next screen after
        // exit, then closes the registered activities through exitApp. The event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handler != null) {
                if (handler.hasMessages(10017)) {
                    handler.removeMessages(10017);
                }
            }

            ActivityRegistry.getInstance().exitApp(context);
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // For request code 0, a single denied permission or an empty result finishes the activity.
        // Only when every permission is granted does it follow the same login branching as
        // startStartupFlow.
        switch (requestCode) {
            case 0:{
                if (grantResults != null && grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            finish();
                            return;
                        }
                    }
                    if (!CoolYouUtils.isLoggedIn(context)) {
                        startMainOrLogin();
                    }
                    else {
                        openNextScreen(false);
                    }

                }
                else {
                    finish();
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
