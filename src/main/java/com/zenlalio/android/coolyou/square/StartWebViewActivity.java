/*
 * Shows a web page from the urladdress extra in a WebView, with a reply composer beneath it. The
 * composer holds text, face icons chosen from a paged face panel, and image Uris gathered from the
 * camera or the image browser through onActivityResult. submitReply builds the thread-list and
 * upload urls and hands off to ReplyPostTask, whose outcome returns through onReplyResult.
 * Location lookup runs on LocationThread, whose looper is kept so resetInputState, resetSendState
 * and onDestroy can quit it. The thumbnail loader is created in onResume and released in onStop,
 * so it is rebuilt each time the screen returns to the foreground.
 */
package com.zenlalio.android.coolyou.square;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.FacePagerAdapter;
import com.zenlalio.android.coolyou.utils.RecommendConfig;
import com.zenlalio.android.coolyou.utils.StringUtils;
import com.zenlalio.android.coolyou.viewpager.ImageGridAdapter;
import com.zenlalio.android.coolyou.views.TitleBar;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class StartWebViewActivity extends BaseActivity implements LoginCallback {
    WebView webView;
    ProgressBar progressBar;
    ImageView sendButton;
    EditText contentEdit;
    LinearLayout headerLayout;
    LinearLayout bottomLayout;
    LinearLayout messageLayout;
    LinearLayout progressLayout;
    LinearLayout previewLayout;
    TextView statusText;
    private ImageView emojiButton;
    private ImageView imageButton;
    private Uri cameraImageUri;
    private GridView gridView;
    private ImageView gridIcon;
    private ImageGridAdapter imageAdapter;
    CellLocationProvider locationProvider;
    /** The looper of locationProvider's thread, quit when locating stops and at destroy. */
    Looper locationLooper;
    LinearLayout pagerContainer;
    ViewPager facePager;
    FacePagerAdapter faceHelper;
    private TextView tabKuhou;
    private TextView tabDaidainan;
    private TextView tabQq;
    private TitleBar titleBar;
    /**
     * 0x64 is 100, the result code the image browser's confirm action passes to setResult;
     * onActivityResult matches it against resultCode.
     */
    final private int RESULT_ADD_IMAGE = 0x64;
    /**
     * 0x14 is 20; a result with this code carries a name extra to insert at the cursor.
     */
    final private int RESULT_ADD_FEATURE = 0x14;
    private Bitmap tempBitmap;
    private ImageLoader2 imageLoader;
    private int thumbSize;
    PopupWindow menuPopup;
    private LinearLayout popupView;
    private LinearLayout emojiLayout;
    private LinearLayout loginLayout;
    private LinearLayout.LayoutParams dotParams;
    private LinearLayout dotsLayout;
    private SharedPreferences prefs;

    String url;
    Context appContext;
    private String blockName;
    String threadListUrl;
    String uploadUrl;

    /**
     * Defaults for the reply flow. onCreate overwrites threadId and forumId with the tid and fid
     * extras, which may be null.
     */
    String actionType = "reply";
    String extraText = "";
    String accumulatedText = "";
    String threadId = "";
    private String forumId = "";
    String pendingText = "";
    /**
     * Stays null unless the is_come_from_sendpost extra is present; only the value yes sets the
     * stored request flag to 1.
     */
    private String sendPostFlag = null;
    long lastTime = 0;

    String pendingData = "";
    ActivityMessageHandler sendHandler;
    /**
     * Attachments in the order they were added; refreshImageGrid must run after any change so that
     * the grid and imageCount stay in step.
     */
    ArrayList<Uri> selectedImages = new ArrayList();
    private int imageCount;
    boolean enabled = true;
    /**
     * Set back to true by resetSendState and showReplyStatus.
     */
    boolean canSend = true;
    boolean fromActivities = false;

    private TextView postButton;

    /**
     * 按钮实现
     */
    private View.OnClickListener clickListener = new ToolbarClickListener(this);

    LocationListener locationListener = new LocationCallback(this);

    void setPagerVisibility(int vis) {
        pagerContainer.setVisibility(vis);
    }

    /**
     * Rebuilds the dot row with one dot per page and marks the first as selected; dotParams must
     * be set first, as initViews does.
     */
    void createPageDots(int pageCount) {
        dotsLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(this);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.page_face_dot_selected);
            } else {
                dot.setBackgroundResource(R.drawable.page_face_dot_normal);
            }
            dotsLayout.addView(dot, dotParams);
        }
    }

    /**
     * Returns the part after the first hyphen: face-12 gives 12, and face-12-b also gives 12. A
     * key without a hyphen throws ArrayIndexOutOfBoundsException.
     */
    String extractSuffix(String key) {
        String[] splitStrings = key.split("-");
        return splitStrings[1];
    }

    /**
     * Walks RecommendConfig.startValue slots and marks only the current one; slots with no dot
     * view are skipped, so a count larger than the number of dots does no harm.
     */
    void selectDot(int current) {
        for (int i = 0; i < RecommendConfig.startValue; i++) {
            ImageView dot = (ImageView) dotsLayout.getChildAt(i);
            if (dot != null) {
                if (current == i) {
                    dot.setBackgroundResource(R.drawable.page_face_dot_selected);
                } else {
                    dot.setBackgroundResource(R.drawable.page_face_dot_normal);
                }
            }
        }
    }

    /**
     * Scans the &-separated pairs and keeps the text after the last = of the last pair that
     * contains tid: a=1&tid=42&fid=7 gives 42. Any pair whose text contains tid matches, and null
     * comes back when none does.
     */
    final String getTidFromQuery(String q) {
        String tid = null;
        String[] urlBlocks = q.split("&");
        for (int i = 0; i < urlBlocks.length; i++) {
            if (urlBlocks[i].contains("tid")) {
                String[] pair = urlBlocks[i].split("=");
                tid = pair[pair.length - 1];
            }
        }
        return tid;
    }

    private View.OnCreateContextMenuListener contextMenuListener = new EmptyContextMenuListener(this);

    /**
     * Builds one item per face, limited by the shorter of the icon and name arrays. Each item's
     * view id is its index, which lets the shared click listener tell the faces apart.
     */
    private void initEmojiGrid() {
        String[] names = this.getResources().getStringArray(R.array.e_face_names);
        for (int i = 0; i < RecommendConfig.defaultIcons.length && i < names.length; i++) {
            LinearLayout emojiItem = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.emoji_icon_small, null);
            ImageView icon = (ImageView) emojiItem.findViewById(R.id.emoji_view);
            icon.setBackgroundResource(RecommendConfig.defaultIcons[i]);
            TextView emoticonText = (TextView) emojiItem.findViewById(R.id.face_text);
            emoticonText.setText(names[i]);
            emojiItem.setId(i);
            emojiItem.setOnClickListener(clickListener);
            // A weight of 1 spreads the items evenly across emojiLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            emojiItem.setLayoutParams(params);
            emojiLayout.addView(emojiItem);
        }
    }

    /**
     * Any failure to launch, such as no activity matching the intent, is printed and otherwise
     * ignored, so the caller gets no result callback.
     */
    final void startActivitySafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the composer to its empty state after a reply. It clears attachments and text, stops
     * location updates and quits their looper, hides the status, preview and face panels, and
     * hides the keyboard.
     */
    private void resetInputState() {
        progressBar.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        selectedImages.clear();
        refreshImageGrid();
        if (locationProvider != null) {
            locationProvider.b();
        }
        if (locationLooper != null) {
            locationLooper.quit();
        }
        contentEdit.setText("");
        statusText.setText("");
        messageLayout.setVisibility(View.GONE);
        previewLayout.setVisibility(View.GONE);
        setPagerVisibility(View.GONE);
        AppUtils.hideKeyboard(contentEdit);
    }

    /**
     * The adapter is made once, on the first non-empty list, and later calls give it the new list.
     * With zero images the grid and its icon are hidden.
     */
    private void refreshImageGrid() {
        imageCount = selectedImages.size();
        AppUtils.setGridColumns(this, gridView, imageCount);
        Log.d("StartWebView", "Add images count is :" + imageCount);
        if (imageCount > 0) {
            gridView.setVisibility(View.VISIBLE);
            gridIcon.setVisibility(View.VISIBLE);
            if (imageAdapter == null) {
                imageAdapter = new ImageGridAdapter(this,gridView,
                        selectedImages);
                gridView.setAdapter(imageAdapter);
            } else {
                imageAdapter.setImageUris(selectedImages);
                imageAdapter.notifyDataSetChanged();
            }
        } else {
            hideFaceGrid();
        }
    }


    /**
     * Re-enables sending and drops any queued message 10007 from sendHandler, so a pending one no
     * longer fires after the reset.
     */
    final void resetSendState() {
        canSend = true;
        if (locationProvider != null) {
            locationProvider.b();
        }
        if (locationLooper != null) {
            locationLooper.quit();
        }
        if (sendHandler != null && sendHandler.hasMessages(10007)) {
            sendHandler.removeMessages(10007);
        }
        progressLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        statusText.setText("");
    }

    /**
     * Must run after contentEdit is found, since the face pager inserts into it; onCreate calls it
     * after that lookup.
     */
    private void initViews() {
        pagerContainer = (LinearLayout) findViewById(R.id.face_pager_container);
        facePager = (ViewPager) findViewById(R.id.face_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.dots);
        tabKuhou = (TextView) findViewById(R.id.tab_kuhou_text);
        tabDaidainan = (TextView) findViewById(R.id.tab_daidainan_text);
        tabQq = (TextView) findViewById(R.id.tab_qq_text);
        dotParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dotParams.setMargins(5, 5, 5, 5);
        dotsLayout.removeAllViews();
        createPageDots(RecommendConfig.startValue);
        facePager.setOnPageChangeListener(new FacePageChangeListener(this));
        // faceHelper is built only once; the daidainan face set is shown first, and its tab is
        // highlighted to match.
        if (faceHelper == null) {
            faceHelper = FaceManager.setupFacePager(this, facePager, contentEdit,
                    "FACE_DAIDAINAN");
            highlightFaceTab("FACE_DAIDAINAN");
        }
        tabDaidainan.setOnClickListener(new DaidainanFaceListener(this));
        tabKuhou.setOnClickListener(new KuhouFaceListener(this));
        tabQq.setOnClickListener(new QqFaceListener(this));
    }

    /**
     * Allows at most 3 attachments; with more, a tip is shown and nothing is sent.
     */
    public void submitReply() {
        if (selectedImages.size() <= 3) {
            threadListUrl = CoolYouUtils.getBbsUrl() + "apkapi/getthreadlist.php?";
            uploadUrl = CoolYouUtils.getBbsUrl()
                    + "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
            // The ids are replaced by the user id and token only when both are null, as when the
            // extras were absent. If just one is null it is kept and appended as the text null.
            if (threadId == null && forumId == null) {
                threadId = AppUtils.getUserId();
                forumId = AppUtils.getUserToken();
            }
            // For threadId 42 and forumId 7 this appends tid=42&fid=7 to the getthreadlist.php?
            // base.
            threadListUrl += "tid=" + threadId + "&fid=" + forumId;
            new ReplyPostTask(this).execute();
        } else {
            AppUtils.showToastById(this, R.string.tips_exceed_count);
        }
    }

    public void showErrorResource(int resId) {
        AppUtils.showToastById(this, resId);
        progressBar.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
    }

    public void showErrorMessage(String msg) {
        AppUtils.showCenterToast(this, msg);
        progressBar.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Flags 1 and -3 load the returned url and clear the composer. Flags -1 and -2 keep the text
     * and attachments for another try. Any other flag clears the composer without reloading. The
     * message is shown in every case, and the loading dialog is closed if one is present.
     */
    public void onReplyResult(String flag, String url, String msg) {
        progressBar.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
        if (flag.equals("1") || flag.equals("-3")) {
            Log.d("StartWebView", url);
            webView.loadUrl(url);
            resetInputState();
        } else if (flag.equals("-1") || flag.equals("-2")) {
        } else {
            resetInputState();
        }
        AppUtils.showCenterToast(this, msg);
        com.a.a.f.a(this, "review", msg, 1);
        if (CoolYouUtils.loadingDialog != null) {
            CoolYouUtils.dismissLoadingDialog();
        }
    }

    @Override
    public void onLoginDone() {

    }

    /**
     * Shows a status line in place of the progress row and allows sending again.
     */
    public void showReplyStatus(final String str) {
        canSend = true;
        statusText.setText(str);
        progressLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The toast appears only when there was a loading dialog to dismiss.
     */
    public void cancelUpload() {
        if (CoolYouUtils.loadingDialog != null) {
            CoolYouUtils.dismissLoadingDialog();
            Toast.makeText(this, R.string.cancel_upload_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The matched tab gets the dark colour and the other two get the page colour; an unknown name
     * leaves all three unchanged.
     */
    public void highlightFaceTab(String match) {
        if ("FACE_DAIDAINAN".equals(match)) {
            tabQq.setBackgroundColor(getResources().getColor(R.color.mPage));
            tabDaidainan.setBackgroundColor(getResources().getColor(R.color.mDark));
            tabKuhou.setBackgroundColor(getResources().getColor(R.color.mPage));
        } else if ("FACE_KUHOU".equals(match)) {
            tabQq.setBackgroundColor(getResources().getColor(R.color.mPage));
            tabDaidainan.setBackgroundColor(getResources().getColor(R.color.mPage));
            tabKuhou.setBackgroundColor(getResources().getColor(R.color.mDark));
        } else if ("FACE_QQ".equals(match)) {
            tabQq.setBackgroundColor(getResources().getColor(R.color.mDark));
            tabDaidainan.setBackgroundColor(getResources().getColor(R.color.mPage));
            tabKuhou.setBackgroundColor(getResources().getColor(R.color.mPage));
        }
    }

    public void hideFaceGrid() {
        gridView.setVisibility(View.GONE);
        gridIcon.setVisibility(View.GONE);
    }

    public void startLoading() {
        new LocationThread(this).start();
    }

    /**
     * The popup is offset from the top-right by the popup_width and popup_height dimensions;
     * nothing is shown while anchorView is null.
     */
    public void showMenuPopup() {
        int popupWidth = getResources().getDimensionPixelOffset(R.dimen.popup_width);
        int popupHeight = getResources().getDimensionPixelOffset(R.dimen.popup_height);
        if (anchorView != null) {
            menuPopup.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, popupWidth, popupHeight);
        }
    }

    public void dismissMenuPopup() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    private ImageView anchorView;

    /**
     * A browse event is recorded only when both threadId and blockName are non-blank, the same
     * check onCreate makes. The decor view is emptied before the normal finish.
     */
    @Override
    public void finish() {
        if (!(StringUtils.isBlank(threadId) || StringUtils.isBlank(blockName))) {
            com.a.a.f.b(this, "browse", threadId + "_" + blockName);
        }
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The switch is on resultCode, not requestCode, so a result is routed by the code the
        // finishing screen sets: 0 for cancel, 100 for the image browser, -1 for the camera and 20
        // for an inserted name.
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                // Deletes the file the camera was given, since the capture was abandoned.
                if (cameraImageUri != null) {
                    File photoFile = new File(cameraImageUri.getPath());
                    if (photoFile != null && photoFile.exists()) {
                        photoFile.delete();
                    }
                    cameraImageUri = null;
                }
                break;
            case RESULT_ADD_IMAGE:
                Log.d("StartWebView", "RESULT_ADD_IMAGE_RESULT");
                ArrayList<Uri> mTmpUriList = intent.getParcelableArrayListExtra("ImageBrowser.selectImage");
                // An empty list leaves the attachments unchanged; otherwise the new Uris are
                // appended after those already chosen.
                if (!mTmpUriList.isEmpty()) {
                    Log.d("StartWebView", "mTmpUriList:" + mTmpUriList);
                    selectedImages.addAll(mTmpUriList);
                    refreshImageGrid();
                }
                break;
            case Activity.RESULT_OK:
                Log.d("StartWebView", "RESULT_OK");
                // The check runs before adding, so up to 7 camera images can pile up, while
                // submitReply refuses more than 3.
                if (selectedImages.size() <= 6) {
                    selectedImages.add(cameraImageUri);
                    refreshImageGrid();
                } else {
                    AppUtils.showToastById(StartWebViewActivity.this, R.string.tips_exceed_count);
                }
                break;
            case RESULT_ADD_FEATURE:
                if (intent != null) {
                    String key = intent.getStringExtra("name");
                    // Inserts at the start of the selection, so a selected range is kept rather
                    // than replaced.
                    int index = contentEdit.getSelectionStart();
                    Editable editable = contentEdit.getText();
                    editable.insert(index, key);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("StartWebView", "onCreate");
        setContentView(R.layout.start_web_view);
        appContext = getApplicationContext();
        Intent intent = getIntent();
        fromActivities = intent.getBooleanExtra("Activities", false);
        url = intent.getStringExtra("urladdress");
        // Cookies are wiped from the WebView store before the page loads; syncAllCookies later
        // copies the app's cookies back in, so the page sees only those.
        CookieSyncManager.createInstance(appContext);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeExpiredCookie();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        blockName = intent.getStringExtra("blockname");
        if (intent.getStringExtra("is_come_from_sendpost") != null) {
            sendPostFlag = intent.getStringExtra("is_come_from_sendpost");
        }
        threadId = intent.getStringExtra("tid");
        forumId = intent.getStringExtra("fid");
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleRightIconVisitable(View.INVISIBLE);
        titleBar.setTitleBarIconLister(new ExitListener(this));
        popupView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.webview_main_menu, null);
        menuPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setOutsideTouchable(true);
        contentEdit = (EditText) findViewById(R.id.main_definition);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        emojiButton = (ImageView) findViewById(R.id.emoji_button);
        emojiButton.setOnClickListener(clickListener);
        imageButton = (ImageView) findViewById(R.id.image_button);
        imageButton.setOnClickListener(clickListener);
        progressBar = (ProgressBar) findViewById(R.id.progress_loading);
        sendButton = (ImageView) findViewById(R.id.send_button);
        sendButton.setOnClickListener(clickListener);
        gridView = (GridView) findViewById(R.id.image_grid);
        gridIcon = (ImageView) findViewById(R.id.icon_grid);
        gridIcon.setOnClickListener(clickListener);
        previewLayout = (LinearLayout) findViewById(R.id.preview_layout);
        emojiLayout = (LinearLayout) findViewById(R.id.emoji_layout);
        statusText = (TextView) findViewById(R.id.send_status_text);
        messageLayout = (LinearLayout) findViewById(R.id.message_layout);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        initEmojiGrid();
        initViews();
        // Stores is_request_data as 1 or 0, depending on whether the screen was opened from the
        // send-post flow; commit writes the value before onCreate continues.
        prefs = getSharedPreferences("is_request_data", Context.MODE_PRIVATE);
        if (sendPostFlag != null && sendPostFlag.equals("yes")) {
            prefs.edit().putString("is_request_data", "1").commit();
        } else {
            prefs.edit().putString("is_request_data", "0").commit();
        }
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        webView = (WebView) findViewById(R.id.custom_webview);
        sendHandler = new ActivityMessageHandler(this);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        postButton = (TextView) findViewById(R.id.button_red);
        // JavaScript and DOM storage are turned on so the page can run scripts that reach the CP
        // interface registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.addJavascriptInterface(new ActivityRef(this), "CP");
        webView.loadUrl("javascript:isApp()");
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.setOnTouchListener(new PopupDismissTouchListener(this));
        webView.setOnKeyListener(new WebBackKeyListener(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new PageWebViewClient(this));
        CoolYouUtils.syncAllCookies(appContext);
        webView.loadUrl(url);
        webView.setOnCreateContextMenuListener(contextMenuListener);
        postButton.setOnClickListener(new LoginClickListener(this));
        contentEdit.setOnClickListener(new InputShowClickListener(this));
        if (fromActivities) {
            com.a.a.f.a(this, "push", url, 1);
        }
        if (!(StringUtils.isBlank(threadId) || StringUtils.isBlank(blockName))) {
            com.a.a.f.a(this, "browse", threadId + "_" + blockName);
        }
    }

    @Override
    protected void onDestroy() {
        // Quits the location looper, recycles the temp bitmap, releases the loader's cache, and
        // clears sendHandler's queue before the handler releases its reference.
        if (locationLooper != null) {
            locationLooper.quit();
        }
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        if (imageLoader != null && imageLoader.getCacheHost() != null) {
            imageLoader.getCacheHost().release();
            imageLoader = null;
        }
        if (sendHandler != null) {
            sendHandler.removeCallbacksAndMessages(null);
            sendHandler.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromActivities) {
                StartWebViewActivity.this.finish();
                startActivity(new Intent(this, MainActivity.class));
                return result;
            } else {
                if (imageAdapter != null
                        && imageAdapter.isEditing()) {
                    imageAdapter.setEditing(false);
                    refreshImageGrid();
                    return result;
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (menuPopup != null) {
                if (menuPopup.isShowing()) {
                    dismissMenuPopup();
                } else {
                    showMenuPopup();
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Thumbnails are squares of the item_width dimension; the loader is recreated here because
        // onStop releases it.
        thumbSize = (int) getResources().getDimension(R.dimen.item_width);
        if (imageLoader == null) {
            imageLoader = ImageLoader2.create(this,
                    new int[]{thumbSize, thumbSize});
        }
        if (CoolYouUtils.isLoggedIn(this)) {
            loginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // Because the loader is released here, cached thumbnails are dropped whenever the screen
        // leaves the foreground.
        if (imageLoader != null && imageLoader.getCacheHost() != null) {
            imageLoader.getCacheHost().release();
            imageLoader = null;
        }
        super.onStop();
    }
}
