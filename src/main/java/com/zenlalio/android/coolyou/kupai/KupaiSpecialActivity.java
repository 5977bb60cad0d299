/*
 * Shows a paged list of topic entries. It first renders whatever the cache holds under
 * "speciallist", then fetches from the network through SpecialListTask when the cache is empty or
 * past its age limit, or when a refresh or next page is asked for. onCreate builds the views and
 * the adapter, then loadInitial runs loadFromCacheOrNetwork, which reads the cache on the calling
 * thread and routes to onPageLoaded, refreshSpecialList or loadSpecialList. onPageLoaded merges
 * each fetched page into specialList, which the adapter shares, and queues it in cacheList;
 * onDestroy writes that queue out. curPage, pageCount and canLoad are shared by the pull listeners
 * to decide whether another page may be requested.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stats.agent.EventTracker;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.FileStoreThread;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfo;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfoList;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.XListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酷派专题更多
 */
public class KupaiSpecialActivity extends BaseActivity implements PullRefreshListener
{

    private XListView listView;
    /**
     * Only one fetch runs at a time: each start point cancels a live task before creating a new
     * one, and onDestroy cancels it too.
     */
    private SpecialListTask loadTask;

    HttpRequester kupaiHelper;
    private TitleBar titleBar;
    static int pageSize = 10;
    /**
     * Backing data for the adapter, which is built from specialList.kupaiSpecialInfoList, so items
     * added to that list appear after notifyDataSetChanged.
     */
    private KupaiSpecialInfoList specialList = new KupaiSpecialInfoList();
    private SpecialListAdapter adapter;
    private Context context;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout headerLayout;
    private ImageView refreshIcon;
    private LinearLayout footerLayout;
    private GifView footerGif;
    private TextView footerText;
    /**
     * False while a fetch is in flight; onRefresh and onLoadMore then only stop the pull animation
     * until showListState or showErrorState sets it back to true.
     */
    boolean canLoad = true;
    /**
     * Total pages reported by the server or the cache; together with curPage it decides whether
     * the end-of-list footer shows and whether onLoadMore may fetch.
     */
    private int pageCount = 0;
    /**
     * One-based number of the last page requested; raised before a load-more fetch and stepped
     * back if that fetch fails.
     */
    int curPage = 1;
    /**
     * When true, onPause sends one tracking event and clears the flag.
     */
    private boolean statsPending = false;
    private AppState appState;
    private long lastRefreshTime; // 上次下拉刷新的时间
    final Handler handler = new SpecialHandler(this);
    /**
     * Also set to true before every forced network load, so a failed first page then toasts
     * instead of showing the retry icon.
     */
    private boolean loadedFromCache; // 列表中是否已有可显示的数据
    /**
     * Lists waiting to be written under their cache keys; filled by saveToCache and handed to
     * appState.saveInBackground in onDestroy.
     */
    private ArrayList<Object> cacheList = new ArrayList<>();
    private GifView loadingGif;
    private String refreshTime;

    private View.OnClickListener clickListener = new SpecialClickListener(this);

    // 将列表加入待保存的缓存队列
    void saveToCache(KupaiSpecialInfoList cacheList, String cacheKey)
    {
        if (cacheList != null)
        {
            // Tags the list with its key and queues a reference to it; nothing is written until
            // onDestroy, and a null list is ignored.
            cacheList.setCacheKey(cacheKey);
            this.cacheList.add(cacheList);
        }
    }

