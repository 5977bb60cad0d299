/*
 * Shows one forum block's thread list, page by page, with a reply bar that takes text, emoji faces
 * and image attachments. onCreate reads the block from the intent extras and wires the views, then
 * calls loadInitialData, which fills the type and sort lists and calls loadData. loadData shows
 * the cached SubBlockInfoList stored under "subBlock_" + forumId + "_" + blockId + sortType, or
 * starts a BlockInfoLoadTask when the cache is empty, expired or a refresh is forced.
 * showBlockList merges each fetched page into that list, drops threads whose tid is already
 * present, and writes the list back to the cache. The fields curPage, totalPage, canLoadMore and
 * loadTask are shared by onRefresh, onLoadMore, refreshList and onResume; canLoadMore is cleared
 * while a request runs and set again by showContent or handleRefreshResult.
 */
package com.zenlalio.android.coolyou.sector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.EventAgent;
import com.mapbar.android.location.CellLocationProvider;
import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.SwipeBackActivity;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.entity.BlockInfo.SubListInfo;
import com.zenlalio.android.coolyou.entity.SubBlockInfo;
import com.zenlalio.android.coolyou.entity.SubBlockInfoList;
import com.zenlalio.android.coolyou.post.PostReplyResult;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.FacePagerAdapter;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.RecommendConfig;
import com.zenlalio.android.coolyou.utils.TimingLog;
import com.zenlalio.android.coolyou.viewpager.ImageGridAdapter;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.XListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SubBlockActivity extends SwipeBackActivity implements PostCallback, PullRefreshListener,
        LoginCallback {
    /**
     * Passed to the StringListAdapter that lists thread types; TYPE_SORT is passed to the adapter
     * that lists sort orders.
     */
    static int TYPE_FORUM = 0;
    private static int TYPE_SORT = 1;
    static int PAGE_SIZE = 20;

    static String TAG = "SubBlockActivity";
    /**
     * Built once, when the class loads, from whatever CoolYouUtils.getBbsUrl returns at that
     * moment.
     */
    public static String threadListUrl = CoolYouUtils.getBbsUrl() + "apkapi/getthreadlist_imgctrl_new.php?";
    static String threadListAction = "getthreadlist";

    static String[] levelNames = {
        "1", "2", "3", "4", "5"
    };

    /**
     * Compared against the resultCode, not the requestCode, in onActivityResult. Like the two
     * constants below, it must differ from RESULT_OK (-1) and RESULT_CANCELED (0) or its switch
     * case would collide with theirs.
     */
    final static int RESULT_SELECT_PICTURE = 100;

    private static final int RESULT_FACE_TEXT = 20;
    private static final int RESULT_REPLY_TEXT = 106;

    private SharedPreferences sharedPrefs;

    private Uri cameraUri;

    /**
     * Copy of imageUris.size(), refreshed only by refreshImages.
     */
    private int imageCount;

    // 图片列表视图适配器
    private ImageGridAdapter imageAdapter;

    private GifView loadingGif;
    private TextView statusText;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private TextView reloadText;
    private TextView settingsText;
    private ImageButton backButton;
    private ImageView imageHint;
    private GifView progressGif;
    LinearLayout tipLayout;
    LinearLayout hintLayout;
    private ImageView faceButton;
    private LinearLayout actionGrid;
    private FrameLayout imageFrame;
    private GridView imageGrid;
    Button sendButton;
    GifView postingGif;
    private ImageView cameraButton;
    TextView statusHint;

    LinearLayout indicatorLayout;
    private LinearLayout dotLayout;
    FacePagerAdapter faceHelper;
    private LinearLayout.LayoutParams dotParams;
    private TextView faceTabQq, faceTabDaidai, faceTabKuhou;

    private LinearLayout emptyLayout;

    // 登录提示
    private LinearLayout networkTipLayout;

    ImageView bannerImage;

    private LinearLayout contentContainer;

    private ImageView closeButton;

    FrameLayout topFrame;

    private FrameLayout refreshFrame;

    private FrameLayout backFrame;

    private LinearLayout headerView;

    private RelativeLayout popupContent;

    private ListView popupList;

    LinearLayout sortTypeLayout;

    LinearLayout sortNameLayout;

    TextView sortTypeText;

    TextView sortNameText;

    EditText inputEdit;

    private TextView titleText;

    LinearLayout replyLayout;

    String postUrl;
    String replyTarget;

    RelativeLayout popupRoot;
    LinearLayout bottomBarUnused;

    private LinearLayout headerLayout;

    private ImageView headerImage;

    /**
     * Stays at its initial value of zero in this class.
     */
    long lastRequestTime = 0L;

    PopupWindow sortPopup;

    private StringListAdapter sortAdapter;
    private StringListAdapter typeAdapter;

    Context activityContext;

    SubBlockHandler handler;

    private ArrayList<String> sortNames;

    /**
     * One-based. showBlockList sets it back from the list's curPageSize, so a cached list restores
     * the page it had reached.
     */
    int curPage = 1; // 当前加载页码

    /**
     * Taken from page_total of the first thread on each fetched page and stored as the list's page
     * size.
     */
    private int totalPage = 0; // 加载总页码

    /**
     * Together with forumId and sortType, it forms the cache key, so a change to any of the three
     * reads a different cache file.
     */
    String blockId = "";
    private String forumName = "";
    /**
     * While this stays "" and sortType stays "1", showBlockList collects pinned threads into
     * recommendList.
     */
    String forumId = "";
    private String typeName = "";
    /**
     * The value "5" makes refreshList force a network request instead of reading the cache first.
     */
    private String sortType = "1";
    private String sortName = "";

    /**
     * Parallel lists: typeIds.get(i) is the id for typeNames.get(i). buildTypeLists always puts an
     * empty id at index 0, so both lists have at least one entry.
     */
    ArrayList<String> typeNames = new ArrayList<>();
    ArrayList<String> typeIds = new ArrayList<>();

    /**
     * Gate against overlapping requests. A new request clears it; showContent, handleRefreshResult
     * and refreshList set it again. onRefresh and onLoadMore do nothing while it is false.
     */
    boolean canLoadMore = true;

    public List<BlockInfo> blockList;

    private LinkedList<SubListInfo> subListDetails;

    public AppState appState;

    XListView listView;
    String replyType = "reply";
    String replyText = "";
    String replyContent = "";
    private String refreshTimeText;
    private String tid = "";
    private String fid = "";

    LinearLayout facePanel;
    ViewPager facePager;

    private SubBlockInfoList blockInfoList;

    // 列表数据适配器
    SubBlockAdapter blockAdapter;

    /**
     * Threads whose displayorder is not "0". At most the first three are placed at the top of page
     * one, while the adapter's topPostCount gets the full size of this list.
     */
    public ArrayList<SubBlockInfo> recommendList = new ArrayList<SubBlockInfo>();

    private View.OnClickListener clickListener = new SubBlockClickListener(this);

    private List<BlockInfo> blockListData = null;

    /**
     * Index into blockListData. onCreate overwrites it from the extras.
     */
    private int blockPos = -1;

    private boolean fromBanner = false;

    private String listType = "";

    private View.OnClickListener actionListener = new SubBlockSortClickListener(this);

    CellLocationProvider locationProvider;
    /** The looper of locationProvider's thread, quit when locating stops and at destroy. */
    Looper locationLooper;

    private boolean contentLoaded;

    Context appContext;

    String uploadApi;
    String threadListRequestUrl;
    /**
     * Set back to true by resetSending and onFailure.
     */
    boolean sending = true;

    /**
     * URIs of the attached images. resetPostState clears it after every post result.
     */
    ArrayList<Uri> imageUris = new ArrayList<Uri>();
    String bannerBlockId = "";

    /**
     * At most one task is kept. Every start cancels the previous task first, and onDestroy cancels
     * the last one.
     */
    private BlockInfoLoadTask loadTask;

    BlockInfo selectedBlock = null;

    LocationListener listener = new LocationUpdateListener2(this);

    /**
     * Time in milliseconds of the last accepted pull refresh. Zero means the next pull always
     * passes the time check in onRefresh.
     */
    private long lastRefreshTime;

    /**
     * Adds one category tab per index, up to the shorter of RecommendConfig.defaultIcons and the
     * coolyou_attachnames array. Each tab's view id is its index, and all tabs share
     * clickListener. The weight of 1.0 on a WRAP_CONTENT width shares the row's spare width
     * equally among the tabs.
     */
    private void initFaceTabs() {
        String[] faceNames = getResources().getStringArray(R.array.coolyou_attachnames);
        for (int i = 0; i < RecommendConfig.defaultIcons.length && i < faceNames.length; i++) {
            LinearLayout faceTab = (LinearLayout) getLayoutInflater().inflate(R.layout.post_final_activity_0019, null);
            ImageView imageface = (ImageView) faceTab
                    .findViewById(R.id.item_face_category_icon);
            imageface.setBackgroundResource(RecommendConfig.defaultIcons[i]);
            TextView textface = (TextView) faceTab.findViewById(R.id.item_face_category_title);
            textface.setText(faceNames[i]);
            faceTab.setId(i);
            faceTab.setOnClickListener(clickListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            faceTab.setLayoutParams(lp);
            actionGrid.addView(faceTab);
        }
    }

    /**
     * Puts the reply bar back in its ready state. It quits locationLooper so the location thread's
     * loop ends, drops any pending message 10007 from the handler, and clears and hides both hint
     * views.
     */
    final void resetSending() {
        sending = true;
        if (locationProvider != null) {
            locationProvider.b();
        }
        if (locationLooper != null) {
            locationLooper.quit();
        }
        if (handler != null && handler.hasMessages(10007)) {
            handler.removeMessages(10007);
        }
        tipLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        statusHint.setText("");
    }

    /**
     * Syncs imageCount and the grid's column count with imageUris. The adapter is created on the
     * first non-empty call and reused after that. With zero images, updateImageVisibility hides
     * the frame.
     */
    private void refreshImages() {
        imageCount = imageUris.size();
        AppUtils.setGridColumns(this, imageGrid, imageCount);
        Log.d(TAG, "Add images count is :" + imageCount);

        // An empty list skips the adapter entirely, so the grid keeps its old adapter until the
        // next non-empty call.
        if (imageCount > 0) {
            imageFrame.setVisibility(View.VISIBLE);
            if (imageAdapter == null) {
                imageAdapter = new ImageGridAdapter(this, imageGrid, imageUris);
                imageGrid.setAdapter(imageAdapter);
            } else {
                imageAdapter.setImageUris(imageUris);
                imageAdapter.notifyDataSetChanged();
            }
        }
        updateImageVisibility(imageCount);
    }

    /**
     * Draws RecommendConfig.startValue page dots with the first one selected, then listens for
     * page changes. The face pager is built only once, starting on the "FACE_DAIDAINAN" set, and
     * that tab is highlighted to match.
     */
    private void initFacePager() {
        indicatorLayout = (LinearLayout) findViewById(R.id.face_indicator);
        facePager = (ViewPager) findViewById(R.id.face_pager);
        dotLayout = (LinearLayout) findViewById(R.id.face_dot_layout);

        faceTabKuhou = (TextView) findViewById(R.id.face_tab_kuhou);
        faceTabDaidai = (TextView) findViewById(R.id.face_tab_daidai);
        faceTabQq = (TextView) findViewById(R.id.face_tab_qq);

        dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dotParams.setMargins(5, 5, 5, 5);
        dotLayout.removeAllViews();
        showPageDots(RecommendConfig.startValue);

        facePager.setOnPageChangeListener(new FacePageChangeListener(this));

        // The guard keeps a second call from attaching a second pager adapter to the same
        // EditText.
        if (faceHelper == null) {
            faceHelper = FaceManager.setupFacePager(this, facePager, inputEdit, "FACE_DAIDAINAN");
            selectFaceTab("FACE_DAIDAINAN");
        }

        faceTabDaidai.setOnClickListener(new SubBlockDaidainanClickListener(this));
        faceTabKuhou.setOnClickListener(new SubBlockKuhouClickListener(this));
        faceTabQq.setOnClickListener(new SubBlockQqClickListener(this));
    }

    /**
     * Copies back the recommend text, reply count and recommend flag that the thread screen
     * returned for list row "putPosition". Example: stored replies "3" and returned "4" gives "4",
     * marks the row changed, refreshes the list and saves the cache. If nothing differs, neither a
     * redraw nor a disk write happens.
     */
    private void handleReplyResult(Intent data) {
        int position = data.getIntExtra("putPosition", -1);

        String replies = blockAdapter.getThread(position).replies;

        String recommend_add = blockAdapter.getThread(position).recommend_add;

        int recommendFlag = blockAdapter.getThread(position).recomment_flag;

        boolean changed = false;

        String tempRecommendAdd = data.getStringExtra("postReCommends");
        // A stored null skips the update, even when the returned value is non-null.
        if (recommend_add != null && !recommend_add.equals(tempRecommendAdd)) {
            blockAdapter.getThread(position).recommend_add = tempRecommendAdd;
            changed = true;
        }

        String tempReplies = data.getStringExtra("postReplies");
        if (replies != null && !replies.equals(tempReplies)) {
            blockAdapter.getThread(position).replies = tempReplies;
            changed = true;
        }

        // A missing extra reads as 0, so a row whose flag is non-zero would be reset to 0.
        int postCommendsFlag = data.getIntExtra("postCommendsFlag", 0);

        if (postCommendsFlag != recommendFlag) {
            blockAdapter.getThread(position).recomment_flag = postCommendsFlag;
            changed = true;
        }

        if (changed) {
            blockAdapter.notifyDataSetChanged();
            saveCache(blockInfoList);
        }
    }

    /**
     * Any failure to start the activity, for example when no activity matches the intent, is
     * printed and otherwise ignored, so the caller gets no result callback.
     */
    void startActivitySafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key has no separator before sortType. Example: forumId "12", blockId "34" and sortType
     * "1" give "subBlock_12_341". loadData, loadFromCacheOrNetwork and requestRefresh build the
     * same string, so all four must change together. A null list is ignored.
     */
    private void saveCache(SubBlockInfoList subBlockInfoList) {
        if (subBlockInfoList != null) {
            String cacheFileName = "subBlock_" + forumId + "_" + blockId + sortType;
            subBlockInfoList.setCacheKey(cacheFileName);
            appState.saveObject(subBlockInfoList, cacheFileName);
        }
    }

    /**
     * A null URL leaves the view as it is. Otherwise the bitmap is loaded into the view through an
     * ImageViewAware wrapper, with SubBlockImageListener told of the result.
     */
    private void loadBanner(String url,ImageView view){
        if(url != null){
            appState.imageLoader.loadBitmapInto(url, new ImageViewAware(view), new SubBlockImageListener(this));
        }
    }

    /**
     * isRefresh forces a network request. Otherwise the cache is tried first. showLoading2 only
     * decides whether the full-screen loading layout appears.
     */
    private void loadData(boolean isRefresh,boolean showLoading2) {

        String cacheFileName = "subBlock_" + forumId + "_" + blockId + sortType;
        boolean isNetworkOk = appState.isNetworkAvailable();

        if (isRefresh) {// 下拉
            if (showLoading2) {
                showLoadingLayout();
            }

            // Set before the request, so a failure here only shows a toast and does not replace
            // the visible list with the error page.
            contentLoaded = true;
            requestRefresh(isRefresh, isNetworkOk);

        } else {
            Serializable object = appState.readObject(cacheFileName);
            // instanceof is already false for null, so the null check only makes the intent
            // explicit.
            if (object != null && object instanceof SubBlockInfoList) {// 如果缓存文件存在
                blockInfoList = (SubBlockInfoList) object;
            } else {
                blockInfoList = null;
            }

            // 缓存为空时请求网络
            if (blockInfoList == null
                    || blockInfoList.blockListDetails == null
                    || (blockInfoList.blockListDetails != null && blockInfoList.blockListDetails
                            .size() == 0)) {
                // An empty list object replaces a missing or empty cache, so that showBlockList
                // can add to blockListDetails later.
                blockInfoList = new SubBlockInfoList();

                // Nothing is on screen yet, so a failed load must show the error page rather than
                // a toast.
                contentLoaded = false;

                if (!isNetworkOk) {
                    showContent(false);
                } else {

                    if (showLoading2) {
                        showLoadingLayout();
                    }

                    // In this branch isRefresh is false, so !isRefresh passes true and forces the
                    // fetch whatever the age of the cache file.
                    requestRefresh(!isRefresh, isNetworkOk);
                }

            } else {
                // The cached list is non-empty at this point, so get(0) is safe. Its banner is
                // shown before the list.
                loadBanner(blockInfoList.blockListDetails.get(0).banner_block_url,headerImage);

                // A null argument renders only what is cached. loadFromCacheOrNetwork then
                // refetches if the cache is older than ten minutes.
                showBlockList(null);

                contentLoaded = true;
                loadFromCacheOrNetwork(isNetworkOk);
            }
        }

        // Runs after whichever branch was taken, so every offline call shows this toast, even one
        // that has just shown cached content.
        if (!isNetworkOk) {
            AppUtils.showToastById(this, R.string.send_action_listener_017d);
        }
    }

    /**
     * Examples: 0 hides the whole frame, 1 or 2 show the add-more hint, 3 or more hide the hint.
     */
    public void updateImageVisibility(int imageCount) {
        if (imageCount <= 0) {
            imageFrame.setVisibility(View.GONE);
        } else if (imageCount < 3) {
            imageHint.setVisibility(View.VISIBLE);
        } else {
            imageHint.setVisibility(View.GONE);
        }
    }

    void setIndicatorVisibility(int visibility) {
        indicatorLayout.setVisibility(visibility);
    }

    /**
     * Builds the thread-list URL and the upload URL, stores them in fields, and then starts
     * SendPostTask2 with this activity. tid receives the user id and fid the user token, and both
     * are appended as query parameters.
     */
    public void prepareUpload() {
        threadListRequestUrl = CoolYouUtils.getBbsUrl() + "apkapi/getthreadlist.php?";
        uploadApi = CoolYouUtils.getBbsUrl() + "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
        String uid = AppUtils.getUserId();
        String sid = AppUtils.getUserToken();

        tid = uid;
        fid = sid;

        threadListRequestUrl = threadListRequestUrl + "tid=" + tid + "&fid=" + fid;

        SendPostTask2 sendPostTask = new SendPostTask2(
                SubBlockActivity.this);
        sendPostTask.execute();
    }

    /**
     * status is used as a string resource id for the toast. The spinner is swapped back for the
     * send button first, so a new send can start.
     */
    @Override
    public void onStatus(int status) {

        postingGif.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);

        AppUtils.showToastById(this, status);
    }

    /**
     * One PopupWindow, half the screen wide, is reused for both lists. isType picks whether it
     * drops below typeV with the type names or below sort with the sort names. Each adapter is
     * created on first use and reused after that, so context only matters on that first call.
     */
    public void showSortPopup(Context context, boolean isType, View typeV, View sort,
            TextView type, TextView sortV) {

        if (sortPopup == null) {
            sortPopup = new PopupWindow(popupContent);
            sortPopup.setWidth(getResources().getDisplayMetrics().widthPixels / 2);
            sortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            sortPopup.setFocusable(true);
            // Outside touches dismiss the popup only with a background drawable set, which is why
            // an empty BitmapDrawable is given.
            sortPopup.setOutsideTouchable(true);
            sortPopup.setBackgroundDrawable(new BitmapDrawable());

        }

        if (isType) {
            sortPopup.showAsDropDown(typeV);

            if (typeAdapter == null) {
                typeAdapter = new StringListAdapter(SubBlockActivity.this, context, typeNames,
                        TYPE_FORUM);
            }
            // Updated on every call, since the caller may pass a different header view each time.
            typeAdapter.setHeaderView(type);

            popupList.setAdapter(typeAdapter);
        }
        else {
            sortPopup.showAsDropDown(sort);

            if (sortAdapter == null) {
                sortAdapter = new StringListAdapter(SubBlockActivity.this, context, sortNames,
                        TYPE_SORT);
            }

            popupList.setAdapter(sortAdapter);
            sortAdapter.setHeaderView(sortV);
        }
    }

    @Override
    public void onText(String text) {

        postingGif.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);

        AppUtils.showCenterToast(this, text);
    }

    @Override
    public void onPair(String key, String value) {
        // Only key "0" is handled. The cache is rewritten only when the adapter reports that it
        // changed a praise count.
        if (key.equals("0")) {
            if (blockAdapter != null && blockAdapter.incrementPraise()) {
                if (blockInfoList != null) {
                    saveCache(blockInfoList);
                }
            }
        }
    }

    /**
     * variables "1" means success: the reply count is bumped and any credit changes are shown. Any
     * other value shows messagestr. In both cases the post state is reset, an analytics event is
     * logged, and an open loading dialog is dismissed.
     */
    @Override
    public void onResult(String variables, String messageval, String messagestr,
            Object postCommonResult) {
        postingGif.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);

        if (variables.equals("1")) {
            saveIfNeeded();
            PostReplyResult bean = (PostReplyResult) postCommonResult;
            if (bean != null) {
                ContentUtils.showDetailsDialog(this,
                        bean.creditChanges);
            }
        }
        else {
            AppUtils.showCenterToast(this, messagestr);
        }

        resetPostState();
        EventAgent.onEvent(this, "review", messagestr, 1);
        if (CoolYouUtils.loadingDialog != null) {
            CoolYouUtils.dismissLoadingDialog();
        }
    }

    /**
     * Called with a fetched page, or with null to render only what blockInfoList already holds.
     * Page one replaces the list; later pages are appended. Both paths update the adapter, the end
     * footer and the refresh indicators. If blockListDetails is null, nothing happens.
     */
    public void showBlockList(ArrayList<SubBlockInfo> list) {

        if (blockInfoList == null) {
            blockInfoList = new SubBlockInfoList();
        }

        if (blockInfoList.blockListDetails != null) {
            if (list != null) {

                // A first page wipes the previous entries, then puts back up to three pinned
                // threads at the top.
                if (curPage == 1) {

                    // Pinned threads are collected only for the default forum id "" with sort "1".
                    // Any other combination keeps the previous recommendList.
                    if (forumId.equals("") && sortType.equals("1") && list.size() > 0) {
                        recommendList.clear();
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            if (!list.get(i).displayorder.equals("0")) {
                                recommendList.add(list.get(i));
                            }
                        }
                    }

                    blockInfoList.blockListDetails.clear();

                    if (curPage == 1) {
                        if (recommendList != null && recommendList.size() > 0) {
                            // Example: five pinned threads give subList(0, 3), and two give
                            // subList(0, 2).
                            blockInfoList.blockListDetails.addAll(recommendList.subList(0,
                                    recommendList.size() >= 3 ? 3 : recommendList.size()));
                        }
                    }

                    if (blockAdapter != null) {
                        blockAdapter.notifyDataSetChanged();
                    }
                }

                // Integer.valueOf throws on a page_total that is not a number.
                totalPage = Integer.valueOf(list.get(0).page_total);

                loadBanner(list.get(0).banner_block_url,headerImage);

                Log.d(TAG, "mPostInfoList.size:" + list.size());

                blockInfoList.setPageSize(totalPage); // 总页数
                // An incoming thread is appended only if no existing entry has the same tid.
                // Example: the list holds pinned A and B and the page brings A and C, so only C is
                // added after them.
                boolean isUnique = true;
                if (blockInfoList.blockListDetails.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < blockInfoList.blockListDetails.size(); j++) {
                            if (blockInfoList.blockListDetails.get(j).tid.equals(list.get(i).tid)) {
                                isUnique = false;
                                break;
                            }
                        }
                        if (isUnique) {
                            blockInfoList.blockListDetails.add(list.get(i));
                        }
                        isUnique = true;
                    }
                }
                else {
                    blockInfoList.blockListDetails.addAll(list); // 当前页内容
                }

                // The page number is stored in the list, so the cached copy reopens at this page.
                blockInfoList.curPageSize = curPage; // 板块当前页
                saveCache(blockInfoList);

                showContent(true);
            }
            else{
                // For a null list, recommendList is rebuilt from the cached entries, so
                // topPostCount stays right after a cache read.
                if (forumId.equals("") && sortType.equals("1")
                        && blockInfoList.blockListDetails.size() > 0) {
                    recommendList.clear();
                    int size = blockInfoList.blockListDetails.size();
                    for (int i = 0; i < size; i++) {
                        if (!blockInfoList.blockListDetails.get(i).displayorder.equals("0")) {
                            recommendList.add(blockInfoList.blockListDetails.get(i));
                        }
                    }
                }
            }

            // Reads the values back from the list, so that a cache read restores paging. After a
            // fetched page they simply equal what was just stored.
            totalPage = blockInfoList.getPageSize();
            curPage = blockInfoList.curPageSize;

            Log.d(TAG, "mBlockListDetails.size:" + blockInfoList.blockListDetails.size() + " mTotalPage:" + totalPage);

            // The first call creates the adapter over the same list object that the cache holds.
            // Later calls hand the list over again and redraw.
            if (blockAdapter == null) {
                blockAdapter = new SubBlockAdapter(SubBlockActivity.this,
                        blockInfoList.blockListDetails, selectedBlock, handler, false);
                blockAdapter.hideSticky = false;
                blockAdapter.topPostCount = recommendList.size();
                listView.setAdapter(blockAdapter);

            }
            else {
                blockAdapter.updateThreads(blockInfoList.blockListDetails);

                blockAdapter.hideSticky = false;
                blockAdapter.topPostCount = recommendList.size();

                blockAdapter.notifyDataSetChanged();

                // A fresh first page scrolls back to the top. Appended pages keep the current
                // scroll position.
                if (curPage == 1) {
                    listView.setSelection(0);
                }
            }

            // Example: totalPage 3 and curPage 3, or a single page, show the end-of-list footer.
            if (totalPage <= 1 || curPage >= totalPage) {
                showEndLayout();
            }

            listView.setLoadStatus(LoadState.SUCCESS);

            stopRefreshing();

            TimingLog.addLine("Request-SubBlockList", "send sub block request show end!");
            TimingLog.markEnd("Request-SubBlockList");
            TimingLog.saveToFile("Request-SubBlockList");
        } // end mBlockListDetails != null
    }

    /**
     * Online with a cache file older than 600000 ms (ten minutes): go back to page one, block
     * further loads, replace any running task and fetch. In every other case the cached content is
     * simply shown.
     */
    public void loadFromCacheOrNetwork(boolean isNetworkOk) {
        String cacheFileName = "subBlock_" + forumId + "_" + blockId + sortType;
        // 缓存超过10分钟且网络可用时重新请求，否则直接显示缓存数据
        if (isNetworkOk) {
            if (appState.isFileExpired(cacheFileName, 60 * 10 * 1000) && isNetworkOk) {
                curPage = 1;
                canLoadMore = false;
                // Only one load task may run, so a new fetch cancels the previous one before
                // starting.
                if(loadTask != null && !loadTask.isCancelled()){
                    loadTask.cancel(true);
                    loadTask = null;
                }
                loadTask = new BlockInfoLoadTask(this);
                loadTask.execute();
            }
            else {
                showContent(true);

            }
        }
        else {
            showContent(true);
        }
    }

    // 进行下拉请求刷新,isRefresh 取缓存或强制刷新, isNetworkOk 网络是否可用
    public void requestRefresh(boolean isRefresh, boolean isNetworkOk) {

        String cacheFileName = "subBlock_" + forumId + "_" + blockId + sortType;

        if (isNetworkOk) {

            // 缓存超过10分钟或强制刷新时重新请求
            if ((appState.isFileExpired(cacheFileName, 60 * 10 * 1000) || isRefresh) && isNetworkOk) {
                canLoadMore = false;
                if(loadTask != null && !loadTask.isCancelled()){
                    loadTask.cancel(true);
                    loadTask = null;
                }
                loadTask = new BlockInfoLoadTask(this);
                loadTask.execute();
            }
        }
    }

    /**
     * Dispatches on resultCode. The custom result codes come back from child screens, while
     * RESULT_OK and RESULT_CANCELED refer to the camera capture in cameraUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
            case Activity.RESULT_OK:
                // The camera image is added only while six or fewer URIs are held. Beyond that a
                // toast is shown instead.
                if (imageUris.size() <= 6) {
                    imageUris.add(cameraUri);
                    refreshImages();
                    break;
                }
                else {
                    AppUtils.showToastById(this, R.string.post_final_activity_0172);
                    break;
                }
            case RESULT_REPLY_TEXT:
                if (data != null) {
                    handleReplyResult(data);
                }
                break;
            case RESULT_SELECT_PICTURE:
                // Relies on data and its "ImageBrowser.selectImage" extra being present. The
                // selected URIs are added to any already attached.
                ArrayList<Uri> urilist = data.getParcelableArrayListExtra("ImageBrowser.selectImage");
                if (!urilist.isEmpty()) {
                    Log.d(TAG, "mTmpUriList:" + urilist);
                    imageUris.addAll(urilist);
                    refreshImages();
                }
                break;
            case Activity.RESULT_CANCELED:
                // A cancelled capture deletes the file the camera would have written and forgets
                // its URI, so that it is never attached.
                if (cameraUri != null) {
                    File tmpFile = new File(cameraUri.getPath());
                    if (tmpFile != null && tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    cameraUri = null;
                }
                break;
            case RESULT_FACE_TEXT:
                if (data != null) {
                    String faceName = data
                            .getStringExtra("name");
                    // The face name is inserted at the cursor, so text on either side of it is
                    // kept.
                    int index = inputEdit.getSelectionStart();
                    Editable editable = inputEdit.getText();
                    editable.insert(index, faceName);// 光标所在位置插入文字
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set-up order matters: the handler must exist before loadInitialData schedules its
        // message, and loadInitialData must fill typeNames and sortNames before get(0) reads them.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        TimingLog.reset();
        TimingLog.addLine("Request-SubBlockList",
                "onCreate");
        TimingLog.markStart("Request-SubBlockList");

        appState = AppState.getInstance();
        appContext = AppState.getApplicationContext();

        activityContext = this;
        setContentView(R.layout.sub_block_activity_008e);

        if (getIntent() != null)
        {
            listType = getIntent().getStringExtra("type");
            Bundle bundle = getIntent().getExtras();
            // Assumes the intent carries extras. getExtras() returns null for an intent that has
            // none.
            fromBanner = bundle.getBoolean("comeBanner", false);
            blockList = (List<BlockInfo>) bundle.getSerializable("bannerSubList");
            bannerBlockId = bundle.getString("bannerBlockId");
            blockListData = (List<BlockInfo>) bundle.getSerializable("mBlockListData");
            // getInt without a default returns 0 when the key is absent, so with blockListData
            // present the first block is chosen unless "blockPos" is explicitly -1.
            blockPos = bundle.getInt("blockPos");

            if (blockPos != -1 && blockListData != null) {
                selectedBlock = blockListData.get(blockPos);
                blockId = selectedBlock.fid;
                forumName = selectedBlock.name;

            }
            else {
                blockId = bundle.getString("strID");
                forumName = bundle.getString("strTitle");
            }
        }

        // Begins the "forum" analytics event, which finish() ends with the same forum name.
        EventAgent.onEventBegin(this, "forum", forumName);

        topFrame = (FrameLayout) findViewById(R.id.top_frame);
        topFrame.setOnClickListener(clickListener);

        headerLayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.sub_block_activity_008b, null);
        headerImage = (ImageView) headerLayout
                .findViewById(R.id.dialog_header_image_suibian);

        replyLayout = (LinearLayout) findViewById(R.id.layout_reply);

        sortTypeLayout = (LinearLayout) findViewById(R.id.sort_type_layout);
        sortTypeLayout.setOnClickListener(actionListener);
        sortNameLayout = (LinearLayout) findViewById(R.id.sort_name_layout);
        sortNameLayout.setOnClickListener(actionListener);
        sortTypeText = (TextView) findViewById(R.id.sort_type_text);
        sortNameText = (TextView) findViewById(R.id.sort_name_text);

        networkTipLayout = (LinearLayout) findViewById(R.id.common_login_tips_id);
        settingsText = (TextView) findViewById(R.id.login_settings_id);
        reloadText = (TextView) findViewById(R.id.login_reload_id);
        networkTipLayout.setOnTouchListener(new SubBlockTouchListener(this));
        settingsText.setOnClickListener(new LoginDialogClickListener(this));
        reloadText.setOnClickListener(new LoginDialogClickListener2(this));

        progressGif = (GifView) findViewById(R.id.text_gif);
        progressGif.setMovieResource(R.raw.kupai_special_activity_0002);

        listView = (XListView) findViewById(R.id.sub_block_list);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setOnScrollListener(new SubBlockScrollListener(this));

        subListDetails = new LinkedList<SubListInfo>();

        bottomBarUnused = (LinearLayout) findViewById(R.id.subblock_bottom_layout);

        faceButton = (ImageView) findViewById(R.id.face_icon);
        cameraButton = (ImageView) findViewById(R.id.camera_icon);
        faceButton.setOnClickListener(clickListener);

        cameraButton.setOnClickListener(clickListener);

        backButton = (ImageButton) findViewById(R.id.titlebar_btn_back);

        popupRoot = (RelativeLayout) findViewById(R.id.popup_root);
        inputEdit = (EditText) findViewById(R.id.input_edit);
        facePanel = (LinearLayout) findViewById(R.id.face_panel);
        actionGrid = (LinearLayout) findViewById(R.id.action_grid);
        imageFrame = (FrameLayout) findViewById(R.id.image_frame);
        imageGrid = (GridView) findViewById(R.id.image_grid);
        facePager = (ViewPager) findViewById(R.id.face_pager);
        imageHint = (ImageView) findViewById(R.id.hint_image);
        imageHint.setOnClickListener(clickListener);
        postingGif = (GifView) findViewById(R.id.posting_gif);
        postingGif.setMovieResource(R.raw.kupai_special_activity_0000);
        sendButton = (Button) findViewById(R.id.send_button);
        sendButton.setOnClickListener(clickListener);
        statusHint = (TextView) findViewById(R.id.status_hint);
        hintLayout = (LinearLayout) findViewById(R.id.hint_layout);
        tipLayout = (LinearLayout) findViewById(R.id.hint_image_layout);

        initFaceTabs();
        initFacePager();

        emptyLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.post_final_activity_004e, null);
        loadingGif = (GifView) emptyLayout.findViewById(R.id.loading_gif);
        loadingGif.setMovieResource(R.raw.kupai_special_activity_0000);
        statusText = (TextView) emptyLayout.findViewById(R.id.status_text_id);

        errorLayout = (LinearLayout) findViewById(R.id.error_layout_id);
        errorLayout.setOnClickListener(clickListener);

        // When not opened from a banner, the full block list is also used to look up the thread
        // types.
        if (!fromBanner && blockListData != null) {
            blockList = blockListData;
        }

        contentContainer = (LinearLayout) findViewById(R.id.sup_block_layout_id);

        CoolYouUtils.setTranslucentStatusBar(this, contentContainer);

        closeButton = (ImageView) findViewById(R.id.close_hint_btn);
        backFrame = (FrameLayout) findViewById(R.id.back_frame);
        backFrame.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        findViewById(R.id.top_compose_button).setOnClickListener(clickListener);

        refreshFrame = (FrameLayout) findViewById(R.id.refresh_frame);
        refreshFrame.setOnClickListener(clickListener);

        titleText = (TextView) findViewById(R.id.titlebar_text);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_intial_id);

        // Needed before loadInitialData, which schedules a message on it, and before any adapter
        // is built with it.
        handler = new SubBlockHandler(SubBlockActivity.this);

        titleText.setText(forumName);

        sharedPrefs = getSharedPreferences("is_request_data", Context.MODE_PRIVATE);

        popupContent = (RelativeLayout) getLayoutInflater().inflate(R.layout.sub_block_activity_008d, null);
        popupList = (ListView) popupContent.findViewById(R.id.boardinfo_list);

        // A loading placeholder row shown above the list while the first load runs. showContent
        // removes it and refreshList adds it back.
        headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.post_final_activity_004e, null);

        bannerImage = (ImageView) findViewById(R.id.sector_block_iv);

        listView.addHeaderView(headerView);

        // The banner header row is added when the screen was opened from a banner or when the type
        // ends in "atservice" or "priceactivity". The last two also set a fixed header image.
        if (fromBanner) {
            listView.addHeaderView(headerLayout);
        }

        if (listType != null && listType.endsWith("atservice")) {
            headerImage.setBackgroundResource(R.drawable.sub_block_activity_0173);
            listView.addHeaderView(headerLayout);
        }

        if (listType != null && listType.endsWith("priceactivity")) {
            headerImage.setBackgroundResource(R.drawable.sub_block_activity_0174);
            listView.addHeaderView(headerLayout);
        }

        // The footer holds the load-more spinner and the end-of-list text, switched by
        // showLoadMoreLayout, showEndLayout and hideStatusLayout.
        listView.addFooterView(emptyLayout);

        lastRefreshTime = 0;

        loadInitialData();

        // Safe, because buildTypeLists always inserts an entry at index 0. sortNames relies on the
        // coolyou_blocksortmenu array not being empty.
        typeName = typeNames.get(0);
        sortName = sortNames.get(0);

        sortTypeText.setText(typeName);
        sortNameText.setText(getResources().getString(R.string.string_item_click_listener_021f, sortName));

        listView.setOnTouchListener(new SubBlockTouchListener2(this));

        inputEdit.setOnClickListener(new SubBlockInputClickListener(this));

        final List<ViewPager> viewPagers = new ArrayList<ViewPager>();
        viewPagers.add(facePager);

        // Gives the face pager to the swipe-back layout, which SwipeBackActivity provides.
        swipeBackLayout.setViewPager(viewPagers);
        backButton.setOnClickListener(clickListener);
    }

    // 登录状态改变同步
    @Override
    public void onLoginDone() {
        networkTipLayout.setVisibility(View.GONE);
    }

    /**
     * Marks sending as ready again and shows errmsg in the hint row in place of the tip.
     */
    @Override
    public void onFailure(String errmsg) {
        sending = true;
        statusHint.setText(errmsg);
        tipLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ends a load: loads are re-enabled, the loading layout and placeholder header are removed and
     * pull-to-refresh is turned on. On success, message 10001 is dropped and the list is shown. On
     * failure, contentLoaded decides between a toast (the list is kept) and the full error page.
     */
    public void showContent(boolean isSuccessed) {
        canLoadMore = true;

        loadingLayout.setVisibility(View.GONE);
        listView.removeHeaderView(headerView);
        listView.setPullRefreshEnable(true);

        hideStatusLayout();

        if (isSuccessed) {

            if (handler.hasMessages(10001)) {
                handler.removeMessages(10001);
            }

            errorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        }
        else {
            stopRefreshing();
            // 已有内容时只提示，否则显示错误页
            if (contentLoaded) {
                AppUtils.showToastById(SubBlockActivity.this,
                        R.string.send_action_listener_017d);
            }
            else {
                // 网络加载失败
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void startPolling() {
        new CellLocationThread(this).start();
    }

    /**
     * Only the value "-1" is handled: loading stops, the end footer is shown and a toast appears.
     * Any other value only sets canLoadMore again.
     */
    public void handleRefreshResult(String jsonData) {

        canLoadMore = true;

        if (jsonData.equals("-1")) {

            if (handler.hasMessages(10001)) {
                handler.removeMessages(10001);
            }

            loadingLayout.setVisibility(View.GONE);
            listView.removeHeaderView(headerView);
            listView.setPullRefreshEnable(true);

            showEndLayout();
            stopRefreshing();

            Toast.makeText(SubBlockActivity.this,
                    getResources().getString(R.string.sub_block_activity_0147),
                    Toast.LENGTH_SHORT).show();

        }
    }

    public RelativeLayout getPopupRoot() {
        return popupRoot;
    }

    /**
     * Rebuilds the dot row with totals dots, where index 0 uses the selected drawable.
     */
    void showPageDots(int totals) {
        dotLayout.removeAllViews();
        for (int i = 0; i < totals; i++) {
            ImageView dot = new ImageView(this);
            int resid = 0;
            if (i == 0) {
                resid = R.drawable.post_final_activity_008f;
            }
            else {
                resid = R.drawable.post_final_activity_0090;
            }

            dot.setBackgroundResource(resid);
            dotLayout.addView(dot, dotParams);
        }
    }

    /**
     * Checks only the first RecommendConfig.startValue children, and skips missing ones, so a row
     * with fewer dots does not fail.
     */
    void selectPageDot(int position) {
        for (int i = 0; i < RecommendConfig.startValue; i++) {
            ImageView dot = (ImageView) dotLayout.getChildAt(i);
            if (dot != null) {
                int resid = 0;
                if (position == i) {
                    resid = R.drawable.post_final_activity_008f;
                }
                else {
                    resid = R.drawable.post_final_activity_0090;
                }

                dot.setBackgroundResource(resid);
            }
        }
    }

    /**
     * Greys the tab for name and whitens the other two. An unknown name leaves all three as they
     * are.
     */
    public void selectFaceTab(String name) {
        if ("FACE_DAIDAINAN".equals(name)) {
            faceTabQq
                    .setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
            faceTabDaidai.setBackgroundColor(getResources()
                    .getColor(R.color.coolyou_grid_gray_color));
            faceTabKuhou
                    .setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
        }

        else if ("FACE_KUHOU".equals(name)) {
            faceTabQq
                    .setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
            faceTabDaidai
                    .setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
            faceTabKuhou.setBackgroundColor(getResources()
                    .getColor(R.color.coolyou_grid_gray_color));
        }

        else if ("FACE_QQ".equals(name)) {
            faceTabQq.setBackgroundColor(getResources()
                    .getColor(R.color.coolyou_grid_gray_color));
            faceTabDaidai
                    .setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
            faceTabKuhou
                    .setBackgroundColor(getResources().getColor(R.color.coolyou_tuya_backgourd_color_white));
        }
    }

    public EditText getInputEditText() {
        return inputEdit;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public LinearLayout getBottomBar() {
        return bottomBarUnused;
    }

    @Override
    public void finish() {
        // Closes the analytics event opened in onCreate before the activity goes away.
        EventAgent.onEventEnd(this, "forum", forumName);
        super.finish();
    }

    /**
     * Rewrites the cache only when the adapter reports that it bumped a reply count.
     */
    public void saveIfNeeded() {
        if (blockAdapter != null && blockAdapter.incrementReplies()) {
            if (blockInfoList != null) {
                saveCache(blockInfoList);
            }
        }
    }

    public String getForumId() {
        return forumId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSortType() {
        return sortType;
    }

    public String getSortName() {
        return sortName;
    }

    final void setForumId(String forumId2) {
        forumId = forumId2;
    }

    final void setTypeName(String typeName2) {
        typeName = typeName2;
    }

    final void setSortType(String sortType2) {
        sortType = sortType2;
    }

    /**
     * Schedules the handler message first, so that a load which never answers is still noticed.
     * The type and sort lists are then filled, and the cache-first load runs with the loading
     * layout shown.
     */
    final void loadInitialData() {
        AppUtils.scheduleTimeout(handler);

        buildTypeLists();
        initSortNames();
        loadData(false,true);
    }

    /**
     * Clears and refills the existing list instead of replacing it, so an adapter already built
     * over sortNames sees the new entries.
     */
    private void initSortNames() {
        String[] orderArrays = getResources().getStringArray(R.array.coolyou_blocksortmenu);

        if (sortNames == null) {
            sortNames = new ArrayList<String>();
        }
        else {
            sortNames.clear();
        }

        for (int i = 0; i < orderArrays.length; i++) {
            sortNames.add(orderArrays[i]);
        }
    }

    /**
     * Appends to typeNames and typeIds without clearing them. From a banner, the types come from
     * the block in blockList whose fid equals blockId. Otherwise they are fixed lists for the
     * "atservice" and "priceactivity" types. Every path ends by inserting an empty id at index 0.
     */
    private void buildTypeLists() {
        // 来自于banner
        if (blockList != null && blockList.size() > 0) {
            for (int i = 0; i < blockList.size(); i++) {
                if (blockList.get(i).fid.equals(blockId)) {
                    // If no block matches, subListDetails stays as the empty list made in
                    // onCreate, and only the index-0 entry is added.
                    subListDetails = new LinkedList<SubListInfo>(blockList.get(i).types);
                    break;
                }
            }

            if (subListDetails != null && subListDetails.size() > 0) {
                for (int i = 0; i < subListDetails.size(); i++) {
                    typeNames.add(subListDetails.get(i).name);
                    typeIds.add(subListDetails.get(i).typeid);
                }
                typeIds.add(0, "");
                typeNames.add(0, getString(R.string.sub_block_activity_000d));
            }
            else {
                typeIds.add(0, "");
                typeNames.add(0, getString(R.string.sub_block_activity_000d));
            }
        }
        else {
            if (listType != null && listType.endsWith("atservice")) {
                typeNames.add(getResources().getString(R.string.sub_block_activity_01bf));
                typeIds.add("236");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01c0));
                typeIds.add("342");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01c1));
                typeIds.add("269");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01c2));
                typeIds.add("293");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01c3));
                typeIds.add("348");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01c4));
                typeIds.add("270");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01c5));
                typeIds.add("344");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01c6));
                typeIds.add("346");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01c7));
                typeIds.add("265");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01c8));
                typeIds.add("264");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01c9));
                typeIds.add("267");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01ca));
                typeIds.add("268");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01cb));
                typeIds.add("271");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01cc));
                typeIds.add("313");
            }
            else if (listType != null && listType.endsWith("priceactivity")) {
                typeNames.add(getResources().getString(R.string.sub_block_activity_01cd));
                typeIds.add("409");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01ce));
                typeIds.add("410");

                typeNames.add(getResources().getString(R.string.sub_block_activity_01cf));
                typeIds.add("421");

            }
            typeIds.add(0, "");
            typeNames.add(0, getString(R.string.sub_block_activity_000d));
        }
    }

    /**
     * Starts over from page one: the shown threads are cleared and the placeholder header is put
     * back. Removing the header first keeps it from being added twice. Pull-to-refresh is turned
     * off until showContent turns it on again. Sort "5" always fetches; other sorts try the cache
     * first.
     */
    final void refreshList() {
        hideStatusLayout();

        canLoadMore = true;
        curPage = 1;
        lastRefreshTime = 0;
        if (blockInfoList != null) {
            blockInfoList.blockListDetails.clear();
        }

        if (blockAdapter != null) {
            blockAdapter.notifyDataSetChanged();
        }

        listView.removeHeaderView(headerView);
        listView.addHeaderView(headerView);
        listView.setPullRefreshEnable(false);

        AppUtils.scheduleTimeout(handler);
        if(getSortType().equals("5")){
            loadData(true, false);
        }
        else{
            loadData(false, false);
        }
    }

    // 停止刷新
    private void stopRefreshing() {
        listView.stopRefresh();
        listView.loadFinished = true;
        listView.stopLoadMore();
        refreshTimeText = CoolYouUtils.getCurrentTimeGmt8();
        // 设置更新时间
        listView.setRefreshTime(refreshTimeText);
    }

    private void showLoadingLayout() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showEndLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.post_final_activity_014e));
    }

    private void showLoadMoreLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);

        statusText.setText(getString(R.string.post_final_activity_001e));
    }

    private void hideStatusLayout() {
        emptyLayout.setVisibility(View.GONE);
        loadingGif.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
    }

    /**
     * Clears everything after a post result: attached images, the location looper, input text,
     * hint and face panel, and the keyboard.
     */
    private void resetPostState() {
        postingGif.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);

        imageUris.clear();
        refreshImages();

        if (locationProvider != null) {
            locationProvider.b();
        }
        if (locationLooper != null) {
            locationLooper.quit();
        }

        inputEdit.setText("");

        statusHint.setText("");
        hintLayout.setVisibility(View.GONE);
        facePanel.setVisibility(View.GONE);

        AppUtils.hideKeyboard(inputEdit);
    }

    /**
     * Quits the location looper, releases the adapter's bitmaps and cancels any running load.
     * Pending handler messages are removed before release, so none is delivered afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationLooper != null) {
            locationLooper.quit();
        }

        if (blockAdapter != null) {
            blockAdapter.recycleBitmaps();
        }

        if(loadTask != null && !loadTask.isCancelled()){
            loadTask.cancel(true);
            loadTask = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.release();
        }
    }

    @Override
    public void onLoadMore() {
        boolean isNetworkOk = appState.isNetworkAvailable();
        // Example: curPage 2, totalPage 5, online and not busy moves to page 3 and fetches with a
        // forced request. canLoadMore is cleared after the request starts and set again by
        // showContent.
        if (canLoadMore && curPage < totalPage && totalPage != 1 && isNetworkOk == true) {
            showLoadMoreLayout();
            curPage++;

            loadData(true, false);

            canLoadMore = false;
        }
        else {
            stopRefreshing();
            if (!isNetworkOk) {
                AppUtils.showToastById(this, R.string.send_action_listener_017d);
            }
        }
    }

    @Override
    public void onRefresh() {
        boolean isNetworkOk = appState.isNetworkAvailable();

        // The time check only needs the clock to have moved since the last accepted pull, and a
        // lastRefreshTime of 0 always passes. Example: a pull that starts after the last one ended
        // is accepted.
        if (canLoadMore && isNetworkOk
                && (System.currentTimeMillis() - lastRefreshTime) > 0) {
            lastRefreshTime = System.currentTimeMillis();
            curPage = 1;
            loadData(true, false);

            canLoadMore = false;
        }
        else {
            stopRefreshing();
            if (!isNetworkOk) {
                AppUtils.showToastById(this, R.string.send_action_listener_017d);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back closes the visible popup and shows the bottom bar again, consuming the event.
        // Otherwise the default handling, such as leaving the screen, applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && popupRoot.getVisibility() == View.VISIBLE) {
            popupRoot.setVisibility(View.GONE);
            bottomBarUnused.setVisibility(View.VISIBLE);
            result = true;
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {

        if (!CoolYouUtils.isLoggedIn(this)) {
            networkTipLayout.setVisibility(View.VISIBLE);
        }
        else {
            networkTipLayout.setVisibility(View.GONE);
        }

        // The value "1" in the "is_request_data" preference requests a fresh reload on return. It
        // is reset to "0" with commit, which writes synchronously, so the reload runs only once.
        String ispter = sharedPrefs.getString("is_request_data", "");

        Log.d(TAG, "mSharePre:" + ispter);

        if (ispter.equals("1")) {
            canLoadMore = true;
            curPage = 1;
            lastRefreshTime = 0;

            listView.removeHeaderView(headerView);
            listView.addHeaderView(headerView);
            listView.setPullRefreshEnable(false);

            AppUtils.scheduleTimeout(handler);

            // Forces a network request for page one, since the placeholder header and paging were
            // just reset.
            loadData(true,  false);
            sharedPrefs.edit().putString("is_request_data", "0").commit();
        }
        super.onResume();
    }

}
