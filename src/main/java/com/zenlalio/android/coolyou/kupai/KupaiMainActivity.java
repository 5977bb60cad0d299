/*
 * Shows a paged list of posts with a header for a cover post and a competition topic, using a
 * local cache under the key main and a network load run by LoadKupaiTask. onCreate inflates the
 * views, calls initViews, then loadData, which either restores the cached list and refreshes it
 * once it is older than 20 minutes, or starts a network request. applyLoadResult merges a page of
 * posts into kupaiInfoList, saves it and redraws through refreshViews, while finishLoading and
 * showNoNetwork end a load and roll back a failed page. kupaiInfoList's post list is shared with
 * the adapter, and currentPage, pageCount and idle gate further loads and choose the footer.
 */
package com.zenlalio.android.coolyou.kupai;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.nostra15.universalimageloader.core.imageaware.ImageNonViewAware;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiInfoList;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.XListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酷拍秀主界面
 */
public class KupaiMainActivity extends com.zenlalio.android.coolyou.BaseActivity
        implements
        com.zenlalio.android.coolyou.views.PullRefreshListener {
    /**
     * 加载酷拍列表数据
     * 
     * @param loadFromCache
     *            为true时不读取缓存，直接请求网络
     * @param autoRefresh
     *            是否在载入本地缓存后自动刷新更新列表
     * @param loadingFromLocal
     *            加载时是否显示加载界面
     */
    private void loadFromCache(final boolean loadFromCache, final boolean autoRefresh, final boolean loadingFromLocal) {
        // The first flag forces a network request: the list is marked as cached, so a failed first
        // page only toasts, and startLoad skips its age check. With the flag false, nothing loads
        // unless autoRefresh is true. Then the saved list is copied in, shown, and refreshed only
        // when stale. If no posts are cached, it is fetched at once, or reported as failed when
        // offline. onCreate arrives with (false, true, true); onRefresh and onLoadMore use (true,
        // false, false).
        final boolean isNetConnected = appState.isNetworkAvailable();
        if (loadFromCache) {

            if (loadingFromLocal) {
                showEmptyState();
            }

            loadedFromCache = true;

            startLoad(loadFromCache, isNetConnected, autoRefresh);
        } else {
            if (autoRefresh) {
                // Fields are copied into the existing kupaiInfoList instead of replacing it
                // because the adapter holds its kupaiPostInfoList. Posts are replaced only when
                // the cache has some, so an empty cache keeps the current posts.
                final Serializable ld = appState.readObject(DATA_CURRENT_KUAPI_LIST);
                if (ld != null) {
                    if (ld instanceof KupaiInfoList) { // 保证类型正确
                        KupaiInfoList temp = (KupaiInfoList) ld;
                        kupaiInfoList.count = temp.count;
                        kupaiInfoList.userId = temp.userId;
                        kupaiInfoList.pageCount = temp.pageCount;
                        kupaiInfoList.curPageSize = temp.curPageSize;
                        if (temp.kupaiPostInfoList != null && temp.size() > 0) {
                            kupaiInfoList.kupaiPostInfoList.clear();
                            kupaiInfoList.kupaiPostInfoList.addAll(temp.kupaiPostInfoList);
                        }
                        kupaiInfoList.kupaiFrontcoverInfo = temp.kupaiFrontcoverInfo;
                        kupaiInfoList.kupaiCompetitionInfo = temp.kupaiCompetitionInfo;
                    }
                }

                if (kupaiInfoList != null && kupaiInfoList.kupaiPostInfoList != null
                        && kupaiInfoList.kupaiPostInfoList.size() > 0) {

                    // Null posts make applyLoadResult skip merging and saving; it only restores
                    // pageCount and currentPage from the copied list and redraws the header and
                    // list.
                    applyLoadResult(null, 0, null, null);

                    loadedFromCache = true;

                    refreshIfExpired(isNetConnected, autoRefresh);
                } else {
                    // 缓存为空时，网络不可用直接显示加载失败，可用时从网络获取
                    loadedFromCache = false;
                    // loadedFromCache is false here, so with currentPage at 1,
                    // finishLoading(false) shows the error layout and retry button rather than a
                    // toast.
                    if (!isNetConnected) {
                        finishLoading(false);
                    } else {
                        if (loadingFromLocal) {
                            showEmptyState();
                        }
                        // loadFromCache is false in this branch, so this passes true and the
                        // request is made whatever the cache's age.
                        startLoad(!loadFromCache, isNetConnected, autoRefresh);
                    }
                }
            }
        }
        // 无网络提示
        if (!isNetConnected) {
            com.zenlalio.android.coolyou.utils.AppUtils.showToastById(context,
                    R.string.loadfailure);
        }
    }

    public com.zenlalio.android.coolyou.AppState appState;
    /**
     * Upper bound on how many posts are copied into displayedPosts from the current or cached
     * list.
     */
    private static int maxDisplayCount = 50;

    /**
     * Stamps the list with its cache key, then hands it to appState.saveObject under the same key;
     * a null list is ignored.
     */
    void saveList(KupaiInfoList kupaiInfoList, String subCacheKey) {
        if (kupaiInfoList != null) {
            kupaiInfoList.setCacheKey(subCacheKey);
            appState.saveObject(kupaiInfoList, subCacheKey);
        }
    }

    /**
     * Network results replace the cover and competition posts only when present, so a response
     * without them keeps the previous ones.
     */
    final void applyLoadResult(
            ArrayList<KupaiPostInfo> kupaiPostInfoList,
            int pageCount,
            KupaiPostInfo kupaiFrontcoverInfo,
            KupaiPostInfo kupaiCompetitionInfo) {

        if (kupaiInfoList == null || kupaiInfoList.kupaiPostInfoList == null) {
            return;
        }

        // 使用最新的数据
        if (kupaiFrontcoverInfo != null) {
            this.kupaiInfoList.kupaiFrontcoverInfo = kupaiFrontcoverInfo;
        }
        if (kupaiCompetitionInfo != null) {
            this.kupaiInfoList.kupaiCompetitionInfo = kupaiCompetitionInfo;
        }

        if (kupaiPostInfoList != null) {

            // The first page replaces the whole list, and later pages append. The adapter is
            // notified right after clearing because it reads this same list object.
            if (currentPage == 1) {
                kupaiInfoList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            this.pageCount = pageCount;
            this.kupaiInfoList.setPageCount(this.pageCount);

            int localcount = kupaiInfoList.size();
            // Each incoming post is checked by tid only against the localcount entries present
            // before this batch. For example, local A,B plus incoming B,C appends only C. With an
            // empty list, everything is added unchecked.
            if (localcount > 0) {
                // 保证不会有重复的数据
                final int len = kupaiPostInfoList.size();
                for (int i = 0; i < len; i++) {
                    boolean ok = true;
                    for (int j = 0; j < localcount; j++) {
                        String infoA = kupaiInfoList.kupaiPostInfoList.get(j).tid;
                        String infoB = kupaiPostInfoList.get(i).tid;
                        if (infoA.equals(infoB)) {
                            ok = false;
                            break;
                        }
                    }
                    if (ok) {
                        kupaiInfoList.kupaiPostInfoList.add(kupaiPostInfoList.get(i));
                    }
                }

            } else {
                kupaiInfoList.kupaiPostInfoList.addAll(kupaiPostInfoList);
            }

            // 保存更新
            kupaiInfoList.curPageSize = currentPage;
            saveList(kupaiInfoList, DATA_CURRENT_KUAPI_LIST);

            // Marks the activity idle again and hides the empty, error and no-network layouts; the
            // footer is then set by refreshViews.
            finishLoading(true);
        }

        // Runs on both paths: with null posts it pulls paging state back from the list, otherwise
        // it reads back what was just stored.
        this.pageCount = kupaiInfoList.getPageCount();
        currentPage = kupaiInfoList.curPageSize;

        refreshViews();
    }

    /**
     * True while cached posts are on screen; a failed first-page load then only toasts instead of
     * covering the list with the error layout.
     */
    private boolean loadedFromCache;
    // 上拉加载更多组件
    private LinearLayout footerView;
    private GifView footerGif;
    private TextView footerText;
    private ImageView retryButton;
    public XListView listView;
    private LinearLayout headerLoadingView;
    private KupaiListAdapter adapter;
    ImageView frontcoverImage;
    ImageView competitionImage;
    private GifView loadingGif;
    private TextView competitionTitleText;
    private TextView competitionDateText;
    private TextView authorText;
    private int textColor;
    Context context;
    private String refreshTime;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private LinearLayout noNetworkLayout;
    private ImageView kupaiIcon;
    private ImageView commentIcon;
    private View shareIcon;
    private LoadKupaiTask loadTask;
    FrameLayout recommendContainer;
    TextView recommendCountText;
    private ImageView closeIcon;
    private LinearLayout headerView;
    private FrameLayout frontcoverContainer;
    FrameLayout competitionContainer;
    String uid;
    private long lastClickTime;

    // 当前提交的接口的数据
    KupaiInfoList kupaiInfoList = new KupaiInfoList();
    // 缓存列表中最多取maxDisplayCount条内容
    private ArrayList<KupaiPostInfo> displayedPosts = new ArrayList<KupaiPostInfo>();

    // 正在载入或拖动更新时，不能再重新加载
    private boolean idle = true;
    private TitleBar titleBar;
    /**
     * Total pages reported for the list. Together with the 1-based currentPage it picks the
     * footer: load more while pageCount > 1 and currentPage < pageCount (e.g. page 2 of 3),
     * otherwise the end-of-list text.
     */
    private int pageCount = 0;
    int currentPage = 1;

    KupaiPostInfo frontcoverPost = null;

    HttpRequester kupaiStore;

    /**
     * Adds one to the cover post's recommend_add, which must be an integer string or
     * Integer.valueOf throws. The new count is written back only when update is true, but the view
     * is marked selected and the list saved under selectlist either way. Returns false with no
     * cover post, a blank tid, or no count view.
     */
    final boolean updateRecommend(boolean update) {
        int nowCount;
        if (frontcoverPost == null || com.zenlalio.android.coolyou.utils.StringUtils.isBlank(frontcoverPost.tid)) {
            return false;
        }
        nowCount = Integer.valueOf(frontcoverPost.recommend_add) + 1;// 当前的推荐数是网络返回之前点击的数+1

        if (recommendCountText != null) {
            if (update) {
                recommendCountText.setText(nowCount + "");
                frontcoverPost.recommend_add = nowCount + "";
            }
            recommendCountText.setSelected(true);

            saveList(kupaiInfoList, DATA_SELECTION_KUAPI_LIST);
            return true;
        }
        return false;
    }

    KupaiPostInfo competitionPost = null;

    /**
     * Nulled by unregisterNewsReceiver, which makes a second unregister, and any later register,
     * do nothing.
     */
    private BroadcastReceiver newsReceiver = new NewsAlarmReceiver(this);

    private boolean selectionPending = false;
    private int imageSize = 100;

    /**
     * Listens for the two news alarm actions; the registration is undone by
     * unregisterNewsReceiver, which releaseResources calls.
     */
    private void registerNewsReceiver() {
        if (newsReceiver != null) {
            IntentFilter newsFilter = new IntentFilter();
            if (newsFilter != null) {
                newsFilter.addAction("com.zenlalio.android.coolyou.newsalarm");
                newsFilter.addAction("com.zenlalio.android.coolyou.canclenewsalarm");
                registerReceiver(newsReceiver, newsFilter);
            }
        }
    }

    private void unregisterNewsReceiver() {
        if (newsReceiver != null) {
            unregisterReceiver(newsReceiver);
            newsReceiver = null;
        }
    }

    /**
     * Passed to every KupaiListAdapter created here; releaseResources drops its pending callbacks
     * and messages.
     */
    final KupaiHandler handler = new KupaiHandler(this);

    private View.OnClickListener clickListener = new KupaiClickListener(this);

    public KupaiHandler getHandler() {
        return handler;
    }

    /**
     * Zeroing the timestamp lets the next onRefresh pass its elapsed-time check.
     */
    public void resetClickTime() {
        lastClickTime = 0L;
    }

    /**
     * Sends the tracking event at most once each time selectionPending is set, clearing the flag
     * before sending.
     */
    public void reportSelection() {
        if (selectionPending) {
            selectionPending = false;
            com.stats.agent.EventTracker.onEvent(context, "kupaiSelection", "kupaiSelection");
        }
    }

    /**
     * Cancels any running load with interruption, clears queued handler work, frees the adapter's
     * default bitmap and unregisters the receiver. The receiver step has an effect only on the
     * first call.
     */
    public void releaseResources() {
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
        unregisterNewsReceiver();
    }

    /**
     * The new adapter wraps the same post list, so the data is kept and only the adapter's own
     * state is rebuilt.
     */
    public void resetAdapter() {
        adapter = new KupaiListAdapter(context, kupaiInfoList.kupaiPostInfoList, handler);
        listView.setAdapter(adapter);

    }

    @Override
    public void onLoadMore() {
        // A next page is requested only when idle, online and more pages remain; a pageCount of 0
        // or 1 blocks it. currentPage is raised before the request, and finishLoading or
        // showNoNetwork lowers it again if the load fails.
        boolean isNetConnected = appState.isNetworkAvailable();

        if (idle && (currentPage < pageCount) && pageCount != 1 && isNetConnected) {
            showLoadingFooter();
            currentPage++;

            // Forces a network request for the new page; idle is cleared so scroll-triggered loads
            // cannot start another one meanwhile.
            loadFromCache(true, false, false);
            idle = false;
        } else {
            stopListRefresh();

            if (!isNetConnected) {
                // 无网络提示
                com.zenlalio.android.coolyou.utils.AppUtils.showToastById(context,
                        R.string.loadfailure);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The elapsed-time test compares against lastClickTime, which resetClickTime sets to zero.
        boolean isNetConnected = appState.isNetworkAvailable();

        if (idle && isNetConnected
                && ((System.currentTimeMillis() - lastClickTime) > 0L)) {
            hideFooter();
            lastClickTime = System.currentTimeMillis();

            // 刷新前保留当前列表的前maxDisplayCount条
            if (kupaiInfoList != null) {
                // subList takes min(len, 50) posts: 80 posts give indexes 0 to 49, and 12 posts
                // give all 12.
                int len = kupaiInfoList.size();
                if (len > 0) {
                    displayedPosts.clear();
                    displayedPosts.addAll(kupaiInfoList.getKupaiPostInfoList().subList(0,
                            (len >= maxDisplayCount) ? maxDisplayCount : len));
                }
            }

            // Back to the first page, so applyLoadResult clears the list before adding the
            // refreshed posts.
            currentPage = 1;

            loadFromCache(true, false, false);

            idle = false;
        } else {
            stopListRefresh();

            if (!isNetConnected) {
                // 无网络提示
                com.zenlalio.android.coolyou.utils.AppUtils.showToastById(context,
                        R.string.loadfailure);
            }
        }
    }

    public void onPageSelected() {

    }

    // 还有下一页时显示加载更多
    private void showLoadMoreFooter() {
        // Shows the static footer text with the animation hidden; any exception while updating the
        // views is printed and swallowed.
        try {
            if (footerView != null) {
                footerView.setVisibility(View.VISIBLE);// 显示
            }

            if (footerGif != null) {
                footerGif.setVisibility(View.GONE);
            }

            if (footerText != null) {
                footerText.setVisibility(View.VISIBLE);

                final String str = getString(R.string.dynamic_load_more);
                if (str != null) {
                    footerText.setText(str);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as showLoadMoreFooter but with the end-of-list text.
     */
    private void showNoMoreFooter() {
        try {
            if (footerView != null) {
                footerView.setVisibility(View.VISIBLE);// 显示
            }

            if (footerGif != null) {
                footerGif.setVisibility(View.GONE);
            }

            if (footerText != null) {
                footerText.setVisibility(View.VISIBLE);

                final String str = getString(R.string.foot_text2);
                if (str != null) {
                    footerText.setText(str);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 加载更多中
    private void showLoadingFooter() {
        // Unlike the other two footers, this one shows the animation and has no try block.
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);// 显示
        }

        if (footerGif != null) {
            footerGif.setVisibility(View.VISIBLE);
        }

        if (footerText != null) {
            footerText.setVisibility(View.VISIBLE);
            final String str = getString(R.string.foot_text);
            if (str != null) {
                footerText.setText(str);
            }
        }
    }

    // 隐藏footer
    private void hideFooter() {
        // Uses the footer views without null checks, so it must not run before onCreate and
        // initViews have set them.
        footerView.setVisibility(View.GONE);// 隐藏
        footerGif.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        // INVISIBLE keeps the list's layout space while only the empty layout shows during a first
        // load.
        hideFooter();
        listView.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Ends a load the way finishLoading(false) does: idle restored, loading header removed, pull
     * refresh enabled. The first-page case shows the no-network layout instead of the error
     * layout.
     */
    final void showNoNetwork() {

        idle = true;

        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.removeHeaderView(headerLoadingView);
        listView.setPullRefreshEnable(true);

        stopListRefresh();
        // 第一次加载失败出现网络不可用提示界面，加载更多失败给出提示
        if (1 == currentPage) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            // Undoes the increment made by onLoadMore so the failed page can be requested again.
            currentPage--;
            noNetworkLayout.setVisibility(View.GONE);
            com.zenlalio.android.coolyou.utils.AppUtils.showToastById(context,
                    R.string.loadDataError);
        }
        if (pageCount > 1 && currentPage < pageCount) {
            showLoadMoreFooter();
        } else {
            showNoMoreFooter();
        }
    }

    /**
     * Stops both the pull-refresh and load-more indicators and stamps the list header with the
     * time string returned by CoolYouUtils.
     */
    @SuppressLint({
        "SimpleDateFormat"
    })
    private void stopListRefresh() {

        listView.stopRefresh();
        listView.stopLoadMore();
        refreshTime = com.zenlalio.android.coolyou.utils.CoolYouUtils.getCurrentTimeGmt8();
        listView.setRefreshTime(refreshTime);
    }

    static int defaultPageSize = 10;

    /**
     * Always ends the loading state. On success only the error views are hidden, and the footer is
     * left for refreshViews.
     */
    final void finishLoading(boolean isSuccess) {
        idle = true;
        emptyLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.removeHeaderView(headerLoadingView);
        listView.setPullRefreshEnable(true);

        if (isSuccess) {
            errorLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        } else {

            stopListRefresh();
            // 第一次加载失败出现重试界面，加载更多失败给出提示
            if (1 == currentPage) {
                // With cached posts still visible, a failed first page only toasts and does not
                // cover them.
                if (loadedFromCache) {
                    com.zenlalio.android.coolyou.utils.AppUtils.showToastById(context,
                            R.string.loadfailure);
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Same rollback as in showNoNetwork, so the next load-more retries the page that
                // failed.
                currentPage--;
                com.zenlalio.android.coolyou.utils.AppUtils.showToastById(context,
                        R.string.loadDataError);
            }
            // 还有下一页时显示加载更多，否则显示没有更多
            if (pageCount > 1 && currentPage < pageCount) {
                showLoadMoreFooter();
            } else {
                showNoMoreFooter();
            }
        }
    }

    private void startLoad(boolean loadFromCache, boolean isNetConnected, boolean loadingFromLocal) {
        // 缓存超过20分钟或强制加载时才请求网络
        if (isNetConnected && (appState.isFileExpired(DATA_CURRENT_KUAPI_LIST, 1200000) || loadFromCache)) {
            idle = false;

            // Only the non-forced path preloads the cache snapshot; the third parameter receives
            // the caller's autoRefresh value.
            if (!loadFromCache) {
                if (loadingFromLocal) {
                    loadCachedPosts();
                }
            }

            // At most one LoadKupaiTask runs: an unfinished earlier task is cancelled before the
            // new one starts.
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = null;
            }

            loadTask = new LoadKupaiTask(this);
            loadTask.execute();
        }
    }

    // 缓存超过20分钟时从第一页重新请求网络，否则直接结束加载
    private void refreshIfExpired(boolean isNetConnected, boolean loadCached) {
        // A stale cache restarts from page 1, so applyLoadResult will replace the cached posts. A
        // fresh cache, or no network, just ends loading as a success and leaves the cached list on
        // screen.
        if (isNetConnected && appState.isFileExpired(DATA_CURRENT_KUAPI_LIST, 1200000)) {
            currentPage = 1;
            idle = false;
            if (loadCached) {
                loadCachedPosts();
            }

            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = null;
            }

            loadTask = new LoadKupaiTask(this);
            loadTask.execute();
        } else {
            finishLoading(true);
        }
    }

    /**
     * Cache keys given to appState: main for the browsed list, selectlist for the copy saved by
     * updateRecommend.
     */
    private static final String DATA_CURRENT_KUAPI_LIST = "main";
    private static final String DATA_SELECTION_KUAPI_LIST = "selectlist";

    /**
     * Acts only when the cache holds a KupaiInfoList with a non-null, non-empty post list. It then
     * takes that list's cover and competition posts, and up to maxDisplayCount of its posts into
     * displayedPosts. A missing or wrongly typed cache leaves everything unchanged.
     */
    private void loadCachedPosts() {
        final Serializable ld = appState.readObject(DATA_CURRENT_KUAPI_LIST);
        KupaiInfoList cached = null;
        if (ld != null) {
            if (ld instanceof KupaiInfoList) { // 保证类型正确
                cached = (KupaiInfoList) ld;
            }
        }

        if (cached == null || cached == null || cached.kupaiPostInfoList != null) {

            if (cached != null && cached != null && cached.kupaiPostInfoList != null
                    && cached.size() <= 0) {
                return;
            }

            if (cached != null && displayedPosts != null) {
                kupaiInfoList.kupaiFrontcoverInfo = cached.kupaiFrontcoverInfo;
                kupaiInfoList.kupaiCompetitionInfo = cached.kupaiCompetitionInfo;
                int curSize = cached.size();

                if (curSize > 0) {
                    displayedPosts.clear();
                    displayedPosts.addAll(cached.getKupaiPostInfoList().subList(0,
                            (curSize >= maxDisplayCount) ? maxDisplayCount : curSize));
                }
            }
        }
    }

    /**
     * Deletes the file cached under mykupailist; onActivityResult calls it after removing a post
     * from this list.
     */
    private void clearMyKupaiCache() {
        String subCacheKey = "mykupailist";
        appState.deleteFile(subCacheKey);
    }

    /**
     * A position from 0 to size-1 marks that post recommended with the given count and refreshes
     * the adapter, and -1 targets the cover post. A missing position defaults to -2 and changes
     * nothing, as does a blank count. Only an actual change is saved under main.
     */
    public void updateRecommendFromBundle(Bundle b) {
        boolean select = false;
        int curSize = kupaiInfoList.size();
        int position = b.getInt("kupai_position", -2);
        String addcount = b.getString("kupai_recommend_add");

        if (!com.zenlalio.android.coolyou.utils.StringUtils.isBlank(addcount)) {
            if (position >= 0 && position < curSize) {
                kupaiInfoList.kupaiPostInfoList.get(position).recomment_flag = 1;
                kupaiInfoList.kupaiPostInfoList.get(position).recommend_add = addcount;
                adapter.notifyDataSetChanged();
                select = true;
            } else if (position == -1) {
                frontcoverPost.recomment_flag = 1;
                frontcoverPost.recommend_add = addcount;
                select = true;
            }
            if (select) {
                saveList(kupaiInfoList, DATA_CURRENT_KUAPI_LIST);
            }
        }
    }

    /**
     * Request code 100 with result 104 removes the post at the returned position. With result 101
     * it applies a recommendation, the same way updateRecommendFromBundle does. Every case then
     * reaches the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean changed = false;
        int curSize = kupaiInfoList.size();
        if (requestCode == 100 && resultCode == 104) {
            // A missing position defaults to -1, which fails the range check, so nothing is
            // removed or saved.
            int position = data.getIntExtra("kupai_position", -1);
            if (position >= 0 && position < curSize) {
                kupaiInfoList.kupaiPostInfoList.remove(position);
                adapter.notifyDataSetChanged();

                changed = true;
            }

            if (changed) {
                clearMyKupaiCache();
                saveList(kupaiInfoList, DATA_CURRENT_KUAPI_LIST);
            }
        } else if (requestCode == 100 && resultCode == 101) {
            int position = data.getIntExtra("kupai_position", -2);
            String addcount = data.getStringExtra("kupai_recommend_add");

            if (!com.zenlalio.android.coolyou.utils.StringUtils.isBlank(addcount)) {
                if (position >= 0 && position < curSize) {
                    kupaiInfoList.kupaiPostInfoList.get(position).recomment_flag = 1;
                    kupaiInfoList.kupaiPostInfoList.get(position).recommend_add = addcount;
                    adapter.notifyDataSetChanged();
                    changed = true;
                } else if (position == -1) {
                    frontcoverPost.recomment_flag = 1;
                    frontcoverPost.recommend_add = addcount;
                    changed = true;
                }
                if (changed) {
                    saveList(kupaiInfoList, DATA_CURRENT_KUAPI_LIST);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes its flag as autoRefresh with the loading view enabled; with false, the offline toast
     * is the only possible effect.
     */
    private void loadData(boolean loadingFromLocal) {
        loadFromCache(false, loadingFromLocal, true);
    }

    /**
     * Needs footerView, headerView and headerLoadingView already inflated by onCreate. The loading
     * header is added before the content header so it sits on top during the first load;
     * finishLoading or showNoNetwork later removes it.
     */
    private void initViews() {
        context = this;
        // uid falls back to unLogin when nothing is stored under myinfo.
        uid = getSharedPreferences("myinfo", Context.MODE_PRIVATE).getString("uid", "unLogin");
        listView = (XListView) findViewById(R.id.listview_xlfv);
        listView.setVisibility(View.VISIBLE);

        // 设置可自动加载更多
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        // 设置不可下拉刷新
        listView.setPullRefreshEnable(false);
        // Scroll events go to KupaiScrollListener, which receives this activity.
        listView.setOnScrollListener(new KupaiScrollListener(this));
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        errorLayout.setOnClickListener(clickListener);

        // 初始化没有网络界面
        noNetworkLayout = (LinearLayout) findViewById(R.id.noNetworkLayout);
        noNetworkLayout.setOnClickListener(clickListener);
        retryButton = (ImageView) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(clickListener);
        footerGif = (GifView) footerView.findViewById(R.id.foot_more_gif);
        footerGif.setMovieResource(R.raw.listview_loadmore);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);

        listView.addHeaderView(headerLoadingView);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        // The adapter receives kupaiInfoList's own post list, so later in-place edits need only
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new KupaiListAdapter(context, kupaiInfoList.kupaiPostInfoList, handler);
            listView.setAdapter(adapter);
        }

        if (context != null && adapter != null) {
            // The same thumbnail quality is passed to buildThumbUrl when refreshViews builds
            // header image URLs.
            imageSize = KupaiApi.getThumbQuality(context);
            adapter.setMaxImageSize(imageSize);
        }
    }

    /**
     * Redraws the cover and competition header from kupaiInfoList, refreshes the list and resets
     * the footer. frontcoverPost and competitionPost are reassigned each time, to null when the
     * list has none.
     */
    private void refreshViews() {
        stopListRefresh();

        KupaiPostInfo kupaiFrontcoverInfo = kupaiInfoList.kupaiFrontcoverInfo;
        frontcoverPost = kupaiInfoList.kupaiFrontcoverInfo;
        if (kupaiFrontcoverInfo != null) {
            // 如果有头部封面那么显示头部封面view
            if (!"".equals(kupaiFrontcoverInfo.imgurl)) {
                final int width = kupaiFrontcoverInfo.width;
                final int height = kupaiFrontcoverInfo.height;
                // Takes 3/4 of the source size, then shrinks by 4/5 until both sides fit 720. For
                // example, 1080x1920 gives 810x1440, 648x1152, 518x921, 414x736, then 331x588. A
                // zero size stays 0x0.
                int w = width * 3 / 4;
                int h = height * 3 / 4;
                final int maxWidth = 720, maxHeight = 720;
                while (w > maxWidth || h > maxHeight) {
                    w = w * 4 / 5;
                    h = h * 4 / 5;
                }
                // 获取头部封面大图
                String imgurl = KupaiApi.buildThumbUrl(context,
                        kupaiFrontcoverInfo.imgurl,
                        w, h, imageSize, true);
                // The bitmap is requested for a CROP non-view target of the scaled size and handed
                // to FrontcoverLoadListener rather than set on a view here.
                appState.imageLoader.loadBitmapInto(imgurl,
                        new ImageNonViewAware(new ImageSize(w, h), ViewScaleType.CROP),
                        new FrontcoverLoadListener(this));
            } else {
                frontcoverImage.setScaleType(ScaleType.CENTER_INSIDE);
                frontcoverImage.setImageResource(R.drawable.forum_kupai_noimage);
            }

            // The count view changes only for a non-blank count; a flag other than 0 or 1 keeps
            // its selected state and background.
            if (!com.zenlalio.android.coolyou.utils.StringUtils.isBlank(kupaiFrontcoverInfo.recommend_add)) {
                recommendCountText.setText(kupaiFrontcoverInfo.recommend_add);
                if (kupaiFrontcoverInfo.recomment_flag == 1) {
                    recommendCountText.setSelected(true);
                    recommendCountText.setBackgroundResource(R.drawable.forum_kupai_recommended);
                } else if (kupaiFrontcoverInfo.recomment_flag == 0) {
                    recommendCountText.setSelected(false);
                    recommendCountText.setBackgroundResource(R.drawable.forum_kupai_unrecommend);
                }
            }
        }

        KupaiPostInfo kupaiCompetitionInfo = kupaiInfoList.kupaiCompetitionInfo;
        competitionPost = kupaiInfoList.kupaiCompetitionInfo;
        if (kupaiCompetitionInfo != null) {
            // 如果有活动专题则显示
            if (!"".equals(kupaiCompetitionInfo.imgurl)) {
                final int width = kupaiCompetitionInfo.width;
                final int height = kupaiCompetitionInfo.height;
                // Same 3/4 then 4/5 sizing as the cover image, with the result going to
                // CompetitionLoadListener.
                int w = width * 3 / 4;
                int h = height * 3 / 4;
                final int maxWidth = 720, maxHeight = 720;
                while (w > maxWidth || h > maxHeight) {
                    w = w * 4 / 5;
                    h = h * 4 / 5;
                }
                // 获取专题的大图
                String imgurl = KupaiApi.buildThumbUrl(context,
                        kupaiCompetitionInfo.imgurl,
                        w, h, imageSize, true);
                appState.imageLoader.loadBitmapInto(imgurl,
                        new ImageNonViewAware(new ImageSize(w, h), ViewScaleType.CROP),
                        new CompetitionLoadListener(this));
            } else {
                competitionImage.setScaleType(ScaleType.CENTER_INSIDE);
                competitionImage.setImageResource(R.drawable.forum_kupai_noimage);
            }
            competitionTitleText.setText(kupaiCompetitionInfo.specialName);
            // Dateline and author are inserted into string resource templates before display.
            String date = getResources().getString(R.string.kupai_dateline,
                    kupaiCompetitionInfo.competitionDateline);
            competitionDateText.setText(date);
            String author = getResources().getString(R.string.kupai_author,
                    kupaiCompetitionInfo.author);
            authorText.setText(author);
        }

        // 刷新列表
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
    }

    /**
     * Inflates the header, footer and loading views before initViews, because initViews attaches
     * them to the list. The clickable header views all share one KupaiClickListener. Then it loads
     * data and registers the receiver.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appState = com.zenlalio.android.coolyou.AppState.getInstance();
        setContentView(R.layout.main_kupai);

        loadingGif = (GifView) findViewById(R.id.loading_gif);
        loadingGif.setMovieResource(R.drawable.loading);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setVisibility(View.GONE);

        LayoutInflater factory = getLayoutInflater();
        headerLoadingView = (LinearLayout) factory.inflate(R.layout.dynamic_head_loadmore, null);
        // headerLoadingView and footerView are separate inflations of one layout, so each has its
        // own animation and text views.
        footerView = (LinearLayout) factory.inflate(R.layout.dynamic_head_loadmore, null);
        headerView = (LinearLayout) factory.inflate(R.layout.kupai_main_header, null);

        getResources().getColor(R.color.kuapilist_topinfo_classify);
        textColor = getResources().getColor(R.color.white);

        frontcoverContainer = (FrameLayout) headerView.findViewById(R.id.header_frontcover_layout);
        recommendContainer = (FrameLayout) headerView.findViewById(R.id.header_frontcover_recommend_layout);
        recommendContainer.setOnClickListener(clickListener);

        recommendCountText = (TextView) headerView.findViewById(R.id.header_frontcover_recommend_count);
        kupaiIcon = (ImageView) headerView.findViewById(R.id.header_frontcover_kupai);
        kupaiIcon.setOnClickListener(clickListener);

        commentIcon = (ImageView) headerView.findViewById(R.id.header_frontcover_comment);
        commentIcon.setOnClickListener(clickListener);
        shareIcon = (ImageView) headerView.findViewById(R.id.header_frontcover_share);
        shareIcon.setOnClickListener(clickListener);
        frontcoverImage = (ImageView) headerView.findViewById(R.id.header_frontcover_imageview);
        frontcoverImage.setOnClickListener(clickListener);
        competitionContainer = (FrameLayout) headerView.findViewById(R.id.header_competition_layout_id);
        competitionContainer.setOnClickListener(clickListener);
        competitionImage = (ImageView) headerView.findViewById(R.id.header_competition_imageview);
        competitionTitleText = (TextView) headerView.findViewById(R.id.header_competition_title);
        competitionDateText = (TextView) headerView.findViewById(R.id.header_competition_date);
        authorText = (TextView) headerView.findViewById(R.id.header_competition_author);

        closeIcon = (ImageView) headerView.findViewById(R.id.header_competition_close);
        closeIcon.setOnClickListener(clickListener);

        initViews();

        // Restores the cached list and refreshes it once stale, or fetches it when nothing is
        // cached.
        loadData(true);

        // 注册酷拍通知广播
        registerNewsReceiver();

        // Re-reads the thumbnail quality, then redraws the header, list and footer from whatever
        // kupaiInfoList holds after loadData.
        if (context != null && adapter != null) {
            imageSize = KupaiApi.getThumbQuality(context);
            adapter.setMaxImageSize(imageSize);
            adapter.notifyDataSetChanged();
            // 如果有头部封面那么显示头部封面view
            refreshViews();
        }
    }
}