    /**
     * Merges one fetched page into specialList and redraws; with a null moreList it only re-syncs
     * curPage and pageCount from specialList. A page-1 result replaces the list, while later pages
     * are appended, dropping items whose aid already occurs. For example, old aids A,B and a new
     * page A,C leave A,B,C.
     */
    void onPageLoaded(ArrayList<KupaiSpecialInfo> moreList, int pageCountToUpdate)
    {
        // There is nothing to merge into without the backing list.
        if (specialList == null || specialList.kupaiSpecialInfoList == null) return;
        if (moreList != null)
        {
            if (curPage == 1)
            {
                specialList.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            // The page count is stored on the list too, so it is written to the cache along with
            // the items.
            pageCount = Integer.valueOf(pageCountToUpdate);
            specialList.setPageCount(pageCount);
            int oldLen  = specialList.size();
            // Incoming items are compared only with the first oldLen entries, the ones present
            // before this page was merged.
            if (oldLen > 0)
            {
                boolean unique;
                int newLen = moreList.size();
                for (int i = 0; i < newLen; i++)
                {
                    unique = true;
                    for (int j = 0; j < oldLen; j++)
                    {
                        if (!specialList.kupaiSpecialInfoList.get(j).aid.equals(moreList.get(i).aid))
                            continue;
                        unique = false;
                        break;
                    }
                    if (unique == true)
                        specialList.kupaiSpecialInfoList.add(moreList.get(i));
                }
            } else
                specialList.kupaiSpecialInfoList.addAll(moreList);

            // curPageSize keeps the number of the last merged page, which is restored into curPage
            // when the list comes back from the cache.
            specialList.curPageSize = curPage;
            saveToCache(specialList, "speciallist");
            showListState(true);
        }
        // 初次进入时需要同步一下信息
        pageCount = specialList.getPageCount();
        curPage = specialList.curPageSize;
        updateListUi();
    }

    /**
     * Shows the list once a fetch ends and re-enables paging and pull-to-refresh. A failed page 1
     * toasts if something is already on screen, otherwise it shows the retry icon. A failed later
     * page steps curPage back so the same page is requested next time; for example, a failed page
     * 3 leaves curPage at 2.
     */
    final void showListState(boolean success)
    {
        canLoad = true;
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The placeholder header added in initListView is removed once the list state is known.
        listView.removeHeaderView(headerLayout);
        listView.setPullRefreshEnable(true);
        if (success)
        {
            loadingLayout.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);
        } else
        {
            finishRefresh();
            if (1 == curPage)
            {
                if (loadedFromCache)
                    AppUtils.showToastById(context, R.string.error_network);
                else
                {
                    loadingLayout.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.VISIBLE);
                }
            } else
            {
                // 发生错误时，减掉页码，否则由于标记了curpage已经加载，再加载时会跳过加载
                curPage--;
                AppUtils.showToastById(context, R.string.error_load_more);
            }
            // The end-of-list footer shows when there is at most one page or the current page is
            // the last one.
            if (pageCount <= 1 || curPage >= pageCount)
                showEmptyState();
        }
    }

    /**
     * Starts a network fetch of the current page. It does nothing when needLoadUi is false
     * (offline). When isDelayed is false it also does nothing while the "speciallist" cache is not
     * past the 1200000 age limit.
     */
    private void loadSpecialList(boolean isDelayed, boolean needLoadUi)
    {
        if (!needLoadUi)
            return;
        if (!appState.isFileExpired("speciallist", 1200000) && !isDelayed)
        {
            return;
        }
        // Blocks further pull actions until the task reports back.
        canLoad = false;
        if (!(loadTask == null || loadTask.isCancelled()))
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new SpecialListTask(this);
        loadTask.execute();
    }

    /**
     * Runs after cached items are on screen. It refetches from page 1 only when online and the
     * cache is past its age limit; otherwise it just shows the cached list.
     */
    private void refreshSpecialList(boolean needLoadUi)
    {
        if (!needLoadUi)
        {
            showListState(true);
            return;
        }
        if (appState.isFileExpired("speciallist", 1200000))
        {
            emptyLayout.setVisibility(View.GONE);
            curPage = 1;
            canLoad = false;
            if (!(loadTask == null || loadTask.isCancelled()))
            {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new SpecialListTask(this);
            loadTask.execute();
        } else
        {
            showListState(true);
        }
    }

    /**
     * forceDelay true means a refresh or next page: the cache is skipped and loadSpecialList runs
     * directly. forceDelay false is the first load: it reads the cache and shows any cached items,
     * then lets refreshSpecialList decide on a refetch. With no cached items it fetches right
     * away, or shows the failure state when offline. isSwitch shows the full-page loading layout
     * before a fetch.
     */
    private void loadFromCacheOrNetwork(boolean forceDelay, boolean isSwitch)
    {
        boolean needLoadUi = appState.isNetworkAvailable();
        if (forceDelay) // 直接从网络加载
        {
            if (isSwitch)
                showLoadingLayout();
            // Treats the screen as already having data, so a failed refresh or page fetch toasts
            // rather than blanking to the retry icon.
            loadedFromCache = true;
            loadSpecialList(forceDelay, needLoadUi);
        } else
        {
            // 首先从cache里加载内容，如果cache里没有数据，就到网络上加载；如果cache数据已经过期，则按照先显示cache数据，再从网络加载的步骤;如果cache数据存在但没有过期，则只从cache里加载
            FileStoreThread cacheThread = appState.startBackgroundTask("speciallist");
            // 稍等后台线程读取缓存
            try
            {
                // Waits on this thread for the cache reader to finish. Whatever getResult returns
                // is used, and anything that is not a KupaiSpecialInfoList counts as no cache and
                // leads to a network load.
                cacheThread.join();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            Serializable dataObj = cacheThread.getResult();
            if (dataObj != null && dataObj instanceof KupaiSpecialInfoList)
            {
                KupaiSpecialInfoList cacheObj = (KupaiSpecialInfoList) dataObj;
                // Cached fields and items are copied into the existing specialList rather than
                // replacing it, so the adapter keeps pointing at the same item list.
                specialList.count = cacheObj.count;
                specialList.pageCount = cacheObj.pageCount;
                specialList.curPageSize = cacheObj.curPageSize;
                if (cacheObj.kupaiSpecialInfoList != null && cacheObj.size() > 0)
                {
                    specialList.kupaiSpecialInfoList.addAll(cacheObj.kupaiSpecialInfoList);
                }
            }
            // Taken as a whole, this test passes only when specialList and its item list exist and
            // hold at least one item.
            if (specialList != null
                    && (specialList == null || specialList.kupaiSpecialInfoList != null)
                    && (specialList == null || specialList.kupaiSpecialInfoList == null || specialList.size() > 0))
            {
                // A null page makes onPageLoaded only sync curPage and pageCount from the cached
                // values and draw the list.
                onPageLoaded(null, 0);
                loadedFromCache = true;
                refreshSpecialList(needLoadUi);
            } else
            {
                loadedFromCache = false;
                if (!needLoadUi)
                    showListState(false);
                else
                {
                    if (isSwitch)
                        showLoadingLayout();
                    // Because forceDelay is false here, true is passed for isDelayed, so the fetch
                    // runs even if the cache file is not past its age limit.
                    loadSpecialList(!forceDelay, needLoadUi);
                }
            }
        }
        // Offline users get this toast on every path, on top of any state change above.
        if (!needLoadUi)
            AppUtils.showToastById(context, R.string.error_network);
    }

    /**
     * Binds the list and the state layouts and installs the listeners. footerLayout and
     * headerLayout must already be inflated, which onCreate does before calling this. Pull-to-load
     * is off, and pull-to-refresh stays off until showListState enables it.
     */
    private void initListView()
    {
        listView = (XListView) findViewById(R.id.kupai_special_xlv);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        emptyLayout = (LinearLayout) findViewById(R.id.kupai_empty);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout = (LinearLayout) findViewById(R.id.kupai_loading);
        loadingLayout.setOnClickListener(clickListener);
        refreshIcon = (ImageView) findViewById(R.id.kupai_refresh_icon);
        refreshIcon.setOnClickListener(clickListener);
        errorLayout = (LinearLayout) findViewById(R.id.kupai_list_error);
        errorLayout.setOnClickListener(clickListener);
        footerGif = (GifView) footerLayout.findViewById(R.id.kupai_load_more_progress);
        footerGif.setMovieResource(R.raw.kupai_special_activity_0000);
        footerText = (TextView) footerLayout.findViewById(R.id.kupai_footer_text);
        listView.addHeaderView(headerLayout);
        listView.setOnScrollListener(new SpecialScrollListener(this));
    }

    private void initTitleBar()
    {
        titleBar = (TitleBar) findViewById(R.id.kupai_special_titlebar);
        titleBar.setTitleRightIconVisitable(View.INVISIBLE);
        titleBar.setTitleText(getResources().getString(R.string.kupai_special_more));
        titleBar.setTitleBarIconLister(new SpecialActionListener(this));
    }

    final void loadInitial()
    {
        loadFromCacheOrNetwork(false, true);
    }

    /**
     * Redraws after a merge. It ends any pull animation, builds the adapter on first use or
     * notifies it otherwise, and shows the end-of-list footer when no further page exists, e.g.
     * pageCount 3 with curPage 3.
     */
    private void updateListUi()
    {
        listView.setLoadStatus(LoadState.SUCCESS);
        finishRefresh();
        if (adapter == null)
        {
            adapter = new SpecialListAdapter(context, specialList.kupaiSpecialInfoList, handler);
            this.listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
        if (pageCount <= 1 || curPage >= pageCount)
            showEmptyState();
    }

    /**
     * Turns the list footer into the end-of-list message with the progress animation hidden; the
     * method name says "empty", but this footer change is all it does.
     */
    private void showEmptyState()
    {
        try
        {
            if (footerLayout != null)
                footerLayout.setVisibility(View.VISIBLE);
            if (footerGif != null)
                footerGif.setVisibility(View.GONE);
            if (footerText != null)
            {
                footerText.setVisibility(View.VISIBLE);
                String footerStr = getString(R.string.kupai_bottom_msg);
                if (footerStr != null)
                    footerText.setText(footerStr);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Footer shown while a next page loads: progress animation plus loading text.
     */
    private void showLoadingState()
    {
        if (footerLayout != null)
            footerLayout.setVisibility(View.VISIBLE);
        if (footerGif != null)
            footerGif.setVisibility(View.VISIBLE);
        if (footerText != null)
        {
            footerText.setVisibility(View.VISIBLE);
            String footerStr = getString(R.string.kupai_loading);
            if (footerStr != null)
                footerText.setText(footerStr);
        }
    }

    private void hideFooter()
    {
        footerLayout.setVisibility(View.GONE);
        footerGif.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    /**
     * Full-screen loading: hides the list and the footer and shows the kupai_empty layout in their
     * place.
     */
    private void showLoadingLayout()
    {
        hideFooter();
        listView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Failure path that shows the error layout on page 1 instead of the retry icon. On later pages
     * it steps curPage back and toasts, like showListState(false).
     */
    final void showErrorState()
    {
        canLoad = true;
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.removeHeaderView(headerLayout);
        listView.setPullRefreshEnable(true);
        finishRefresh();
        if (1 == curPage)
            errorLayout.setVisibility(View.VISIBLE);
        else
        {
            // 发生错误时，减掉页码，否则由于标记了curpage已经加载，再加载时会跳过加载
            curPage--;
            errorLayout.setVisibility(View.GONE);
            AppUtils.showToastById(context, R.string.error_load_more);
        }
        if (pageCount <= 1 || curPage >= pageCount)
            showEmptyState();
    }

    /**
     * Stops both pull animations and stamps the refresh time shown in the list header.
     */
    private void finishRefresh()
    {

        listView.stopRefresh();
        listView.stopLoadMore();
        refreshTime = CoolYouUtils.getCurrentTimeGmt8();
        listView.setRefreshTime(refreshTime);
    }

    public void scrollToTop() {
        Log.d("FragmentSpecial","scrollToTop");
        listView.setSelection(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        appState = AppState.getInstance();
        setContentView(R.layout.activity_kupai_special);
        loadingGif = (GifView) findViewById(R.id.pb_loading);
        loadingGif.setMovieResource(R.raw.kupai_special_activity_0002);
        // 初始化沉浸在listView中显示的元素
        LayoutInflater inflater = getLayoutInflater();
        // Header and footer are separate inflations of the same layout; the header is a
        // placeholder that is removed once loading ends.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.kupai_list_footer, null);
        footerLayout = (LinearLayout) inflater.inflate(R.layout.kupai_list_footer, null);
        // Order matters: initListView reads views from footerLayout, so the footer must be
        // inflated first.
        initListView();
        initTitleBar();
        listView.addFooterView(footerLayout);
        // The adapter is created before any data arrives so the list is bound from the start;
        // later merges only notify it.
        if (adapter == null)
        {
            adapter = new SpecialListAdapter(context, specialList.kupaiSpecialInfoList, handler);
            this.listView.setAdapter(adapter);
        }

        loadInitial();
    }

    @Override
    public void onDestroy()
    {
        // Cancels the running fetch and drops pending handler messages before the activity goes
        // away, then hands the queued lists to the cache writer.
        if (!(loadTask == null || loadTask.isCancelled()))
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        appState.saveInBackground(cacheList, "speciallist");
        super.onDestroy();
    }

    @Override
    public void onLoadMore()
    {
        boolean needLoadUi = appState.isNetworkAvailable();
        // A next page is requested only when idle, online and curPage is below pageCount; for
        // example, curPage 2 of 3 loads page 3.
        if (canLoad && curPage < pageCount && pageCount != 1 && needLoadUi)
        {
            showLoadingState();
            curPage++;
            // forceDelay true bypasses the cache read and its age check.
            loadFromCacheOrNetwork(true, false);
            canLoad = false;
        } else
        {
            finishRefresh();
            if (!needLoadUi)
                AppUtils.showToastById(context, R.string.error_network);
        }
    }

    @Override
    public void onPause()
    {
        if (statsPending)
        {
            statsPending = false;
            EventTracker.onEvent(context, "kupaiSpecial", "kupaiSpecial");
        }
        super.onPause();
    }

    @Override
    public void onRefresh()
    {
        boolean needLoadUi = appState.isNetworkAvailable();
        // The time check compares against lastRefreshTime, which onResume resets to zero.
        if (canLoad && needLoadUi && (System.currentTimeMillis() - lastRefreshTime) > 0)
        {
            // footer此时可能为无更多数据或加载更多状态，需要先隐藏footer并保留页面数据
            hideFooter();
            lastRefreshTime = System.currentTimeMillis();
            // A refresh restarts at page 1, so onPageLoaded replaces the list with the new first
            // page.
            curPage = 1;
            loadFromCacheOrNetwork(true, false);
            canLoad = false;
            listView.startRefresh();
        } else
        {
            finishRefresh();
            if (!needLoadUi)
                AppUtils.showToastById(context, R.string.error_network);
        }
    }

    @Override
    public void onResume()
    {
        // Resetting to zero lets the next pull-to-refresh pass the time check in onRefresh.
        lastRefreshTime = 0;
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
