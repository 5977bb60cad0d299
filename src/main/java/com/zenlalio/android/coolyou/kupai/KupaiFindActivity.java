/*
 * Shows a pull-to-refresh list of posts, filled first from a stored copy under "findlist" and then
 * from the network through KupaiFindLoadTask. Every load starts in loadData, reached from refresh,
 * onRefresh and onLoadMore, which chooses between the stored copy and a fetch. onPageLoaded merges
 * a page into kupaiInfoList, and showLoadResult and showError end a load. canLoad is cleared when
 * a fetch starts and set again by those two methods, so pulls never overlap, while currentPage and
 * pageCount choose the footer text. The adapter shares kupaiInfoList's post list, so that list is
 * only changed in place, and cacheList is written out in onDestroy.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stats.agent.EventTracker;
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
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.waterfall.lib.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;

public class KupaiFindActivity extends BaseActivity implements PullRefreshListener {

    /**
     * Upper bound on how many leading posts onRefresh copies into topPosts.
     */
    private static int maxCachedPosts = 50;

    private TitleBar titleBar;

    private FrameLayout listContainer;

    private GifView loadingGif;

    private LinearLayout loadingLayout;

    private ImageButton addButton;

    private LinearLayout errorLayout;

    private ImageView emptyImage;

    private LinearLayout noDataLayout;

    private PullToRefreshListView listView;

    private LinearLayout headerView;

    KupaiInfoList kupaiInfoList = new KupaiInfoList();

    KupaiListAdapter adapter;

    private GifView footerProgress;

    private LinearLayout footerView;

    private TextView footerText;

    private String refreshTime;

    static int defaultPageSize = 10;

    /**
     * Set when posts are already on screen, from the stored copy or before a pull. A failed first
     * page then only shows a toast instead of the error panel.
     */
    private boolean fromCache;

    private KupaiFindLoadTask loadTask;

    /**
     * Snapshot of the leading posts, taken at the start of each accepted pull-to-refresh.
     */
    private ArrayList<KupaiPostInfo> topPosts = new ArrayList<KupaiPostInfo>();

    private AppState appState;

    Context context;

    /**
     * Objects written under "findlist" in onDestroy. saveListToCache appends to it, so the same
     * list object can appear more than once.
     */
    private ArrayList<Object> cacheList = new ArrayList<Object>();

    /**
     * Cleared when a fetch starts and set again by showLoadResult and showError; onRefresh and
     * onLoadMore refuse to start while it is false.
     */
    boolean canLoad = true;

    private int pageCount = 0;

    /**
     * One-based page shown or being fetched. onLoadMore advances it before a fetch, and a failed
     * later page steps it back.
     */
    int currentPage = 1;

    private boolean statsPending = false;

    /**
     * Thumbnail quality from KupaiApi.getThumbQuality, read in onCreate and onResume and given to
     * the adapter as its maximum image size.
     */
    private int columns = 100;

    HttpRequester kupaiCache;

    /**
     * Given to every adapter built here; its pending messages are dropped in onDestroy.
     */
    final Handler handler = new KupaiFindHandler(this);

    /**
     * Time of the last accepted pull-to-refresh; onResume resets it to zero.
     */
    private long lastRefreshTime;

    private View.OnClickListener clickListener = new KupaiFindClickListener(this);

    /**
     * Tags the list with the key and queues it; nothing is written until onDestroy hands cacheList
     * to saveInBackground. A null list is ignored.
     */
    void saveListToCache(KupaiInfoList list, String key) {
        if (list != null) {
            list.setCacheKey(key);
            cacheList.add(list);
        }
    }

    /**
     * Merges one page into kupaiInfoList and redraws; a null page only re-reads the paging fields
     * from kupaiInfoList. Page one clears the list first so it is replaced. Later pages are
     * appended, skipping posts whose tid is already listed: a page of 10 with 3 known tids adds 7.
     * The list object is never swapped, because the adapter holds it.
     */
    void onPageLoaded(ArrayList<KupaiPostInfo> pagelist, int pageCount) {
        if (null == kupaiInfoList || null == kupaiInfoList.kupaiPostInfoList) {
            return;
        }
        if (pagelist != null) {
            if (1 == currentPage) {
                kupaiInfoList.clear();
                listView.resetList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            this.pageCount = pageCount;
            kupaiInfoList.setPageCount(pageCount);
            boolean bIsNotExist = true;
            // count is taken before anything is appended, so each new post is compared only with
            // posts listed before this page.
            int count = kupaiInfoList.size();
            if (count > 0) {
                // 只追加 tid 尚未存在的帖子
                int pageCount2 = pagelist.size();
                for (int i = 0; i < pageCount2; i++) {
                    bIsNotExist = true;
                    for (int n = 0; n < count; n++) {
                        if (kupaiInfoList.kupaiPostInfoList.get(n).tid.equals(pagelist.get(i).tid)) {
                            bIsNotExist = false;
                            break;
                        }
                    }
                    if (bIsNotExist) {
                        kupaiInfoList.kupaiPostInfoList.add(pagelist.get(i));
                    }
                }
            } else {
                kupaiInfoList.kupaiPostInfoList.addAll(pagelist);
            }
            // curPageSize holds the page number here, and it is read back into currentPage just
            // below.
            kupaiInfoList.curPageSize = currentPage;
            // Queues the merged list for writing under "findlist" when the activity is destroyed.
            saveListToCache(kupaiInfoList, "findlist");
            showLoadResult(true);
        }
        // Runs for a null page too, which is how a restored list sets the paging state before
        // updateList chooses the footer.
        this.pageCount = kupaiInfoList.getPageCount();
        this.currentPage = kupaiInfoList.curPageSize;
        updateList();
    }

    /**
     * Passes its argument as loadData's loadCache flag with refresh set, so refresh(true) from
     * onCreate reads the stored list before any fetch.
     */
    final void refresh(boolean refresh) {
        loadData(false, refresh, true);
    }

    /**
     * Used after stored posts are shown. It fetches page one only when online and the stored
     * "findlist" file has expired, hiding the loading panel because posts are already visible;
     * otherwise it ends the load as a success. The refresh argument is not read.
     */
    private void startLoad(boolean networkavailable, boolean refresh) {
        if (networkavailable && appState.isFileExpired("findlist", 1200000)) {
            this.loadingLayout.setVisibility(View.GONE);
            currentPage = 1;
            canLoad = false;
            // Cancels any earlier task, so only the newest fetch keeps running.
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new KupaiFindLoadTask(this);
            loadTask.execute();

        } else {
            showLoadResult(true);
        }
    }

    /**
     * Starts a fetch when online and either the stored file has expired or refresh is true;
     * offline it does nothing and the caller shows the message. Unlike startLoad it leaves
     * currentPage and the panels alone, so the page that onLoadMore advanced to is kept.
     */
    private void startLoadIfNeeded(boolean refresh, boolean networkavailable, boolean scroll) {
        if (networkavailable
                && (appState.isFileExpired("findlist", 1200000) || refresh)) {
            canLoad = false;
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new KupaiFindLoadTask(this);
            loadTask.execute();
        }

    }

    /**
     * Ends a load: re-enables loading and pull-to-refresh, shows the list and removes the
     * placeholder header. A failure on page one shows a toast when stored posts are showing,
     * otherwise the error panel. A failure on a later page steps currentPage back so the same page
     * is asked for again: a failed page 3 leaves currentPage at 2.
     */
    final void showLoadResult(boolean success) {
        this.canLoad = true;
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.VISIBLE);
        listView.removeHeaderView(headerView);
        listView.setPullRefreshEnable(true);
        if (success) {
            errorLayout.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
        } else {
            finishRefresh();
            if (1 == currentPage) {
                if (fromCache) {
                    AppUtils.showToastById(context, R.string.network_unknow_error_cache);
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
            } else {
                currentPage--;
                AppUtils.showToastById(context, R.string.network_competence_check_reasons_load);
            }
            // 加载列表时，如果页面总数大于1并且当前页面数小于最后一页
            if (pageCount > 1 && currentPage < pageCount) {
                showLoadMoreFooter();
            } else {
                showNoMoreFooter();
            }
        }
    }

    /**
     * Central load switch. With b true (onRefresh, onLoadMore) it fetches at once when online.
     * Otherwise, with loadCache set, it reads the stored "findlist" on a background thread and
     * waits for it. Stored posts are shown and startLoad decides on a fetch; with nothing stored
     * it shows the error state offline, or the loading panel and a forced fetch online. With b and
     * loadCache both false nothing loads.
     */
    private void loadData(boolean b, boolean loadCache, boolean refresh) {
        boolean networkavailable = appState.isNetworkAvailable();
        if (b) {
            // The callers that pass b true also pass refresh false, so existing posts stay visible
            // during a pull or load-more.
            if (refresh)
                showEmptyState();
            // Marks posts as showing so that a failed first page only gives a toast.
            fromCache = true;
            // b is passed as the refresh flag, so this fetch starts whenever the network is up.
            startLoadIfNeeded(b, networkavailable, loadCache);
        } else if (loadCache) {
            FileStoreThread thread = appState.startBackgroundTask("findlist");
            // 等待缓存读取线程
            try {
                // Blocks the calling thread until the cache thread has finished and then takes its
                // result.
                thread.join();
            } catch (InterruptedException e) {
                // Even after an interruption the result is still read below, and it may be null.
                e.printStackTrace();
            }
            Serializable s = thread.getResult();
            // Copies the stored fields into the existing kupaiInfoList instead of replacing it,
            // because the adapter built in onCreate holds that object's post list.
            if (s != null && s instanceof KupaiInfoList) {
                KupaiInfoList dates = (KupaiInfoList) s;
                kupaiInfoList.count = dates.count;
                kupaiInfoList.userId = dates.userId;
                kupaiInfoList.pageCount = dates.pageCount;
                kupaiInfoList.curPageSize = dates.curPageSize;
                if (null != dates.kupaiPostInfoList && dates.size() > 0) {
                    kupaiInfoList.kupaiPostInfoList.addAll(dates.kupaiPostInfoList);
                }
                kupaiInfoList.kupaiFrontcoverInfo = dates.kupaiFrontcoverInfo;
            }

            // Amounts to: the post list exists and is not empty.
            if (kupaiInfoList != null
                    && ((kupaiInfoList == null || kupaiInfoList.kupaiPostInfoList != null) && (kupaiInfoList == null
                            || kupaiInfoList.kupaiPostInfoList == null || kupaiInfoList.kupaiPostInfoList
                                .size() > 0))) {
                // A null page makes onPageLoaded take only the paging values just copied and draw
                // the stored posts.
                onPageLoaded(null, 0);
                this.fromCache = true;
                startLoad(networkavailable, loadCache);
            } else {
                fromCache = false;
                if (!networkavailable) {
                    showLoadResult(false);
                } else {
                    if (refresh) {
                        showEmptyState();
                    }
                    // !b is true here, so the fetch is forced whenever the network is up.
                    startLoadIfNeeded(!b, networkavailable, loadCache);
                }
            }
        }
        // Shown whichever branch ran, on top of any error panel.
        if (!networkavailable) {
            AppUtils.showToastById(context, R.string.network_unknow_error_cache);
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitleRightIconVisitable(4);
        titleBar.setTitleText(getResources().getString(R.string.search_center));
        titleBar.setTitleBarIconLister(new FindTopBarListener(this));
    }

    /**
     * Wires the list, its footer and header, and the status panels; footerView must already be
     * inflated, since it is added and searched here. Pull-to-refresh starts off and is turned on
     * once a first load ends.
     */
    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.zk_home_list);
        listView.setVisibility(View.VISIBLE);
        listView.addFooterView(footerView);
        listView.setDrawingCacheEnabled(false);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setOnScrollListener(new KupaiFindScrollListener(this));
        loadingLayout = (LinearLayout) findViewById(R.id.loading_panel);
        loadingLayout.setVisibility(View.VISIBLE);

        errorLayout = (LinearLayout) findViewById(R.id.error_panel);
        errorLayout.setOnClickListener(clickListener);

        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyImage.setOnClickListener(clickListener);

        noDataLayout = (LinearLayout) findViewById(R.id.nodata_panel);
        noDataLayout.setOnClickListener(clickListener);

        footerProgress = (GifView) footerView.findViewById(R.id.progress);
        footerProgress.setMovieResource(R.raw.pull_to_refresh_refreshing);
        footerText = (TextView) footerView.findViewById(R.id.foot_loaded);

        // Placeholder shown only during the first load; showLoadResult and showError remove it.
        listView.addHeaderView(headerView);

        listContainer = (FrameLayout) findViewById(R.id.list_container);

        addButton = (ImageButton) findViewById(R.id.kupai_add_image_botton);
        listContainer.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.zk_img_publish_picture_bg_selector);
        addButton.setOnClickListener(new KupaiFindImageClickListener(this));
    }

    /**
     * Creates the adapter on first use, otherwise notifies it, then chooses the footer. The "load
     * more" text shows only when there are several pages and this is not the last: page 2 of 5
     * gets it, while page 5 of 5 or a single page gets the no-more text.
     */
    private void updateList() {
        if (adapter == null) {
            adapter = new KupaiListAdapter(context, kupaiInfoList.kupaiPostInfoList, handler);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (pageCount > 1 && currentPage < pageCount) {
            showLoadMoreFooter();
        } else {
            showNoMoreFooter();
        }
        listView.setLoadStatus(LoadState.SUCCESS);
        finishRefresh();
    }

    /**
     * The null checks allow calls before the footer views are found; any other exception is
     * printed and ignored.
     */
    private void showLoadMoreFooter() {
        try {
            if (null != footerView) {
                footerView.setVisibility(View.VISIBLE);
            }
            if (null != footerProgress) {
                footerProgress.setVisibility(View.GONE);
            }
            if (null != footerText) {
                footerText.setVisibility(View.VISIBLE);
                String loadMoreText = getString(R.string.loaded);
                if (null != loadMoreText) {
                    footerText.setText(loadMoreText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoMoreFooter() {
        try {
            if (null != footerView) {
                footerView.setVisibility(View.VISIBLE);
            }
            if (null != footerProgress) {
                footerProgress.setVisibility(View.GONE);
            }
            if (null != footerText) {
                footerText.setVisibility(View.VISIBLE);
                String noMoreText = getString(R.string.nomore);
                if (null != noMoreText) {
                    footerText.setText(noMoreText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner and the loading text while a load-more fetch runs.
     */
    private void showFooterLoading() {
        if (null != footerView) {
            footerView.setVisibility(View.VISIBLE);
        }
        if (null != footerProgress) {
            footerProgress.setVisibility(View.VISIBLE);
        }
        if (null != footerText) {
            footerText.setVisibility(View.VISIBLE);
            String loadText = getString(R.string.loading);
            if (null != loadText) {
                footerText.setText(loadText);
            }
        }
    }

    /**
     * Has no null checks, unlike the show methods, so initListView must have run first.
     */
    private void hideFooter() {
        footerView.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows only the loading panel, for loads with nothing on screen yet.
     */
    private void showEmptyState() {
        hideFooter();
        listView.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        listContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Other way to end a load. It matches showLoadResult(false), except that page one shows the
     * no-data panel instead of the error panel or a toast; later pages still step currentPage
     * back.
     */
    final void showError() {
        this.canLoad = true;
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.VISIBLE);
        listView.removeHeaderView(headerView);
        listView.setPullRefreshEnable(true);
        finishRefresh();
        if (1 == currentPage) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            currentPage--;
            noDataLayout.setVisibility(View.GONE);
            AppUtils.showToastById(context, R.string.network_competence_check_reasons_load);
        }
        if (pageCount > 1 && currentPage < pageCount) {
            showLoadMoreFooter();
        } else {
            showNoMoreFooter();
        }
    }

    /**
     * Every end of a load passes through here: it stops both pull indicators and stamps the
     * current time as the list's refresh time.
     */
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        refreshTime = CoolYouUtils.getCurrentTimeGmt8();
        listView.setRefreshTime(refreshTime);
    }

    /**
     * Deletes the stored "mykupailist" file before the edited list is queued again.
     */
    private void clearCache() {
        appState.deleteFile("mykupailist");
    }

    /**
     * Pull-to-refresh is refused while a load runs, when offline, or when the clock has not moved
     * past lastRefreshTime; then the indicator is just stopped. Otherwise it copies up to
     * maxCachedPosts leading posts into topPosts (72 posts give 50, 8 give 8), resets to page one
     * and forces a fetch.
     */
    @Override
    public void onRefresh() {
        boolean networkavailable = appState.isNetworkAvailable();
        if (!canLoad || !networkavailable
                || System.currentTimeMillis() - lastRefreshTime <= 0L) {
            finishRefresh();
            if (!networkavailable) {
                AppUtils.showToastById(context, R.string.network_unknow_error_cache);
            }
            return;
        } else {
            hideFooter();
            lastRefreshTime = System.currentTimeMillis();
            if (null != kupaiInfoList) {
                int count = kupaiInfoList.size();
                if (count > 0) {
                    topPosts.clear();
                    topPosts
                            .addAll(kupaiInfoList
                                    .getKupaiPostInfoList()
                                    .subList(0,
                                            count >= maxCachedPosts ? maxCachedPosts : count));
                }
            }
            currentPage = 1;
            loadData(true, false, false);
            canLoad = false;
        }
    }

    /**
     * Loads the next page only when idle, online and below the last page: page 2 of 4 moves to 3.
     * currentPage is advanced before the fetch starts, and a failed fetch steps it back.
     */
    @Override
    public void onLoadMore() {
        boolean networkavailable = appState.isNetworkAvailable();
        if (!canLoad || currentPage >= pageCount || pageCount == 1 || !networkavailable) {
            finishRefresh();
            if (!networkavailable) {
                AppUtils.showToastById(context, R.string.network_unknow_error_cache);
            }
            return;
        }
        showFooterLoading();
        currentPage++;
        loadData(true, false, false);
        canLoad = false;
    }

    /**
     * Builds a fresh adapter over the same post list and sets it on the list again, instead of
     * scrolling the list.
     */
    public void scrollToTop() {
        Log.d("FragmentFind", "scrollToTop");
        adapter = new KupaiListAdapter(context, kupaiInfoList.kupaiPostInfoList, handler);
        listView.setAdapter(adapter);
    }

    /**
     * Applies edits returned from the screen opened with request code 100. Result 104 removes the
     * post at "kupai_position"; result 101 marks that post recommended with the returned text. A
     * missing position reads as -1 and fails the range check, so nothing changes; any change
     * queues the list for writing again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int size = 0;
        boolean update = false;
        if (requestCode == 100 && resultCode == 104) {
            // 删除帖子
            size = kupaiInfoList.size();
            int position = data.getIntExtra("kupai_position", -1);

            if (position >= 0 && position < size) {
                kupaiInfoList.kupaiPostInfoList.remove(position);
                adapter.notifyDataSetChanged();
                update = true;
            }

            if (update) {
                clearCache();
                saveListToCache(kupaiInfoList, "findlist");
            }
        } else if (requestCode == 100 && resultCode == 101) {
            // 添加推荐
            size = kupaiInfoList.size();
            int position = data.getIntExtra("kupai_position", -1);
            String recommendAdd = data.getStringExtra("kupai_recommend_add");
            if (!StringUtils.isBlank(recommendAdd)) {
                if (position >= 0 && position < size) {
                    kupaiInfoList.kupaiPostInfoList.get(position).recomment_flag = 1;
                    kupaiInfoList.kupaiPostInfoList.get(position).recommend_add = recommendAdd;
                    adapter.notifyDataSetChanged();
                    update = true;
                }

                if (update) {
                    saveListToCache(kupaiInfoList, "findlist");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: header and footer are inflated before initListView uses them, and the list
     * exists before the adapter is attached. The adapter shares kupaiInfoList's post list, so
     * in-place changes show without a new adapter. refresh(true) then reads the stored list and
     * may fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appState = AppState.getInstance();
        setContentView(R.layout.kupai_find_layout);
        context = this;

        loadingGif = (GifView) findViewById(R.id.loading_progress);
        loadingGif.setMovieResource(R.raw.zk_loading);

        LayoutInflater inflate = getLayoutInflater();
        // Header and footer are two separate inflations of one layout, because a view can have
        // only one parent.
        headerView = (LinearLayout) inflate.inflate(R.layout.zk_page_footer, null);
        footerView = (LinearLayout) inflate.inflate(R.layout.zk_page_footer, null);

        initListView();
        initTitleBar();
        if (adapter == null) {
            adapter = new KupaiListAdapter(context, kupaiInfoList.kupaiPostInfoList, handler);
            listView.setAdapter(adapter);
        }
        if (null != context && null != adapter) {
            columns = KupaiApi.getThumbQuality(context);
            adapter.setMaxImageSize(columns);
        }
        refresh(true);
    }

    /**
     * Stops the fetch and drops queued handler messages before the views go, frees the adapter's
     * default bitmap, then hands cacheList over to be written under "findlist" in the background.
     */
    @Override
    public void onDestroy() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.recycleDefaultBitmap();
        }
        appState.saveInBackground(cacheList, "findlist");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (statsPending) {
            statsPending = false;
            EventTracker.trackEvent(context, "kupaiFind", "kupaiFind");
        }
    }

    /**
     * Resets lastRefreshTime so the first pull after returning is accepted, then re-reads
     * thumbnail quality and redraws so the adapter uses the current value.
     */
    @Override
    public void onResume() {
        lastRefreshTime = 0;
        if (null != context && null != adapter) {
            columns = KupaiApi.getThumbQuality(context);
            adapter.setMaxImageSize(columns);
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
