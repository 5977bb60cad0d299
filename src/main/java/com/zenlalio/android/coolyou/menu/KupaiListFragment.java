/*
 * Shows a paged list of posts under a header with a cover image and a competition banner, filled
 * first from the on-disk "main" cache and then from the network. loadWithCacheCheck is the entry
 * for every load: it reads the cache synchronously, renders it through onPostsLoaded, and starts a
 * FetchHomeTask when the cache is empty or expired, or when the user refreshes or pages on.
 * infoList is the shared state: its post list is handed to the adapter, merged in place, and
 * queued for saving through cacheInfoList, with pendingCaches written out in onResume.
 * currentPage, pageCount and isIdle gate paging, and a failed later page rolls currentPage back.
 * initHeaderViews must run before initListView, because the list setup uses the header and footer
 * views it inflates.
 */
package com.zenlalio.android.coolyou.menu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.nostra15.universalimageloader.core.imageaware.ImageNonViewAware;
import com.zenlalio.android.coolyou.BaseFragment;
import com.zenlalio.android.coolyou.FileStoreThread;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiInfoList;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.kupai.KupaiListAdapter;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.StringUtils;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.XListView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * XListView calls onRefresh and onLoadMore through PullRefreshListener; of the LoginCallback
 * methods, onLoginDone is empty and resetAdapter rebuilds the adapter over the same post list.
 */
@SuppressLint("HandlerLeak")
public class KupaiListFragment extends BaseFragment implements PullRefreshListener, LoginCallback
{
    static int pageSize = 10;

    public XListView listView;

    private KupaiListAdapter adapter;

    private LinearLayout loadingLayout;

    private LinearLayout errorLayout;

    private GifView loadingView;

    private LinearLayout listHeaderLayout;

    private LinearLayout footerLayout;

    private GifView footerLoadingView;

    private TextView footerText;

    /**
     * The one KupaiInfoList this fragment keeps; cache reads copy into it field by field instead
     * of replacing it, so the post list the adapter was given stays the same object.
     */
    KupaiInfoList infoList = new KupaiInfoList();

    /**
     * Holds at most maxCachedPosts posts, taken from the screen in onRefresh or from the cache in
     * loadCachedPosts.
     */
    private ArrayList<KupaiPostInfo> cachedPosts = new ArrayList<KupaiPostInfo>();

    private static int maxCachedPosts = 50;

    private LinearLayout retryLayout;

    /**
     * True while no load runs; requests set it false, and showResult and showRefreshError set it
     * true again. LoadMoreScrollListener reads it directly.
     */
    boolean isIdle = true;

    /**
     * Page total reported for the list; 0 until a load or a cache read sets it, and paging stops
     * once currentPage reaches it.
     */
    private int pageCount = 0;

    /**
     * 1-based page last asked for: reset to 1 for a fresh load, raised by onLoadMore, lowered
     * again when a later page fails.
     */
    int currentPage = 1;

    /**
     * Target of recommendation updates that come with position -1; set by the two cache reads.
     */
    KupaiPostInfo frontcoverPost = null;

    private boolean pendingRefresh = false;

    /**
     * Time of the last accepted onRefresh in milliseconds; reset to 0 in onResume and when the
     * fragment becomes visible.
     */
    private long lastRefreshTime;

    private FetchHomeTask loadTask;

    private String userId;

    /**
     * Decides how showResult reports a failed first page: with a toast over the posts already
     * shown when true, with the retry layout when false.
     */
    private boolean fromCache;

    /**
     * Size limit given to the adapter and to buildThumbUrl; replaced by KupaiApi.getThumbQuality
     * each time the views are refreshed.
     */
    private int thumbSize = 100;

    HttpRequester kupaiStore;

    /**
     * Passed to every adapter made here; its queued messages are removed in onDestroy.
     */
    final MenuHandler handler = new MenuHandler(this);

    private LinearLayout frontcoverHeader;

    ImageView frontcoverImage;

    KupaiPostInfo competitionPost = null;

    private LinearLayout sectionLayoutOne;

    private LinearLayout sectionLayoutTwo;

    private LinearLayout sectionLayoutThree;

    /**
     * Lists queued by cacheInfoList; they are only written to disk in onResume through
     * appState.saveInBackground.
     */
    private ArrayList<Object> pendingCaches = new ArrayList<Object>();

