/*
 * Lists the top posts passed in the intent extra "topPostList" and hosts an input panel for
 * replying with text, emoji faces and attached images. onCreate wires the views, the emoji
 * category buttons and the face pager, then showTopPosts binds a SubBlockAdapter to the list.
 * submitPost builds the thread list and upload URLs and runs a SendPostTask. Outcomes come back
 * through the PostCallback methods, which restore the submit button and either clear the input or
 * keep it. Images from the camera or the gallery arrive in onActivityResult and are held in
 * selectedImageUris, which refreshImages shows in a grid.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statistics.agent.EventTracker;
import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.SubBlockInfo;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.FacePagerAdapter;
import com.zenlalio.android.coolyou.utils.RecommendConfig;
import com.zenlalio.android.coolyou.utils.TimingLog;
import com.zenlalio.android.coolyou.viewpager.ImageGridAdapter;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.XListView;

import java.io.File;
import java.util.ArrayList;

public class MoreTopActivity extends BaseActivity implements PostCallback {
  LocationListener locationListener = new MoreTopLocationListener(this);
  static String logTag = "MoreTopActivity";

  private ImageView moreImagesHint;

  private TextView faceTabQq;
  private TextView faceTabKuhou;
  private TextView faceTabDaidaiuan;
  TextView resultText;
  private LinearLayout emojiCategoryLayout;
  LinearLayout imageAreaLayout;
  private LinearLayout.LayoutParams indicatorParams;
  private LinearLayout faceIndicatorLayout;
  private TitleBar titleBar;
  GifView loadingGif;
  /**
   * Compared with the result code, not the request code, in onActivityResult.
   */
  private final static int RESULT_ADD_IMAGE_RESULT = 100;
  RelativeLayout popupLayout;

  SubBlockHandler handler;
  EditText contentInput;
  private ImageView faceButton;
  private ImageView imageButton;
  Button submitButton;
  LinearLayout attachLayout;

  private GridView imageGrid;
  private FrameLayout imageFrame;
  private int imageCount;
  private ImageGridAdapter imagePagerAdapter;
  String pendingUrl;
  // 图片上传的地址
  String uploadUrl;
  String threadListUrl;
  String replyType = "reply";
  String extraUrl;
  String pendingMessage = "";
  String accumulatedText = "";
  private String threadId = "";
  private String forumId = "";
  Context appContext;
  // 定位管理
  CellLocationProvider locationProvider;
  /** The looper of locationProvider's thread, quit when locating stops and at destroy. */
  Looper locationLooper;
  long lastTime = 0;
  /**
   * Images to attach; emptied by resetInput and shown through refreshImages.
   */
  ArrayList<Uri> selectedImageUris = new ArrayList<Uri>();
  /**
   * Set back to true in cancelRequest and onFailure.
   */
  boolean canPost = true;
  private AppState appState;
  private ArrayList<SubBlockInfo> topPosts = new ArrayList<SubBlockInfo>();
  private Uri tempImageUri;
  LinearLayout resultLayout;
  LinearLayout loadingLayout;
  private SubBlockAdapter topPostAdapter;
  XListView blockList;

  /**
   * Any exception thrown while starting the activity, such as no activity able to handle the
   * intent, is printed and dropped, so no result callback follows.
   */
  void startActivitySafely(Intent intent, int requestCode) {
    try {
      startActivityForResult(intent, requestCode);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void setFacePanelVisibility(int visibility) {
    imageAreaLayout.setVisibility(visibility);
  }

  /**
   * Rebuilds the page dots from scratch and highlights only the first. Every dot shares
   * indicatorParams, so those params must be set before this runs, as initFaceViews does.
   */
  final void buildIndicators(int count) {
    faceIndicatorLayout.removeAllViews();
    for (int i = 0; i < count; i++) {
      ImageView indicatorIcon = new ImageView(this);
      if (i == 0) {
        indicatorIcon.setBackgroundResource(R.drawable.banner_indicator_highlight);
      } else {
        indicatorIcon.setBackgroundResource(R.drawable.banner_indicator_normal);
      }
      faceIndicatorLayout.addView(indicatorIcon, indicatorParams);
    }
  }

  /**
   * Walks the first RecommendConfig.startValue children, the same count initFaceViews builds, and
   * skips any that are missing. With three dots and selected 2, only the third dot is highlighted;
   * an index past the built dots highlights none.
   */
  final void highlightIndicator(int selected) {
    for (int i = 0; i < RecommendConfig.startValue; i++) {
      ImageView indicator = (ImageView) faceIndicatorLayout.getChildAt(i);
      if (indicator == null) {
        continue;
      }
      if (selected == i) {
        indicator.setBackgroundResource(R.drawable.banner_indicator_highlight);
      } else {
        indicator.setBackgroundResource(R.drawable.banner_indicator_normal);
      }
    }
  }

  private View.OnClickListener buttonClickListener = new MoreTopClickListener(this);

  private void initTitleBar() {
    titleBar = (TitleBar) this.findViewById(R.id.more_top_title_bar);
    titleBar.setTitleRightIconVisitable(View.INVISIBLE);
    String topPostsString = getResources().getString(R.string.block_top_posts);
    titleBar.setTitleText(topPostsString);
    titleBar.setTitleBarIconLister(new MoreTopActionListener(this));
  }

  /**
   * Returns the panel to idle after a post. It hides the loading gif, empties the images and text,
   * calls b() on the location provider, quits the location looper, hides the result and attachment
   * rows, and closes the keyboard.
   */
  private void resetInput() {
    loadingGif.setVisibility(View.GONE);
    submitButton.setVisibility(View.VISIBLE);
    selectedImageUris.clear();
    refreshImages();
    if (locationProvider != null) {
      locationProvider.b();
    }
    if (locationLooper != null) {
      locationLooper.quit();
    }
    contentInput.setText("");
    resultText.setText("");
    resultLayout.setVisibility(View.GONE);
    attachLayout.setVisibility(View.GONE);
    AppUtils.hideKeyboard(contentInput);
  }

  /**
   * Creates one category button per index, up to the shorter of the icon table and the name array;
   * for example, 4 icons and 3 names give 3 buttons. Each button's id is set to its index,
   * counting up from 0, and all buttons share buttonClickListener.
   */
  private void addEmojiCategories() {
    String[] emojiNames = getResources().getStringArray(R.array.faceTabName);
    for (int i = 0; i < RecommendConfig.defaultIcons.length && i < emojiNames.length; i++) {
      LinearLayout categoryLayout =
          (LinearLayout) getLayoutInflater().inflate(R.layout.face_button, null);
      ImageView iconEmoji = (ImageView) categoryLayout.findViewById(R.id.emoji_category_icon);
      iconEmoji.setBackgroundResource(RecommendConfig.defaultIcons[i]);
      TextView categoryText = (TextView) categoryLayout.findViewById(R.id.emoji_category_text);
      categoryText.setText(emojiNames[i]);
      categoryLayout.setId(i);
      categoryLayout.setOnClickListener(buttonClickListener);
      categoryLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT, 1));
      emojiCategoryLayout.addView(categoryLayout);
    }
  }

  /**
   * Resets canPost and stops location work the same way resetInput does. It also removes any
   * queued message 10007 from the handler and hides the loading and result rows. Typed text and
   * images are left in place.
   */
  final void cancelRequest() {
    canPost = true;
    if (locationProvider != null) {
      locationProvider.b();
    }
    if (locationLooper != null) {
      locationLooper.quit();
    }
    if (handler != null && handler.hasMessages(10007)) {
      handler.removeMessages(10007);
    }
    loadingLayout.setVisibility(View.GONE);
    resultLayout.setVisibility(View.GONE);
    resultText.setText("");
  }

  /**
   * The grid column count is set from the image count before the adapter is created or refreshed.
   * With zero images the adapter is not touched, and updateImageCountHint hides the frame.
   */
  private void refreshImages() {
    imageCount = selectedImageUris.size();
    // 设置列数
    AppUtils.setGridColumns(this, imageGrid, imageCount);
    Log.d(logTag, "Add images count is :" + imageCount);
    if (imageCount > 0) {
      imageFrame.setVisibility(View.VISIBLE);
      if (imagePagerAdapter == null) {
        imagePagerAdapter = new ImageGridAdapter(this, imageGrid, selectedImageUris);
        imageGrid.setAdapter(imagePagerAdapter);
      } else {
        imagePagerAdapter.setImageUris(selectedImageUris);
        imagePagerAdapter.notifyDataSetChanged();
      }
    }
    updateImageCountHint(imageCount);
  }

  /**
   * Must run after contentInput is found, since FaceManager.setupFacePager receives it; onCreate
   * calls it after that lookup. The face pager is set up only once, starting on the FACE_DAIDAINAN
   * tab, which is highlighted to match.
   */
  private void initFaceViews() {
    imageAreaLayout = (LinearLayout) findViewById(R.id.image_area_layout);
    facePager = (ViewPager) findViewById(R.id.face_pager);
    faceIndicatorLayout = (LinearLayout) findViewById(R.id.indicate_face_image_container);
    faceTabKuhou = (TextView) findViewById(R.id.tab_face_kuhou);
    faceTabDaidaiuan = (TextView) findViewById(R.id.tab_face_daidaiuan);
    faceTabQq = (TextView) findViewById(R.id.tab_face_qq);
    indicatorParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    indicatorParams.setMargins(5, 5, 5, 5);
    faceIndicatorLayout.removeAllViews();
    buildIndicators(RecommendConfig.startValue);
    facePager.setOnPageChangeListener(new FacePageChangeListener(this));

    if (faceHelper == null) {
      faceHelper =
          FaceManager.setupFacePager(this, facePager, contentInput, "FACE_DAIDAINAN");
      highlightFaceTab("FACE_DAIDAINAN");
    }
    faceTabDaidaiuan.setOnClickListener(new FaceDaidainanClickListener(this));
    faceTabKuhou.setOnClickListener(new FaceKuhouClickListener(this));
    faceTabQq.setOnClickListener(new FaceQqClickListener(this));

  }

  public EditText getContentInput() {
    return contentInput;
  }

  ViewPager facePager;
  FacePagerAdapter faceHelper;

  /**
   * Shows a toast from a string resource id and puts the submit button back in place of the
   * loading gif.
   */
  @Override
  public void onStatus(int code) {
    AppUtils.showToastById(this, code);
    loadingGif.setVisibility(View.GONE);
    submitButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onText(String text) {
    AppUtils.showCenterToast(this, text);
    loadingGif.setVisibility(View.GONE);
    submitButton.setVisibility(View.VISIBLE);
  }

  /**
   * Only the pair value "0" bumps the adapter's praise count; the toast is shown for any value.
   */
  @Override
  public void onPair(String pair, String text) {
    if (pair.equals("0") && topPostAdapter != null) {
      topPostAdapter.incrementPraise();
    }
    AppUtils.showCenterToast(this, text);
  }

  /**
   * Results "1" and "-3" bump the reply count and clear the input. Results "-1" and "-2" keep the
   * typed text and images. Any other value clears the input without bumping. The toast, the
   * tracked event and the dialog dismissal follow in every case.
   */
  @Override
  public void onResult(String result, String file, String text, Object extra) {
    loadingGif.setVisibility(View.GONE);
    submitButton.setVisibility(View.VISIBLE);
    if (result.equals("1") || result.equals("-3")) {
      Log.d(logTag, file);
      notifyTopPostsChanged();
      resetInput();
    } else if (!result.equals("-1") && !result.equals("-2")) {
      resetInput();
    }
    AppUtils.showCenterToast(this, text);

    // 统计回复
    EventTracker.trackEvent(this, "review", text, 1);

    if (CoolYouUtils.loadingDialog != null) {
      CoolYouUtils.dismissLoadingDialog();
    }
  }

  /**
   * The first call creates the adapter over topPosts, with null for its third argument, and hides
   * sticky markers. Later calls pass it the current topPosts and redraw.
   */
  public void showTopPosts() {
    if (topPostAdapter == null) {
      topPostAdapter = new SubBlockAdapter(this, topPosts, null, handler, true);
      topPostAdapter.hideSticky = true;
      blockList.setAdapter(topPostAdapter);
    } else {
      topPostAdapter.updateThreads(topPosts);
      topPostAdapter.notifyDataSetChanged();
    }
  }

  /**
   * A count of 0 or less hides the whole image frame. A count of 1 or 2 shows the add-more hint,
   * and 3 or more hides it.
   */
  public void updateImageCountHint(int imageCount) {
    if (imageCount <= 0 ) {
      imageFrame.setVisibility(View.GONE);
    } else if (imageCount < 3) {
      moreImagesHint.setVisibility(View.VISIBLE);
    } else {
      moreImagesHint.setVisibility(View.GONE);
    }
  }

  /**
   * Re-enables posting and shows the reason in the result row in place of the loading row.
   */
  @Override
  public void onFailure(String reason) {
    canPost = true;
    resultText.setText(reason);
    loadingLayout.setVisibility(View.GONE);
    resultLayout.setVisibility(View.VISIBLE);
  }

  /**
   * The tid and fid query values come from AppUtils.getUserId and getUserToken, in that order, and
   * are appended to the thread list URL. Both URLs are rebuilt on every call, so values from an
   * earlier submit do not carry over.
   */
  public void submitPost() {
    threadListUrl = CoolYouUtils.getBbsUrl() + "apkapi/getthreadlist.php?";
    uploadUrl = CoolYouUtils.getBbsUrl()
        + "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
    threadId = AppUtils.getUserId();
    forumId = AppUtils.getUserToken();
    threadListUrl += "tid=" + threadId + "&fid=" + forumId;
    SendPostTask task = new SendPostTask(this);
    task.execute();
  }

  /**
   * An unknown tab name leaves all three backgrounds unchanged. Each known name turns its own tab
   * white and the other two light gray.
   */
  public void highlightFaceTab(String tabName) {
    if ("FACE_DAIDAINAN".equals(tabName)) {
      faceTabQq.setBackgroundColor(getResources().getColor(R.color.tab_face_lightgray));
      faceTabDaidaiuan.setBackgroundColor(getResources().getColor(R.color.tab_face_white));
      faceTabKuhou.setBackgroundColor(getResources().getColor(R.color.tab_face_lightgray));
    } else if ("FACE_KUHOU".equals(tabName)) {
      faceTabQq.setBackgroundColor(getResources().getColor(R.color.tab_face_lightgray));
      faceTabDaidaiuan.setBackgroundColor(getResources().getColor(R.color.tab_face_lightgray));
      faceTabKuhou.setBackgroundColor(getResources().getColor(R.color.tab_face_white));
    } else if ("FACE_QQ".equals(tabName)) {
      faceTabQq.setBackgroundColor(getResources().getColor(R.color.tab_face_white));
      faceTabDaidaiuan.setBackgroundColor(getResources().getColor(R.color.tab_face_lightgray));
      faceTabKuhou.setBackgroundColor(getResources().getColor(R.color.tab_face_lightgray));
    }
  }

  /**
   * Each call starts a new LocationThread.
   */
  public void startBackgroundTask() {
    LocationThread task = new LocationThread(this);
    task.start();

  }

  public RelativeLayout getPopupLayout() {
    return popupLayout;
  }

  public void notifyTopPostsChanged() {
    if (topPostAdapter != null) {
      topPostAdapter.incrementReplies();
    }
  }

  @Override
  public void finish() {
    super.finish();
  }

  /**
   * Branches on the result code alone. -1 is Activity.RESULT_OK after a camera shot, and 0 is
   * RESULT_CANCELED. 20 carries a "name" extra, which is inserted at the cursor, and
   * RESULT_ADD_IMAGE_RESULT carries a list of picked image URIs.
   */
  @Override
  protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
    switch (resultcode) {
    // 拍摄完成回调
      case -1:
        Log.d(logTag, "RESULT_OK");
        // 原有图片不超过6张时才添加拍摄的图片
        int imageSize = selectedImageUris.size();
        // The limit is checked on the count before adding. With 6 images a seventh is still added;
        // only at 7 or more is the toast shown instead.
        if (imageSize <= 6) {
          selectedImageUris.add(tempImageUri);
          refreshImages();
        } else {
          AppUtils.showToastById(this, R.string.bbs_no_more_images);
        }
        break;
      // 用户取消
      case 0:
        // On cancel, the file behind tempImageUri is deleted if it exists, and the URI is
        // forgotten.
        if (tempImageUri != null) {
          File originalFile = new File(tempImageUri.getPath());
          if (originalFile != null && originalFile.exists()) {
            originalFile.delete();
          }
          tempImageUri = null;
        }
        break;
      case 20:
        if (intent != null) {
          String name = intent.getStringExtra("name");
          int position = contentInput.getSelectionStart();
          Editable editable = contentInput.getText();
          editable.insert(position, name);
        }
        break;
      // 相册添加完成后回调结果
      case RESULT_ADD_IMAGE_RESULT:
        Log.d(logTag, "RESULT_ADD_IMAGE_RESULT");
        ArrayList<Uri> mTmpUriList = intent.getParcelableArrayListExtra("ImageBrowser.selectImage");
        if (!mTmpUriList.isEmpty()) {
          Log.d(logTag, "mTmpUriList:" + mTmpUriList);
          // 设置获取到的URI list
          selectedImageUris.addAll(mTmpUriList);
          refreshImages();
        }
        break;
      default:
        break;
    }
  }

  /**
   * TimingLog is reset and its "Request-SubBlockList" span is started before setup, so the span
   * covers it. The order of steps matters: contentInput must be found before initFaceViews, and
   * handler must exist before showTopPosts passes it to the adapter.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(logTag, "onCreate");
    TimingLog.reset();
    TimingLog.addLine("Request-SubBlockList", "onCreate");
    TimingLog.markStart("Request-SubBlockList");
    appState = AppState.getInstance();
    appContext = AppState.getApplicationContext();
    setContentView(R.layout.more_top_posts);
    initTitleBar();
    if (getIntent() != null) {
      topPosts =
          (ArrayList<SubBlockInfo>) getIntent().getExtras().getSerializable("topPostList");
    }

    blockList = (XListView) findViewById(R.id.top_posts);
    blockList.setPullLoadEnable(false);
    blockList.setPullRefreshEnable(false);
    popupLayout = (RelativeLayout) findViewById(R.id.douban_framework_popup_layout);
    contentInput = (EditText) findViewById(R.id.douban_framework_choose_picture_input);

    faceButton = (ImageView) findViewById(R.id.douban_framework_choose_picture_face);
    faceButton.setOnClickListener(buttonClickListener);

    imageButton = (ImageView) findViewById(R.id.douban_framework_choose_photo);
    imageButton.setOnClickListener(buttonClickListener);

    attachLayout = (LinearLayout) findViewById(R.id.image_layout);

    emojiCategoryLayout = (LinearLayout) findViewById(R.id.face_button_pager);
    imageGrid = (GridView) findViewById(R.id.images);

    imageFrame = (FrameLayout) findViewById(R.id.image_frame);
    moreImagesHint = (ImageView) findViewById(R.id.more_images);
    moreImagesHint.setOnClickListener(buttonClickListener);

    submitButton = (Button) findViewById(R.id.douban_framework_upload_submit);
    submitButton.setOnClickListener(buttonClickListener);

    loadingGif = (GifView) findViewById(R.id.open_gif_small_image);
    loadingGif.setMovieResource(R.raw.loading_small);

    resultText = (TextView) findViewById(R.id.loading_result_text);
    resultLayout = (LinearLayout) findViewById(R.id.loading_result_layout);
    loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

    addEmojiCategories();
    initFaceViews();
    handler = new SubBlockHandler(this);
    blockList.setOnTouchListener(new MoreTopTouchListener(this));
    contentInput.setOnClickListener(new ShowInputClickListener(this));
    showTopPosts();
  }

  /**
   * Quits the location looper, frees the adapter's bitmaps, and drops all pending handler messages
   * and callbacks before releasing the handler.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (locationLooper != null) {
      locationLooper.quit();
    }
    if (topPostAdapter != null) {
      topPostAdapter.recycleBitmaps();
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler.release();
    }
  }

  /**
   * Back closes the popup when it is shown and consumes the key. Any other key, or back with the
   * popup hidden, goes to the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret = true;
    if (keyCode == KeyEvent.KEYCODE_BACK && popupLayout.getVisibility() == View.VISIBLE) {
      popupLayout.setVisibility(View.GONE);
    } else {
      ret = super.onKeyDown(keyCode, event);
    }
    return ret;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
