/*
 * Shows a paged list of posts under a cover header (cover image, praise count, author avatar,
 * fans, grade and group) and keeps that list in a file cache under the key "selectlist". onCreate
 * inflates the header and footer views, wires the list in initView, then calls onLoadingStartView,
 * which goes through getKupaiListCache and getKupaiList to read the cache or start a
 * PopuleLoadTask. setKupaiData merges each page into kupaiInfoList, skipping posts whose tid is
 * already stored, then UpdateView rebinds the header, the adapter and the footer text.
 * REQUEST_PAGE, mTotalPage and the mIsLoading gate are shared by load-more, refresh and the
 * failure handlers, which step the page back when a request fails. Each change queues
 * kupaiInfoList in CacheList, and onDestroy saves the queue in the background.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.nostra15.universalimageloader.core.imageaware.ImageNonViewAware;
import com.nostra15.universalimageloader.core.imageaware.ImageViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.FileStoreThread;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiInfoList;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.StringUtils;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.utils.RoundAngleImageView;
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.XListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements PullRefreshListener so the XListView calls onRefresh and onLoadMore on it; initView
 * registers it with setXListViewListener.
 */
public class KupaiSelectionActivity extends BaseActivity implements
        PullRefreshListener {
    protected static final String TAG = "FragmentSelection";
    private static final String name = "select";
    static int REQUEST_PAGE_SIZE = 10;
    /**
     * Evaluates to 50 once, at class initialisation, and caps how many posts readCache and
     * onRefresh copy into kupaiList, so later changes to REQUEST_PAGE_SIZE do not change it.
     */
    private static int CACHE_SIZE = REQUEST_PAGE_SIZE * 5;
    private int color_sel;
    Context mContext;
    private LinearLayout mProgressLayout;
    private LinearLayout mProgressLayoutFail;
    private LinearLayout errorLayoutFail;
    private LinearLayout refreshingDataView;
    private LinearLayout loadingDataView;
    private LinearLayout mFengmianLayout;
    private XListView mAdapterView;
    private LinearLayout praiseLayout;
    private AppState appState;
    private KupaiListAdapter kupaiListAdapter;
    private TextView mLoadingText;
    private GifView mProgressBar;
    /**
     * Holds the posts shown on screen; the adapter is built over its kupaiPostInfoList, so
     * in-place changes appear after notifyDataSetChanged.
     */
    KupaiInfoList kupaiInfoList = new KupaiInfoList();
    /**
     * Snapshot of at most CACHE_SIZE posts, filled by readCache and onRefresh.
     */
    private ArrayList<KupaiPostInfo> kupaiList = new ArrayList<KupaiPostInfo>();
    /**
     * True means a new load may start: onLoadMore and onRefresh run only while it is true,
     * starting a request sets it false, and setProgressVisible and setErrorVisible set it back to
     * true.
     */
    boolean mIsLoading = true;
    /**
     * Page count from the last merged result; load-more is allowed only while REQUEST_PAGE is
     * below it.
     */
    private int mTotalPage = 0;
    /**
     * One-based page being requested: reset to 1 on refresh, raised before load-more, lowered
     * again when a later page fails, and restored from curPageSize in setKupaiData.
     */
    int REQUEST_PAGE = 1;
    /**
     * After UpdateView this is the same object as kupaiInfoList.kupaiFrontcoverInfo, so edits made
     * through it in setExcellentNum and onActivityResult also land in the list that gets cached.
     */
    KupaiPostInfo mKupaiFrontcoverInfo = null;
    private RoundAngleImageView fmUserNameInImg;
    private TextView fmUserNameText;
    private TextView fmUserFansText;
    private TextView fmUserGradeText;
    private TextView fmUserVipText;
    ImageView fmImageView;
    ImageView fmPraiseImg;
    TextView fmPraiseText;

    private RelativeLayout fmUserInfoLayout;
    /**
     * Holds "unLogin" when the "myinfo" preferences have no uid.
     */
    String myUserID;
    private ImageView mNetNoticeView;
    /**
     * Picks how a first-page failure shows in setProgressVisible(false): a toast when true, or the
     * fail layout and network notice when false.
     */
    private boolean linkErrorMode;
    private TitleBar mTitleBar;

    /**
     * onRefresh proceeds only when the current time is past this value; onResume resets it to 0.
     */
    private long mRefreshTime;

    private GifView gif;

    private String mCurrentTime; // 记录当前刷新时间

    private PopuleLoadTask mTask;

    private boolean bPageStart = false;
    /**
     * Starts at 100 and is replaced with KupaiApi.getThumbQuality in initView and onResume; it
     * feeds the cover thumbnail URL and the adapter's image size.
     */
    private int pictureQuality = 100;
    /**
     * Passed to every KupaiListAdapter this activity creates.
     */
    final SelectionHandler handler = new SelectionHandler(this);

    /**
     * Lists waiting to be saved; every change appends kupaiInfoList again, so the same object can
     * appear many times before onDestroy saves them.
     */
    private ArrayList<Object> CacheList = new ArrayList<Object>();

    HttpRequester kupaiAsyncHttpClient;

    /**
     * One listener shared by the two fail layouts, the network notice and the cover avatar.
     */
    private View.OnClickListener onClickLayoutListener = new ToolbarClickListener(
            this);

    /**
     * Unlike LoadingViewShow this has no null checks, so it needs loadingDataView from onCreate
     * and mProgressBar and mLoadingText from initView.
     */
    private void LoadingViewGone() {
        loadingDataView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mLoadingText.setVisibility(View.GONE);
    }

    /**
     * 在加载中
     */
    private void LoadingViewShow() {
        // Each view is checked for null, so this is harmless before initView has found the
        // footer's children.
        if (loadingDataView != null) {
            loadingDataView.setVisibility(View.VISIBLE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mLoadingText != null) {
            mLoadingText.setVisibility(View.VISIBLE);
            String s = getString(R.string.loading);
            if (s != null) {
                mLoadingText.setText(s);
            }
        }
    }

    /**
     * 更新数据
     */
    private void UpdateView() {

        // Marks the load as successful and stops both pull indicators before the header and list
        // are rebound.
        mAdapterView.setLoadStatus(LoadState.SUCCESS);
        onLoadDataFinish();
        // The cover may come from readCache or from setKupaiData; a null cover leaves the header
        // views as they were.
        KupaiPostInfo kupaiFrontcoverInfo = kupaiInfoList.kupaiFrontcoverInfo;
        mKupaiFrontcoverInfo = kupaiInfoList.kupaiFrontcoverInfo;
        // 判断有没有封面，如果有(不为null)，则显示对应的封面
        if (kupaiFrontcoverInfo != null) {
            // 显示封面图片
            if (!"".equals(kupaiFrontcoverInfo.imgurl)) {
                int width = kupaiFrontcoverInfo.width;
                int height = kupaiFrontcoverInfo.height;
                // Takes three quarters of the size, then shrinks by four fifths until both sides
                // are at most 720, with integer division. For 2000x1500: 1500x1125, then 1200x900,
                // then 960x720, then 768x576, where the loop stops. A zero width or height stays
                // zero and skips the loop.
                int prefixWidth = width * 3 / 4;
                int prefixHeight = height * 3 / 4;
                while (prefixWidth > 720 || prefixHeight > 720) {
                    prefixWidth = prefixWidth * 4 / 5;
                    prefixHeight = prefixHeight * 4 / 5;
                }

                // Builds the thumbnail URL from the reduced size and the current pictureQuality.
                String url = KupaiApi.buildThumbUrl(this,
                        kupaiFrontcoverInfo.imgurl, prefixWidth, prefixHeight,
                        pictureQuality, true);

                // Hands the URL, a non-view target sized to the reduced dimensions with CROP
                // scaling, and a FrontcoverImageListener to the loader, so fmImageView is not set
                // directly here. A null imgurl also takes this branch, because only an empty
                // string chooses the default image.
                appState.imageLoader.a(url,
                        new ImageNonViewAware(new ImageSize(prefixWidth,
                                prefixHeight), ViewScaleType.CROP),
                        new FrontcoverImageListener(this));
            } else {
                // 加载默认加载图片
                fmImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                fmImageView.setImageResource(R.drawable.selection_default);
            }

            // 推荐数
            if (!StringUtils.isBlank(kupaiFrontcoverInfo.recommend_add)) {
                // The count and its icon change only when recommend_add is not blank; a
                // recomment_flag other than 0 or 1 leaves the icon and selected state as they
                // were.
                fmPraiseText.setText(kupaiFrontcoverInfo.recommend_add);
                if (kupaiFrontcoverInfo.recomment_flag == 1) {
                    fmPraiseText.setSelected(true);
                    fmPraiseImg
                            .setImageResource(R.drawable.selection_excellent_blue_icon);
                } else if (kupaiFrontcoverInfo.recomment_flag == 0) {
                    fmPraiseText.setSelected(false);
                    fmPraiseImg
                            .setImageResource(R.drawable.selection_excellent_white_icon);
                }
            }

            // 头像
            String headerImgUrl = kupaiFrontcoverInfo.headerImgUrl;
            // A null headerImgUrl also takes this branch; only an empty string uses the bundled
            // default head icon.
            if (!"".equals(headerImgUrl)) {
                appState.imageLoader.b(headerImgUrl,
                        new ImageViewAware(fmUserNameInImg));
            } else {
                // 加载头像默认图片
                Bitmap bitmap = BitmapFactory.decodeResource(
                        mContext.getResources(),
                        R.drawable.selection_default_head_icon);
                if (bitmap != null) {
                    fmUserNameInImg.setImageBitmap(bitmap);
                }
            }

            // 作者昵称
            fmUserNameText.setText(kupaiFrontcoverInfo.author);
            // 粉丝数
            String fanscount = CoolYouUtils.formatCount(Integer
                    .parseInt(kupaiFrontcoverInfo.fansNum));
            String fans = mContext.getResources().getString(
                    R.string.kupai_user_fans_number, fanscount);
            fmUserFansText.setText(fans);
            // 等级
            String userGrade = mContext.getResources().getString(
                    R.string.kupai_user_grade, kupaiFrontcoverInfo.userGrade);
            fmUserGradeText.setText(userGrade);
            // VIP组
            fmUserVipText.setText(kupaiFrontcoverInfo.groupType);
        }

        // The adapter is created once over kupaiInfoList.kupaiPostInfoList; after that the list is
        // changed in place, so a notify is enough.
        if (kupaiListAdapter == null) {
            kupaiListAdapter = new KupaiListAdapter(mContext,
                    kupaiInfoList.kupaiPostInfoList, handler);
            mAdapterView.setAdapter(kupaiListAdapter);
        } else
            kupaiListAdapter.notifyDataSetChanged();

        // With mTotalPage 3, page 2 shows the "more" footer text and page 3 shows the end text; a
        // single page or an unknown count (0) always shows the end text.
        if (mTotalPage > 1 && REQUEST_PAGE < mTotalPage) {
            loadingMoreEnd();
        } else {
            loadingDataEnd();
        }
    }

    private void deleteCacheList() {
    }

    /*
     * 缓存过期时从第一页重新请求网络数据，否则直接结束加载状态
     * 
     * @param useCache true : 请求前先读取缓存数据
     */
    private void getKupaiList(boolean online, boolean useCache) {
        System.out.println("getKupaiList2Start");
        // Reloads from page 1 only when online and the "selectlist" file is reported expired
        // against 1200000; otherwise the data already shown is kept and setProgressVisible(true)
        // clears the progress views.
        if (online && appState.isFileExpired("selectlist", 1200000)) {
            REQUEST_PAGE = 1;
            mIsLoading = false;
            if (useCache) {
                // Fills kupaiList and the cover from the file before the network request starts.
                readCache();
            }
            // Cancels any running task so that only one PopuleLoadTask is active.
            if (mTask != null && !mTask.isCancelled()) {
                mTask.cancel(true);
                mTask = null;
            }
            mTask = new PopuleLoadTask(this);
            mTask.execute();
        } else {
            setProgressVisible(true);
        }
        System.out.println("getKupaiList2End");
    }

    /**
     * Unlike the two-argument form, refreshing forces a request even when the cache is fresh,
     * REQUEST_PAGE is left as the caller set it, and nothing at all happens when offline or when
     * the cache is fresh and refreshing is false.
     */
    private void getKupaiList(boolean refreshing, boolean online, boolean useCache) {
        Log.e(TAG, "getKupaiList START");
        System.out.println("getKupaiList1Start");
        if (online
                && (appState.isFileExpired("selectlist", 1200000) || refreshing)) {
            mIsLoading = false;

            // The cache is read only for a non-refresh load; a refresh goes straight to the
            // network.
            if (!refreshing && useCache) {
                readCache();
            }
            if (mTask != null && !mTask.isCancelled()) {
                mTask.cancel(true);
                mTask = null;
            }
            mTask = new PopuleLoadTask(this);
            mTask.execute();
        }
        System.out.println("getKupaiList1End");
        Log.e(TAG, "getKupaiList END");
    }

    /*
     * 判断是否从缓存读取数据，决定读取网络数据还是缓存数据
     * 
     * @param isChange true : 显示加载进度
     */
    private void getKupaiListCache(boolean refreshing, boolean online,
            boolean isChange) {
        Log.e(TAG, "getKupaiListCache");
        System.out.println("getKupaiList3Start");
        // isCache holds network availability here, and it is passed on as the online argument of
        // getKupaiList.
        final boolean isCache = appState.isNetworkAvailable();
        // Refresh and load-more come here; linkErrorMode true makes a failure show as a toast
        // instead of the fail layout.
        if (refreshing) { // 从网络读取数据
            if (isChange) {
                showProgress();
            }
            linkErrorMode = true;
            // Argument order: refreshing, network availability as online, then the caller's online
            // flag as useCache.
            getKupaiList(refreshing, isCache, online);
        } else if (online) { // 从缓存读取数据
            Log.e(TAG, "getKupaiListCache--isCache:" + online);
            // Taken when there is no list or it is empty. Offline, setProgressVisible(false) with
            // linkErrorMode false shows the fail layout and network notice on page 1. Online, the
            // request below always runs.
            if (kupaiInfoList == null
                    || (kupaiInfoList != null && kupaiInfoList.kupaiPostInfoList == null)
                    || (kupaiInfoList != null
                            && kupaiInfoList.kupaiPostInfoList != null && kupaiInfoList.kupaiPostInfoList
                            .size() <= 0)) {
                Log.e(TAG, "getKupaiListCache--5: start ");
                linkErrorMode = false;
                if (!isCache) {
                    setProgressVisible(false);
                } else {
                    if (isChange) {
                        showProgress();
                    }
                    // refreshing is false in this branch, so !refreshing forces a network request
                    // whatever the cache age, and the cache read is skipped.
                    getKupaiList(!refreshing, isCache, online);
                }
                Log.e(TAG, "getKupaiListCache--5: end");
            } else {
                Log.e(TAG, "getKupaiListCache--3 start fail");
                // With bSuccess false nothing is merged, so this only redraws the posts already
                // held through UpdateView; the two-argument getKupaiList then reloads only if the
                // cache has expired.
                setKupaiData(kupaiInfoList.kupaiPostInfoList,
                        kupaiInfoList.kupaiPostInfoList.size(),
                        kupaiInfoList.kupaiFrontcoverInfo, false);
                Log.e(TAG, "getKupaiListCache--4 start OK ");
                linkErrorMode = true;
                getKupaiList(isCache, online);
                Log.e(TAG, "getKupaiListCache--4 end  OK");
                Log.e(TAG, "getKupaiListCache--3 end");
            }
            Log.e(TAG, "getKupaiListCache--1 --end:");
            Log.e(TAG, "getKupaiListCache--isCache:" + online + " END");
        }
        // The network-failure toast is shown in every branch whenever the network is unavailable.
        if (!isCache) {
            AppUtils.showToastById(mContext, R.string.string_notice_net_fail);
        }
        System.out.println("getKupaiList3End");
        Log.e(TAG, "getKupaiListCache END");
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_view);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setTitleRightIconVisitable(View.INVISIBLE);
        mTitleBar.setTitleText(getResources().getString(R.string.coolyou_city));
        // Only the title text and listener are set; the right icon is kept invisible.
        mTitleBar.setTitleBarIconLister(new SelectionTitleBarListener(this));
    }

    /**
     * 初始化相关的视图
     */
    private void initView() {
        SharedPreferences pref = mContext.getSharedPreferences(
                "myinfo", Context.MODE_PRIVATE);
        // The uid is read from private preferences, with "unLogin" as the fallback.
        myUserID = pref.getString("uid", "unLogin");

        mAdapterView = (XListView) findViewById(R.id.adapterView);
        mAdapterView.setVisibility(View.VISIBLE);
        // Pull-to-load-more is on from the start; pull-to-refresh stays off until
        // setProgressVisible or setErrorVisible turns it on after the first outcome.
        mAdapterView.setXListViewListener(this);
        mAdapterView.setPullLoadEnable(true); // 设置支持上拉加载更多
        mAdapterView.setAnimationEnabled(true);
        mAdapterView.setPullRefreshEnable(false);
        mAdapterView.setOnScrollListener(new SelectionScrollListener(this));

        mProgressLayout = (LinearLayout) findViewById(R.id.loadlayout);
        mProgressLayoutFail = (LinearLayout) findViewById(R.id.loadlayoutFail);
        mProgressLayoutFail.setOnClickListener(onClickLayoutListener);
        errorLayoutFail = (LinearLayout) findViewById(R.id.errorlayoutFail);
        errorLayoutFail.setOnClickListener(onClickLayoutListener);
        mNetNoticeView = (ImageView) findViewById(R.id.net_notice);
        mNetNoticeView.setOnClickListener(onClickLayoutListener);

        // These children are looked up inside loadingDataView, so onCreate must inflate it before
        // calling initView.
        mProgressBar = (GifView) loadingDataView
                .findViewById(R.id.pull_to_refresh_progress);
        mProgressBar.setMovieResource(R.raw.loading);// 设置gif动态图。
        mLoadingText = (TextView) loadingDataView
                .findViewById(R.id.pull_to_refresh_text);

        fmImageView = (ImageView) mFengmianLayout
                .findViewById(R.id.selection_head_fengmian_image);
        praiseLayout = (LinearLayout) mFengmianLayout
                .findViewById(R.id.selection_head_praise_layout);
        fmPraiseText = (TextView) mFengmianLayout
                .findViewById(R.id.selection_head_praise_num_text);
        fmPraiseImg = (ImageView) mFengmianLayout
                .findViewById(R.id.selection_head_praise_img);
        fmUserInfoLayout = (RelativeLayout) mFengmianLayout
                .findViewById(R.id.selection_head_user_info);
        fmUserNameInImg = (RoundAngleImageView) mFengmianLayout
                .findViewById(R.id.selection_head_user_name_in_img);
        fmUserNameInImg.setOnClickListener(onClickLayoutListener);
        fmUserNameText = (TextView) mFengmianLayout
                .findViewById(R.id.selection_head_user_name_text);
        fmUserFansText = (TextView) mFengmianLayout
                .findViewById(R.id.selection_head_user_fans_number_text);
        fmUserGradeText = (TextView) mFengmianLayout
                .findViewById(R.id.selection_head_user_grade);
        fmUserVipText = (TextView) mFengmianLayout
                .findViewById(R.id.selection_head_user_vip_text);
        // 添加头部
        mAdapterView.addHeaderView(refreshingDataView);
        // refreshingDataView sits above the cover header and is removed after the first load
        // outcome. The headers and footer are added before the adapter is set at the end of this
        // method.
        mAdapterView.addHeaderView(mFengmianLayout);
        // 添加底部
        mAdapterView.addFooterView(loadingDataView);

        // 添加可点击事件
        praiseLayout.setOnClickListener(new PraiseClickListener(this));
        fmImageView.setOnClickListener(new ShareClickListener(this));

        // The adapter is built over the same list that setKupaiData mutates, so UpdateView only
        // needs a notify later.
        if (kupaiListAdapter == null) {
            kupaiListAdapter = new KupaiListAdapter(this,
                    this.kupaiInfoList.kupaiPostInfoList, handler);
            mAdapterView.setAdapter(kupaiListAdapter);
        }
        // Quality is applied only once the adapter exists; onResume repeats it in case the setting
        // has changed.
        if ((mContext != null) && (kupaiListAdapter != null)) {
            pictureQuality = KupaiApi.getThumbQuality(mContext);
            kupaiListAdapter.setMaxImageSize(pictureQuality);
        }
    }

    /**
     * Shows the footer with the spinner hidden and the end-of-list text; any exception is printed
     * and swallowed.
     */
    private void loadingDataEnd() {
        try {
            if (loadingDataView != null) {
                loadingDataView.setVisibility(View.VISIBLE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (mLoadingText != null) {
                mLoadingText.setVisibility(View.VISIBLE);
                String s = getString(R.string.loading_end);
                if (s != null) {
                    mLoadingText.setText(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载更多完成
     */
    private void loadingMoreEnd() {
        // Same as loadingDataEnd except for the loading_more_end text, which signals that more
        // pages remain.
        try {
            if (loadingDataView != null) {
                loadingDataView.setVisibility(View.VISIBLE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (mLoadingText != null) {
                mLoadingText.setVisibility(View.VISIBLE);
                String s = getString(R.string.loading_more_end);
                if (s != null) {
                    mLoadingText.setText(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载完毕时的处理工作
     */
    private void onLoadDataFinish() {
        // Stops both indicators and stamps the list with the current time from getCurrentTimeGmt8.
        mAdapterView.stopRefresh();
        mAdapterView.stopLoadMore();

        mCurrentTime = CoolYouUtils.getCurrentTimeGmt8();
        mAdapterView.setRefreshTime(mCurrentTime);
    }

    /**
     * 刷新视图
     */
    final void onLoadingStartView(boolean online) {
        // Non-refresh load with the full-screen progress shown; onCreate passes true for online.
        getKupaiListCache(false, online, true);
    }

    /**
     * 读取缓存里面的数据信息
     */
    private void readCache() {
        // join blocks the calling thread until the background read of "selectlist" ends; an
        // interrupt is printed and the result is read anyway.
        FileStoreThread fileStore = appState.startBackgroundTask("selectlist");
        KupaiInfoList kupaiInfoList = null;
        try {
            // Waits for the background read to finish. If the result is null, the cache is
            // ignored for this load.
            fileStore.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Serializable obj = fileStore.getResult();
        // A result that is not a KupaiInfoList is treated the same as no cache.
        if (obj != null && (obj instanceof KupaiInfoList)) {
            kupaiInfoList = (KupaiInfoList) obj;
        }

        if (kupaiInfoList == null
                || (kupaiInfoList != null && kupaiInfoList.kupaiPostInfoList == null)
                || kupaiInfoList != null
                && kupaiInfoList.kupaiPostInfoList != null
                && kupaiInfoList.getPostInfoSize() <= 0) {
        } else {
            if (kupaiInfoList != null && kupaiList != null) {
                // Only the cover is copied into the displayed list. Posts go into kupaiList,
                // capped at CACHE_SIZE: 73 cached posts give the first 50, and 12 give all 12.
                this.kupaiInfoList.kupaiFrontcoverInfo = kupaiInfoList.kupaiFrontcoverInfo;
                int size = kupaiInfoList.getPostInfoSize();
                if (size > 0) {
                    kupaiList.clear();
                    kupaiList
                            .addAll(kupaiInfoList.getKupaiPostInfoList()
                                    .subList(
                                            0,
                                            size >= CACHE_SIZE ? CACHE_SIZE
                                                    : size));
                }
            }
        }

    }

    /**
     * 获取数据失败的处理工作
     */
    final void setErrorVisible() {// 获取失败
        // Reopens the load gate, shows the list and enables pull-to-refresh whatever page failed.
        mIsLoading = true;
        mProgressLayout.setVisibility(View.GONE);
        mProgressLayoutFail.setVisibility(View.GONE);
        mNetNoticeView.setVisibility(View.GONE);
        mAdapterView.setVisibility(View.VISIBLE);
        mAdapterView.removeHeaderView(refreshingDataView);
        mAdapterView.setPullRefreshEnable(true);
        onLoadDataFinish();

        // A failure on page 1 shows the error layout. A later page steps REQUEST_PAGE back so the
        // next load-more retries it; a failed page 3 leaves REQUEST_PAGE at 2.
        if (1 == REQUEST_PAGE) {
            errorLayoutFail.setVisibility(View.VISIBLE);
        } else {
            REQUEST_PAGE--;
            errorLayoutFail.setVisibility(View.GONE);
            AppUtils.showToastById(mContext, R.string.moreload);
        }
        if (mTotalPage > 1 && REQUEST_PAGE < mTotalPage) {
            loadingMoreEnd();
        } else {
            loadingDataEnd();
        }
    }

    /**
     * Needs a loaded cover with a non-blank tid, and recommend_add must parse as an integer or
     * Integer.valueOf throws. The flag and selected state are set either way, but the incremented
     * count is stored only when recommedExcellent is true. Returns true only when fmPraiseText
     * exists; the praise icon is not changed here.
     */
    final boolean setExcellentNum(boolean recommedExcellent) {
        boolean bSuccess = false;
        // 判断数据是否已经被加载出来,如果没有被加载出来，点击会出错
        if ((null != mKupaiFrontcoverInfo)
                && (!StringUtils.isBlank(mKupaiFrontcoverInfo.tid))) {
            String praiseString = mKupaiFrontcoverInfo.recommend_add;
            int praiseInt = Integer.valueOf(praiseString).intValue();
            // 推荐数加一
            praiseString = String.valueOf(++praiseInt);
            if (null != fmPraiseText) {
                // 是否需要更新数值
                if (recommedExcellent) {
                    fmPraiseText.setText(praiseString);
                    mKupaiFrontcoverInfo.recommend_add = praiseString;
                }
                fmPraiseText.setSelected(true);
                mKupaiFrontcoverInfo.recomment_flag = 1;
                // 加入待缓存列表
                setKupaiPostList(kupaiInfoList, "selectlist");
                bSuccess = true;
            }
        }
        return bSuccess;
    }

    /**
     * 更新数据信息
     */
    final void setKupaiData(ArrayList<KupaiPostInfo> kupaiPostInfoList,
            int totalSize, KupaiPostInfo kupaiFrontcoverInfo, boolean bSuccess) {
        // With bSuccess false all three arguments are dropped, so the call only restores the page
        // state and redraws from the posts already held.
        KupaiPostInfo prefixKupaiFrontcoverInfo = null;
        int prefixTotalSize = 0;
        ArrayList<KupaiPostInfo> prefixKupaiPostInfoList = null;
        if (!bSuccess) {
            prefixTotalSize = 0;
            prefixKupaiPostInfoList = null;
            prefixKupaiFrontcoverInfo = null;
        } else {
            prefixTotalSize = totalSize;
            prefixKupaiPostInfoList = kupaiPostInfoList;
            prefixKupaiFrontcoverInfo = kupaiFrontcoverInfo;
        }
        if (kupaiInfoList != null) {
            // When kupaiPostInfoList is null nothing runs, including UpdateView.
            if (kupaiInfoList.kupaiPostInfoList != null) {
                if (prefixKupaiFrontcoverInfo != null) {
                    kupaiInfoList.kupaiFrontcoverInfo = prefixKupaiFrontcoverInfo;
                }
                Log.i(TAG, "setKupaiData--1 start");
                if (prefixKupaiPostInfoList != null) {
                    Log.i(TAG, "mInfoList != null none");
                    // 清除上一次的缓存信息，重新记录新的信息
                    if (REQUEST_PAGE == 1) {
                        kupaiInfoList.clearPostInfoList();
                        if (kupaiListAdapter != null) {
                            kupaiListAdapter.notifyDataSetChanged();
                        }
                    }
                    // totalSize is stored as the page count.
                    this.mTotalPage = prefixTotalSize;
                    kupaiInfoList.setPageCount(mTotalPage);
                    int size = kupaiInfoList.getPostInfoSize();
                    // An incoming post is appended only if its tid matches none of the first size
                    // stored posts. With stored tids A,B and incoming B,C, only C is added. size
                    // is fixed before the loop, so two incoming posts with the same tid are both
                    // kept.
                    if (size > 0) {
                        int aSize = prefixKupaiPostInfoList.size();
                        for (int i = 0; i < aSize; i++) {
                            boolean bNewNode = true;
                            for (int j = 0; j < size; j++) {
                                if (kupaiInfoList.kupaiPostInfoList.get(j).tid
                                        .equals(prefixKupaiPostInfoList.get(i).tid)) {
                                    bNewNode = false;
                                    break;
                                }
                            }
                            if (bNewNode) {
                                kupaiInfoList.kupaiPostInfoList
                                        .add(prefixKupaiPostInfoList.get(i));
                            }
                        }
                    } else {
                        kupaiInfoList.kupaiPostInfoList
                                .addAll(prefixKupaiPostInfoList);
                    }
                    kupaiInfoList.curPageSize = REQUEST_PAGE;
                    setKupaiPostList(kupaiInfoList, "selectlist");
                    // Clears the progress and failure views and reopens the load gate.
                    setProgressVisible(true);
                }
                Log.i(TAG, "setKupaiData--1 end");
                Log.i(TAG, "setKupaiData--2 start fail");
                // Page state is read back from the stored list on every call, including the
                // bSuccess false path used for cached data.
                this.mTotalPage = kupaiInfoList.getPageCount();
                REQUEST_PAGE = kupaiInfoList.curPageSize;
                Log.i(TAG, "setKupaiData--2 end");
                UpdateView();
                Log.i(TAG, "setKupaiData--3 end");
            }
        }
    }

    /**
     * 设置缓存键并加入待缓存列表
     */
    final void setKupaiPostList(KupaiInfoList kuListInfo, String cacheKey) {
        // A null list is ignored; the cache key is set on the list before it is queued.
        if (kuListInfo != null) {
            kuListInfo.setCacheKey(cacheKey);
            CacheList.add(kuListInfo);
        }
    }

    /**
     * 设置状态区是否可见
     */
    final void setProgressVisible(boolean success) {// 获取成功
        // Reopens the gate and shows the list in both cases. On success it hides the failure
        // views; on failure it finishes the indicators and reports the outcome.
        mIsLoading = true;
        mProgressLayout.setVisibility(View.GONE);
        errorLayoutFail.setVisibility(View.GONE);
        mAdapterView.setVisibility(View.VISIBLE);
        mAdapterView.removeHeaderView(refreshingDataView);
        mAdapterView.setPullRefreshEnable(true);
        if (success) {
            mProgressLayoutFail.setVisibility(View.GONE);
            mNetNoticeView.setVisibility(View.GONE);
        } else {
            onLoadDataFinish();
            // A first-page failure is shown by linkErrorMode, as a toast or as the fail layout
            // with the network notice.
            if (1 == REQUEST_PAGE) {
                if (linkErrorMode) {
                    AppUtils.showToastById(mContext,
                            R.string.string_notice_net_fail);
                } else {
                    mProgressLayoutFail.setVisibility(View.VISIBLE);
                    mNetNoticeView.setVisibility(View.VISIBLE);
                }
            } else {
                // Steps back from the failed later page so the next load-more requests it again.
                REQUEST_PAGE--;
                // 加载更多数据失败
                AppUtils.showToastById(mContext, R.string.moreload);
            }
            if (mTotalPage > 1 && REQUEST_PAGE < mTotalPage) {
                loadingMoreEnd();
            } else {
                loadingDataEnd();
            }
        }
    }

    /**
     * INVISIBLE keeps the list's layout space while the full-screen progress layout is shown and
     * every failure view is hidden.
     */
    private void showProgress() {
        LoadingViewGone();
        mAdapterView.setVisibility(View.INVISIBLE);
        mProgressLayoutFail.setVisibility(View.GONE);
        mNetNoticeView.setVisibility(View.GONE);
        errorLayoutFail.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 104 removes the post at the returned position; the -1 default and any
        // out-of-range value change nothing.
        if ((requestCode == 100) && (resultCode == 104)) {
            int kupaiListSize = kupaiInfoList.getPostInfoSize();
            int position = data.getIntExtra("kupai_position", -1);
            boolean change = false;
            if (0 <= position && position < kupaiListSize) {
                kupaiInfoList.kupaiPostInfoList.remove(position);
                kupaiListAdapter.notifyDataSetChanged();
                change = true;
            }
            if (change) {
                deleteCacheList();
                setKupaiPostList(kupaiInfoList, "selectlist");
            }
        } else if ((requestCode == 100) && (resultCode == 101)) {
            int kupaiListSize = kupaiInfoList.getPostInfoSize();
            // The -2 default keeps a missing extra apart from -1, which selects the cover.
            int position = data.getIntExtra("kupai_position", -2);
            String praiseString = data.getStringExtra("kupai_recommend_add");
            boolean change = false;
            if (!StringUtils.isBlank(praiseString)) {
                if (0 <= position && position < kupaiListSize) {
                    kupaiInfoList.kupaiPostInfoList.get(position).recomment_flag = 1;
                    kupaiInfoList.kupaiPostInfoList.get(position).recommend_add = praiseString;
                    kupaiListAdapter.notifyDataSetChanged();
                    change = true;
                } else if (position == -1) {
                    // Only the cover's data changes here; the header views pick it up when
                    // onResume calls UpdateView after this result.
                    mKupaiFrontcoverInfo.recomment_flag = 1;
                    mKupaiFrontcoverInfo.recommend_add = praiseString;
                    change = true;
                }
                if (change) {
                    setKupaiPostList(kupaiInfoList, "selectlist");
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Order matters: the layout, the inflated footers and the cover header must exist before
        // initView looks up their children, and initView must run before the first load.
        setContentView(R.layout.fragment_selection);
        appState = AppState.getInstance();
        mContext = this;

        initTitleBar();
        gif = (GifView) findViewById(R.id.kp_selection_gifview);
        gif.setMovieResource(R.raw.selection_loading_gif);// 设置gif动态图。
        LayoutInflater inflater = getLayoutInflater();
        // refreshingDataView and loadingDataView are separate inflations of the same footer
        // layout, so each can be shown or removed on its own.
        refreshingDataView = (LinearLayout) inflater.inflate(
                R.layout.pull_to_load_footer, null);
        loadingDataView = (LinearLayout) inflater.inflate(
                R.layout.pull_to_load_footer, null);
        mFengmianLayout = (LinearLayout) inflater.inflate(
                R.layout.selection_listview_header, null);

        getResources()
                .getColor(R.color.kupai_selection_top_color_not_club_sel);
        color_sel = getResources().getColor(R.color.kupai_selection_top_color_sel);
        initView();

        onLoadingStartView(true);
        Log.e(TAG, "onCreate END");
    }

    @Override
    protected void onDestroy() {

        // Everything queued in CacheList is saved in the background under "selectlist" before the
        // activity is torn down.
        appState.saveInBackground(CacheList, "selectlist");
        super.onDestroy();
    }

    public void onLoadDownMore() {
    }

    @Override
    public void onLoadMore() {
        final boolean isCache = appState.isNetworkAvailable();
        // Requires an open gate, a page count above 1, a page left to load and a network. With
        // mTotalPage 4 and REQUEST_PAGE 2 it requests page 3; with mTotalPage 0 it never loads.
        if (mIsLoading && REQUEST_PAGE < mTotalPage && mTotalPage != 1
                && isCache) {
            LoadingViewShow();
            // The page is raised before the request; if the request fails, setProgressVisible or
            // setErrorVisible lowers it again.
            REQUEST_PAGE++;
            getKupaiListCache(true, false, false);
            mIsLoading = false;
        } else {
            onLoadDataFinish();
            if (!isCache) {
                AppUtils.showToastById(mContext, R.string.string_notice_net_fail);
            }
        }
    }

    @Override
    public void onRefresh() {
        final boolean isCache = appState.isNetworkAvailable();
        // The time check passes whenever the clock has moved past the last refresh stamp, which
        // onResume resets to 0.
        if (mIsLoading && isCache
                && (System.currentTimeMillis() - mRefreshTime > 0)) {
            LoadingViewGone();
            mRefreshTime = System.currentTimeMillis();
            if (kupaiInfoList != null) {
                int size = kupaiInfoList.getPostInfoSize();
                if (size > 0) {
                    kupaiList.clear();
                    kupaiList
                            .addAll(kupaiInfoList.getKupaiPostInfoList()
                                    .subList(
                                            0,
                                            size >= CACHE_SIZE ? CACHE_SIZE
                                                    : size));
                }
            }
            // Page 1 makes setKupaiData clear the stored posts before merging the fresh ones.
            REQUEST_PAGE = 1;
            getKupaiListCache(true, false, false);
            mIsLoading = false;
        } else {
            onLoadDataFinish();
            if (!isCache) {
                AppUtils.showToastById(mContext, R.string.string_notice_net_fail);
            }
        }
    }

    @Override
    public void onResume() {
        // Clears the refresh stamp so the next pull-to-refresh is accepted.
        mRefreshTime = 0;
        // The adapter exists after initView, so once onCreate has run this reapplies the quality
        // setting and redraws the header and list.
        if ((mContext != null) && (kupaiListAdapter != null)) {
            pictureQuality = KupaiApi.getThumbQuality(mContext);
            kupaiListAdapter.setMaxImageSize(pictureQuality);
            kupaiListAdapter.notifyDataSetChanged();
            UpdateView();
        }
        super.onResume();
    }

    public void scrollToTop() {
        // Replaces the adapter with a new one over the same post list and handler, so the list
        // view is rebuilt from its first row.
        kupaiListAdapter = new KupaiListAdapter(this,
                kupaiInfoList.kupaiPostInfoList, handler);
        mAdapterView.setAdapter(kupaiListAdapter);
    }
}