    private FrameLayout competitionContainer;

    private ImageView competitionStatusIcon;

    private String refreshTime;

    private ImageView competitionTag;

    /**
     * Set to null once unregistered, so unregisterAlarmReceiver does nothing the second time.
     */
    private BroadcastReceiver alarmReceiver = new NewsAlarmReceiver(this);

    /**
     * Needs initHeaderViews to have run first, because it looks up views inside footerLayout and
     * adds listHeaderLayout, frontcoverHeader and footerLayout to the list.
     */
    private void initListView(View view)
    {
        loadingView = (GifView)view.findViewById(R.id.progress_gif);
        loadingView.setMovieResource(R.raw.loading);

        listView = (XListView)view.findViewById(R.id.listview);
        userId = context.getSharedPreferences("myinfo", Context.MODE_PRIVATE).getString("uid", "unLogin");

        listView.setVisibility(View.VISIBLE);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        // Pull-to-refresh stays off until the first load ends; showResult and showRefreshError
        // switch it on.
        listView.setPullRefreshEnable(false);
        listView.setOnScrollListener(new LoadMoreScrollListener(this));

        loadingLayout = (LinearLayout)view.findViewById(R.id.loading_layout);
        retryLayout = (LinearLayout)view.findViewById(R.id.retry_layout);
        retryLayout.setOnClickListener(clickListener);

        errorLayout = (LinearLayout)view.findViewById(R.id.load_error_layout);
        errorLayout.setOnClickListener(clickListener);

        footerLoadingView = (GifView)footerLayout.findViewById(R.id.sys_passage_refresh_loading);
        footerLoadingView.setMovieResource(R.raw.listview_loadmore);
        footerText = (TextView)footerLayout.findViewById(R.id.sys_passage_refresh_footmore);

        // listHeaderLayout is shown only until the first load ends, when showResult or
        // showRefreshError removes it.
        listView.addHeaderView(listHeaderLayout);
        listView.addHeaderView(frontcoverHeader);
        listView.addFooterView(footerLayout);

        // The adapter is given infoList.kupaiPostInfoList, so the rest of the code changes that
        // list and then calls notifyDataSetChanged.
        if (adapter == null)
        {
            adapter = new KupaiListAdapter(context, infoList.kupaiPostInfoList, handler);
        }
        // A view made again for a kept fragment gets the adapter it already has.
        listView.setAdapter(adapter);

        if (context != null && adapter != null)
        {
            thumbSize = KupaiApi.getThumbQuality(context);
            adapter.setMaxImageSize(thumbSize);
        }
    }

    private OnClickListener clickListener = new MenuClickListener(this);

    /**
     * Only queues the list under its cache key; nothing is written until onResume. Each call
     * appends, so repeated calls with the same infoList put the same reference into pendingCaches
     * again. A null list is ignored.
     */
    void cacheInfoList(KupaiInfoList newInfo, String cacheKey)
    {
        if (newInfo != null)
        {
            newInfo.setCacheKey(cacheKey);
            pendingCaches.add(newInfo);
        }
    }

    /**
     * Merges one page into infoList and redraws. Called with null posts after a cache read, it
     * only redraws the header and footer from values already in infoList. Cover and competition
     * posts are replaced only by non-null arguments, so a page without them keeps the earlier
     * ones.
     */
    final void onPostsLoaded(ArrayList<KupaiPostInfo> posts, int newPageCount, KupaiPostInfo kupaiFrontcoverInfo, KupaiPostInfo kupaiCompetitionInfo)
    {
        if (infoList != null && infoList.kupaiPostInfoList != null)
        {
            if (kupaiFrontcoverInfo != null)
            {
                infoList.kupaiFrontcoverInfo = kupaiFrontcoverInfo;
            }
            if (kupaiCompetitionInfo != null)
            {
                infoList.kupaiCompetitionInfo = kupaiCompetitionInfo;
            }
            if (posts != null)
            {
                // Page 1 starts the list over; later pages are appended.
                if (currentPage == 1)
                {
                    infoList.clear();
                    if (adapter != null)
                    {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Taken from the newest response, so the page total can change from one page to
                // the next.
                pageCount = new Integer(newPageCount);
                infoList.setPageCount(pageCount);
                int oldItemCount = infoList.getPostInfoSize();
                if (oldItemCount > 0)
                {
                    // append only posts whose tid is not already in the list
                    boolean rs = true;
                    int len = posts.size();
                    // Example: the list holds tids A and B and the new page brings B and C; only C
                    // is appended. Posts in the new page are checked only against the old items,
                    // not against each other.
                    for (int i = 0; i < len; i++)
                    {
                        rs = true;
                        for (int j = 0; j < oldItemCount; j++)
                        {
                            if (infoList.kupaiPostInfoList.get(j).tid.equals(posts.get(i).tid))
                            {
                                rs = false;
                                break;
                            }
                        }
                        if (rs)
                        {
                            infoList.kupaiPostInfoList.add(posts.get(i));
                        }
                    }
                }
                else
                // 第一页数据
                {
                    infoList.kupaiPostInfoList.addAll(posts);
                }
                // The posts already sit in infoList, so the argument list is emptied after the
                // merge.
                posts.clear();
                // curPageSize stores the current page number; it is read back below and restored
                // from the cache.
                infoList.curPageSize = currentPage;
                cacheInfoList(infoList, "main");

                showResult(true);
            }
            // Read back from infoList so that, on the null-posts path, the counters restored from
            // the cache take effect. Example: a cache saved with curPageSize 2 and pageCount 5
            // sets currentPage to 2, and the footer offers more pages.
            pageCount = infoList.getPageCount();
            currentPage = infoList.curPageSize;
            refreshHeader();
        }
    }

    /**
     * autoRefresh becomes showCache: true reads and shows the cache, then requests only when
     * needed; false leaves just the no-network toast.
     */
    void loadData(boolean autoRefresh)
    {
        loadWithCacheCheck(false, autoRefresh, true);
    }

    /**
     * Starts a network load only when the network is up and isFileExpired reports the "main" cache
     * older than the limit 1200000; otherwise the cached list already shown stays and
     * showResult(true) settles the views.
     */
    private void requestData(boolean canRequest, boolean loadCache)
    {
        if (canRequest && appState.isFileExpired("main", 1200000))
        {
            // A load started here always begins at page 1.
            currentPage = 1;
            isIdle = false;
            if (loadCache)
            {
                loadCachedPosts();
            }
            // The running task, if any, is cancelled before a new one is made.
            if (loadTask != null && !loadTask.isCancelled())
            {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new FetchHomeTask(this);
            loadTask.execute();
        }
        else
        {
            showResult(true);
        }
    }

    /**
     * Like requestData, but refresh forces the request even when the cache has not expired,
     * currentPage is left as the caller set it, and the cache is read only for a non-refresh load.
     * When no request is made nothing changes, not even the views.
     */
    private void requestPosts(boolean refresh, boolean canRequest, boolean loadCache)
    {
        if (canRequest && (appState.isFileExpired("main", 1200000) || (refresh)))
        {
            isIdle = false;
            if (!refresh && loadCache)
            {
                loadCachedPosts();
            }
            if (loadTask != null && !loadTask.isCancelled())
            {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new FetchHomeTask(this);
            loadTask.execute();
        }
    }

    /**
     * Expects two dates joined by one "-", each in the R.string.format_date format; more or fewer
     * dashes, or a date that fails to parse, counts as not active. Both ends are exclusive: now
     * must be strictly after the first date and strictly before the second.
     */
    private boolean isCompetitionActive(String selectresult)
    {
        if (selectresult != null && selectresult.contains("-"))
        {
            String[] dates = selectresult.split("-");
            if (dates != null && dates.length == 2)
            {
                SimpleDateFormat df = new SimpleDateFormat(getResources().getString(R.string.format_date));
                Date curDate = new Date();
                try
                {
                    if (curDate.after(df.parse(dates[0])) && curDate.before(df.parse(dates[1])))
                    {
                        return true;
                    }
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Ends a load and shows the list. On success only the retry layout is hidden, since
     * refreshHeader sets the footer. On failure, page 1 keeps the cached posts with a toast when
     * fromCache is set, or shows the retry layout; a later page steps currentPage back so the next
     * load-more asks for it again, e.g. a failed page 3 leaves currentPage at 2.
     */
    final void showResult(boolean result)
    {
        isIdle = true;
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.removeHeaderView(listHeaderLayout);
        listView.setPullRefreshEnable(true);

        if (result)
        {
            retryLayout.setVisibility(View.GONE);
        }
        else
        {
            stopRefreshing();

            if (1 == currentPage)
            {
                if (fromCache)
                {
                    AppUtils.showToastById(context, R.string.load_notic);
                }
                else
                {
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                --currentPage;
                AppUtils.showToastById(context, R.string.load_fail);
            }
            // After a rollback this still offers more pages, e.g. pageCount 4 and currentPage 2.
            if (pageCount > 1 && currentPage < pageCount)
            {
                showLoadingFooter();
            }
            else
            {
                showNoMoreFooter();
            }
        }
    }

    /**
     * isRefreshing comes from onRefresh and onLoadMore and goes straight to the network;
     * otherwise, with showCache set, the cache is read and shown first. loadCache decides whether
     * the full loading overlay covers the list while waiting.
     */
    private void loadWithCacheCheck(boolean isRefreshing, boolean showCache, boolean loadCache)
    {
        boolean network = appState.isNetworkAvailable();
        if (isRefreshing)
        {
            if (loadCache)
            {
                showLoadingOverlay();
            }
            // Posts are already on screen when refreshing, so a failed first page gives a toast
            // instead of the retry layout.
            fromCache = true;
            requestPosts(isRefreshing, network, showCache);
        }
        else
        {
            if (showCache)
            {
                FileStoreThread thread = appState.startBackgroundTask("main");
                // wait for the cache reader to finish
                try
                {
                    // This blocks the calling thread, the UI thread when reached from
                    // onCreateView, until the read ends. Only a KupaiInfoList result is used;
                    // anything else counts as no cache.
                    thread.join();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                Serializable object = thread.getResult();
                if (object != null && object instanceof KupaiInfoList)
                {
                    KupaiInfoList obj = ((KupaiInfoList)object);
                    infoList.count = obj.count;
                    infoList.userId = obj.userId;
                    infoList.pageCount = obj.pageCount;
                    infoList.curPageSize = obj.curPageSize;
                    if (obj.kupaiPostInfoList != null && obj.getPostInfoSize() > 0)
                    {
                        infoList.kupaiPostInfoList.clear();
                        infoList.kupaiPostInfoList.addAll(obj.kupaiPostInfoList);
                    }
                    infoList.kupaiFrontcoverInfo = obj.kupaiFrontcoverInfo;
                    frontcoverPost = obj.kupaiFrontcoverInfo;
                    infoList.kupaiCompetitionInfo = obj.kupaiCompetitionInfo;
                    competitionPost = obj.kupaiCompetitionInfo;
                }

                // Nothing to show from the cache: without network, showResult(false) shows the
                // failure state at once; with network, true is passed as refresh so the request
                // runs whatever the cache age.
                if (infoList == null || (infoList != null && infoList.kupaiPostInfoList == null) || (infoList != null && infoList.kupaiPostInfoList != null && infoList.kupaiPostInfoList.size() <= 0))
                {
                    fromCache = false;
                    if (!network)
                    {
                        showResult(false);
                    }
                    else
                    {
                        if (loadCache)
                        {
                            showLoadingOverlay();
                        }
                        requestPosts(!isRefreshing, network, showCache);
                    }
                }
                else
                {
                    // Cached posts exist: render them now, then go to the network only if the
                    // cache has expired.
                    onPostsLoaded(null, 0, null, null);
                    fromCache = true;
                    requestData(network, showCache);
                }

            }
        }
        // Shown on every path without network, in addition to any failure view.
        if (!network)
        {
            AppUtils.showToastById(context, R.string.load_notic);
        }
    }

    /**
     * Listens for the two alarm broadcasts through the fragment's context; onDestroy unregisters
     * it.
     */
    private void registerAlarmReceiver()
    {
        if (alarmReceiver != null)
        {
            IntentFilter filter = new IntentFilter();
            if (filter != null)
            {
                filter.addAction("com.zenlalio.android.coolyou.newsalarm");
                filter.addAction("com.zenlalio.android.coolyou.canclenewsalarm");
                context.registerReceiver(alarmReceiver, filter);
            }
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which the
     * null check after the first call avoids.
     */
    private void unregisterAlarmReceiver()
    {
        if (alarmReceiver != null)
        {
            context.unregisterReceiver(alarmReceiver);
            alarmReceiver = null;
        }
    }

    /**
     * Inflates the header and footer views that initListView adds to the list, so it must run
     * before it. listHeaderLayout and footerLayout are two separate inflations of the same
     * listview_footer layout. getActivity must not be null here.
     */
    private void initHeaderViews()
    {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        listHeaderLayout = (LinearLayout)inflater.inflate(R.layout.listview_footer, null);
        footerLayout = (LinearLayout)inflater.inflate(R.layout.listview_footer, null);

        frontcoverHeader = (LinearLayout)inflater.inflate(R.layout.kupai_frontcover_head, null);
        getResources().getColor(R.color.kupai_section_color);

        sectionLayoutOne = (LinearLayout)frontcoverHeader.findViewById(R.id.section_one_layout);
        sectionLayoutOne.setOnClickListener(clickListener);

        sectionLayoutTwo = (LinearLayout)frontcoverHeader.findViewById(R.id.section_two_layout);
        sectionLayoutTwo.setOnClickListener(clickListener);

        sectionLayoutThree = (LinearLayout)frontcoverHeader.findViewById(R.id.section_three_layout);
        sectionLayoutThree.setOnClickListener(clickListener);

        competitionContainer = (FrameLayout)frontcoverHeader.findViewById(R.id.kupai_competition_container);
        competitionContainer.setOnClickListener(clickListener);

        frontcoverImage = (ImageView)frontcoverHeader.findViewById(R.id.frontcover_image_view);

        competitionStatusIcon = (ImageView)frontcoverHeader.findViewById(R.id.kupai_competition_status);

        competitionTag = (ImageView)frontcoverHeader.findViewById(R.id.kupai_competition_tag);
        competitionTag.setOnClickListener(clickListener);
    }

    /**
     * Redraws after data changes: ends any pull state, loads the cover and competition images at a
     * reduced size, refreshes the adapter and picks the footer. Runs after every merge and
     * whenever the fragment resumes or becomes visible.
     */
    private void refreshHeader()
    {
        listView.setLoadStatus(LoadState.SUCCESS);
        stopRefreshing();
        KupaiPostInfo tempFrontcover = infoList.kupaiFrontcoverInfo;
        if (tempFrontcover != null && !"".equals(tempFrontcover.imgurl))
        {
            int imgWidth = tempFrontcover.width;
            int imgHeight = tempFrontcover.height;
            // Asks for three quarters of the stored size, then shrinks by a fifth until both sides
            // are at most 720. Example: 1600x1200 gives 1200x900, then 960x720, then 768x576.
            // Integer division rounds down, and a side of 0 stays 0.
            imgWidth = imgWidth * 3 / 4;
            imgHeight = imgHeight * 3 / 4;
            while (imgWidth > 720 || imgHeight > 720)
            {
                imgWidth = imgWidth * 4 / 5;
                imgHeight = imgHeight * 4 / 5;
            }
            String coverImgUrl = KupaiApi.buildThumbUrl(context, tempFrontcover.imgurl, imgWidth, imgHeight, thumbSize, true);
            appState.imageLoader.loadBitmapInto(coverImgUrl, new ImageNonViewAware(new ImageSize(imgWidth, imgHeight), ViewScaleType.CROP),
            new ImageLoadingNoOpListener(this));
        }
        KupaiPostInfo tempCompetition = infoList.kupaiCompetitionInfo;
        if (tempCompetition != null)
        {
            if (!"".equals(tempCompetition.imgurl))
            {
                int imgWidth = tempCompetition.width;
                int imgHeight = tempCompetition.height;
                imgWidth = imgWidth * 3 / 4;
                imgHeight = imgHeight * 3 / 4;
                while (imgWidth > 720 || imgHeight > 720)
                {
                    imgWidth = imgWidth * 4 / 5;
                    imgHeight = imgHeight * 4 / 5;
                }
                String coverImgUrl = KupaiApi.buildThumbUrl(context, tempCompetition.imgurl, imgWidth, imgHeight, thumbSize, true);
                appState.imageLoader.loadBitmapInto(coverImgUrl, new ImageNonViewAware(new ImageSize(imgWidth, imgHeight), ViewScaleType.CROP),
                new CoverImageLoadingListener(this));
                // An unparsable or badly formed dateline shows the ended flag and hides the tag.
                if (isCompetitionActive(tempCompetition.competitionDateline))
                {
                    competitionStatusIcon.setBackgroundResource(R.drawable.kupai_competition_flag_on);
                    competitionTag.setVisibility(View.VISIBLE);
                }
                else
                {
                    competitionStatusIcon.setBackgroundResource(R.drawable.kupai_competition_flag_end);
                    competitionTag.setVisibility(View.GONE);
                }
            }
            else
            {
                // Without a competition image, frontcoverImage shows a placeholder scaled to fit
                // inside.
                frontcoverImage.setScaleType(ScaleType.CENTER_INSIDE);
                frontcoverImage.setImageResource(R.drawable.kupai_competition_flag_empty);
            }
        }

        if (adapter == null)
        {
            adapter = new KupaiListAdapter(context, infoList.kupaiPostInfoList, handler);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

        // Example: pageCount 5 and currentPage 5 show the no-more footer; currentPage 4 shows the
        // loading text.
        if (pageCount > 1 && currentPage < pageCount)
        {
            showLoadingFooter();
        }
        else
        {
            showNoMoreFooter();
        }
    }

    /**
     * Shows the R.string.loading text without the spinner, marking that more pages can be loaded.
     * getString throws when the fragment is not attached, and the catch absorbs that.
     */
    private void showLoadingFooter()
    {
        try
        {
            if (footerLayout != null)
            {
                footerLayout.setVisibility(View.VISIBLE);
            }
            if (footerLoadingView != null)
            {
                footerLoadingView.setVisibility(View.GONE);
            }
            if (footerText != null)
            {
                footerText.setVisibility(View.VISIBLE);
                String load = getString(R.string.loading);
                if (load != null)
                {
                    footerText.setText(load);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as showLoadingFooter with the no-more text, used once currentPage reaches pageCount or
     * pageCount is at most 1.
     */
    private void showNoMoreFooter()
    {
        try
        {
            if (footerLayout != null)
            {
                footerLayout.setVisibility(View.VISIBLE);
            }
            if (footerLoadingView != null)
            {
                footerLoadingView.setVisibility(View.GONE);
            }
            if (footerText != null)
            {
                footerText.setVisibility(View.VISIBLE);
                String load = getString(R.string.no_more_press);
                if (load != null)
                {
                    footerText.setText(load);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Used while a page is actually being fetched: spinner plus R.string.loadmore. Unlike the two
     * footers above it has no try/catch and is reached from onLoadMore.
     */
    private void showFooterLoading()
    {
        if (footerLayout != null)
        {
            footerLayout.setVisibility(View.VISIBLE);
        }
        if (footerLoadingView != null)
        {
            footerLoadingView.setVisibility(View.VISIBLE);
        }
        if (footerText != null)
        {
            footerText.setVisibility(View.VISIBLE);
            String load = getString(R.string.loadmore);
            if (load != null)
            {
                footerText.setText(load);
            }
        }
    }

    /**
     * Uses the footer views without null checks, so initListView must have run.
     */
    private void hideFooter()
    {
        footerLayout.setVisibility(View.GONE);
        footerLoadingView.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    /**
     * Full-screen loading state; INVISIBLE keeps the list's space in the layout while it is
     * hidden.
     */
    private void showLoadingOverlay()
    {
        hideFooter();
        listView.setVisibility(View.INVISIBLE);
        retryLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Failure ending that shows the error layout for page 1 instead of the retry layout and
     * ignores fromCache. A later page is rolled back as in showResult.
     */
    final void showRefreshError()
    {
        isIdle = true;
        loadingLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.removeHeaderView(listHeaderLayout);
        listView.setPullRefreshEnable(true);

        stopRefreshing();

        if (1 == currentPage)
        {
            errorLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            --currentPage;
            errorLayout.setVisibility(View.GONE);
            AppUtils.showToastById(context, R.string.load_fail);
        }
        if (pageCount > 1 && currentPage < pageCount)
        {
            showLoadingFooter();
        }
        else
        {
            showNoMoreFooter();
        }
    }

    /**
     * Ends both pull gestures and stamps the list with the current time text, on failures as well
     * as successes.
     */
    private void stopRefreshing()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
        refreshTime = CoolYouUtils.getCurrentTimeGmt8();
        listView.setRefreshTime(refreshTime);
    }

    /**
     * Reads the "main" cache synchronously, blocking the caller until the reader thread ends. If
     * it holds posts, the cover and competition posts go into infoList and the first posts, at
     * most maxCachedPosts, into cachedPosts: 73 cached posts give 50, 12 give 12. An empty result,
     * or one that is not a KupaiInfoList, changes nothing.
     */
    private void loadCachedPosts()
    {
        FileStoreThread fileRead = appState.startBackgroundTask("main");
        // wait for the cache reader to finish
        try
        {
            fileRead.join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        Serializable object = fileRead.getResult();
        KupaiInfoList obj = null;
        if (object != null && object instanceof KupaiInfoList)
        {
            obj = ((KupaiInfoList)object);
        }

        if (obj != null && obj.kupaiPostInfoList != null && obj.getPostInfoSize() > 0)
        {
            if (obj != null)
            {
                if (cachedPosts != null)
                {
                    infoList.kupaiFrontcoverInfo = obj.kupaiFrontcoverInfo;
                    frontcoverPost = obj.kupaiFrontcoverInfo;
                    infoList.kupaiCompetitionInfo = obj.kupaiCompetitionInfo;
                    competitionPost = obj.kupaiCompetitionInfo;
                    int itemCount = obj.getPostInfoSize();
                    if (itemCount > 0)
                    {
                        cachedPosts.clear();
                        // subList is a view of the cached list; addAll copies its elements into
                        // cachedPosts.
                        cachedPosts.addAll(obj.getKupaiPostInfoList().subList(0, itemCount >= maxCachedPosts ? maxCachedPosts : itemCount));
                    }
                }
            }
        }
    }

    /**
     * Removes the stored "mykupailist" file; called after a post is removed from this list.
     */
    private void clearMyKupaiCache()
    {
        appState.deleteFile("mykupailist");
    }

    /**
     * kupai_position indexes the list, -1 means the cover post, and a missing key gives -2 so
     * nothing changes; a blank kupai_recommend_add also changes nothing. Only a change queues the
     * list for caching. The cover branch does not notify the adapter.
     */
    public void updateRecommend(Bundle data)
    {
        boolean needUpdate = false;
        int size = infoList.getPostInfoSize();
        int position = data.getInt("kupai_position", -2);
        String recommendAdd = data.getString("kupai_recommend_add");
        if (!StringUtils.isBlank(recommendAdd))
        {
            if (position >= 0 && position < size)
            {
                infoList.kupaiPostInfoList.get(position).recomment_flag = 1;
                infoList.kupaiPostInfoList.get(position).recommend_add = recommendAdd;
                adapter.notifyDataSetChanged();
                needUpdate = true;
            }
            else if (position == -1)
            {
                frontcoverPost.recomment_flag = 1;
                frontcoverPost.recommend_add = recommendAdd;
                needUpdate = true;
            }
            if (needUpdate)
            {
                cacheInfoList(infoList, "main");
            }
        }
    }

    @Override
    public void onLoginDone()
    {
    }

    /**
     * Replaces the adapter with a new one over the same infoList posts.
     */
    @Override
    public void resetAdapter()
    {
        adapter = new KupaiListAdapter(context, infoList.kupaiPostInfoList, handler);
        listView.setAdapter(adapter);
    }

    /**
     * Request code 100 carries two results. 104 removes the post at kupai_position, whose default
     * -1 removes nothing, and also deletes the "mykupailist" file; 101 marks a recommendation
     * under the same rules as updateRecommend. Any other pair reaches only the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 100 && resultCode == 104)
        {
            boolean needUpdate = false;
            int size = infoList.getPostInfoSize();
            int position = data.getIntExtra("kupai_position", -1);
            if (position >= 0 && position < size)
            {
                infoList.kupaiPostInfoList.remove(position);
                adapter.notifyDataSetChanged();
                needUpdate = true;
            }

            if (needUpdate)
            {
                clearMyKupaiCache();
                cacheInfoList(infoList, "main");
            }
        }
        else if (requestCode == 100 && resultCode == 101)
        {
            boolean needUpdate = false;
            int size = infoList.getPostInfoSize();
            int position = data.getIntExtra("kupai_position", -2);
            String recommendAdd = data.getStringExtra("kupai_recommend_add");
            if (!StringUtils.isBlank(recommendAdd))
            {
                if (position >= 0 && position < size)
                {
                    infoList.kupaiPostInfoList.get(position).recomment_flag = 1;
                    infoList.kupaiPostInfoList.get(position).recommend_add = recommendAdd;
                    adapter.notifyDataSetChanged();
                    needUpdate = true;
                }
                else if (position == -1)
                {
                    frontcoverPost.recomment_flag = 1;
                    frontcoverPost.recommend_add = recommendAdd;
                    needUpdate = true;
                }
                if (needUpdate)
                {
                    cacheInfoList(infoList, "main");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: the headers must exist before initListView adds them, and loadData(true) can
     * block this UI thread on the cache read before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.common_listview_layout, container, false);

        initHeaderViews();
        initListView(view);
        loadData(true);
        registerAlarmReceiver();
        if (context != null && adapter != null)
        {
            thumbSize = KupaiApi.getThumbQuality(context);
            adapter.setMaxImageSize(thumbSize);
            adapter.notifyDataSetChanged();
            refreshHeader();
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        if (loadTask != null && !loadTask.isCancelled())
        {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }

        if (adapter != null)
        {
            adapter.recycleDefaultBitmap();
        }

        unregisterAlarmReceiver();
        super.onDestroy();
    }

    /**
     * Loads the next page only when idle, online and while pages remain, e.g. currentPage 2 of 4
     * asks for page 3. currentPage is raised before the request, and showResult or
     * showRefreshError lower it again on failure. Otherwise the pull state is simply ended.
     */
    @Override
    public void onLoadMore()
    {
        boolean network = appState.isNetworkAvailable();
        if (isIdle && currentPage < pageCount && pageCount != 1 && network)
        {
            showFooterLoading();
            ++currentPage;
            loadWithCacheCheck(true, false, false);
            isIdle = false;
        }
        else
        {
            stopRefreshing();
            if (!network)
            {
                AppUtils.showToastById(context, R.string.load_notic);
            }
        }
    }

    /**
     * Reloads from page 1. The time check only needs lastRefreshTime to lie before now, so it
     * rejects a second refresh within the same millisecond. The posts on screen, at most
     * maxCachedPosts of them, are copied into cachedPosts before the list is replaced.
     */
    @Override
    public void onRefresh()
    {
        boolean network = appState.isNetworkAvailable();
        if (isIdle && network && System.currentTimeMillis() - lastRefreshTime > 0L)
        {
            hideFooter();
            lastRefreshTime = System.currentTimeMillis();
            if (infoList != null)
            {
                int itemCount = infoList.getPostInfoSize();
                if (itemCount > 0)
                {
                    cachedPosts.clear();
                    cachedPosts.addAll(infoList.getKupaiPostInfoList().subList(0, itemCount >= maxCachedPosts ? maxCachedPosts : itemCount));
                }
            }
            currentPage = 1;
            loadWithCacheCheck(true, false, false);
            isIdle = false;
        }
        else
        {
            stopRefreshing();
            if (!network)
            {
                AppUtils.showToastById(context, R.string.load_notic);
            }
        }
    }

    /**
     * Writes the queued caches under "main" and rereads the thumbnail quality on every resume
     * before redrawing.
     */
    @Override
    public void onResume()
    {
        lastRefreshTime = 0;
        if (context != null && adapter != null)
        {
            thumbSize = KupaiApi.getThumbQuality(context);
            adapter.setMaxImageSize(thumbSize);
            adapter.notifyDataSetChanged();
            refreshHeader();
        }
        appState.saveInBackground(pendingCaches, "main");
        super.onResume();
    }

    /**
     * Repeats the onResume redraw when the fragment becomes visible; the null checks skip it when
     * called before onCreateView made the adapter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            lastRefreshTime = 0;
            if (context != null && adapter != null)
            {
                thumbSize = KupaiApi.getThumbQuality(context);
                adapter.setMaxImageSize(thumbSize);
                adapter.notifyDataSetChanged();
                refreshHeader();
            }
        }
    }
}
