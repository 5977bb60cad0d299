/*
 * Shows the posts of one topic, whose id and title arrive as intent extras, using the same
 * cache-then-network paging as the topic list. loadPosts reads the cache stored under
 * "specialinfolist_" plus the topic id on the calling thread and shows it. It starts
 * SpecialContentListTask when the cache is empty or past its age limit, or when a refresh or next
 * page forces a fetch. onPageLoaded merges each page into postList, which feeds the adapter, and
 * queues it for saving in onDestroy. onActivityResult applies edits reported back by a post
 * screen, removing or marking a post, and queues the changed list again.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.FileStoreThread;
import com.zenlalio.android.coolyou.LoginCallback;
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

/**
 * 酷派 专题详情
 */
public class KupaiSpecialContentActivity extends BaseActivity implements PullRefreshListener, LoginCallback
{
	Context context;
	PullToRefreshListView listView;
	private SpecialContentListTask loadTask;
	HttpRequester kupaiHelper;
	private TitleBar titleBar;
	static int pageSize = 10;
	/**
	 * Backing data of the adapter; updateListUi also passes its item list to adapter.setItems on
	 * each redraw.
	 */
	KupaiInfoList postList = new KupaiInfoList();
	/**
	 * Filled in onRefresh with a head slice of the current posts.
	 */
	private ArrayList<KupaiPostInfo> tempPosts = new ArrayList<KupaiPostInfo>(); // 下拉刷新时暂存的部分旧数据
	KupaiListAdapter adapter;
	private LinearLayout loadingLayout;
	private LinearLayout refreshIconLayout;
	private LinearLayout emptyLayout;
	private LinearLayout headerLayout;
	private ImageView refreshIcon;
	private LinearLayout footerLayout;
	private GifView footerGif;
	private GifView loadingGif;
	private TextView footerText;
	/**
	 * False while a fetch runs; set back to true by showListState and showEmptyState.
	 */
	boolean canLoad = true;
	/**
	 * Page count from the server or the cache; with curPage it picks between the fetch-more footer
	 * and the end-of-list footer.
	 */
	private int totalPages = 0;
	private AppState appState;
	int curPage = 1;
	/**
	 * Topic id from the intent; it is part of every cache key this screen reads or writes.
	 */
	String specialId = "";
	String specialSubject = "";
	private long lastRefreshTime; // 上次下拉刷新的时间
	final Handler handler = new SpecialContentHandler(this);
	private boolean loadedFromCache; // 列表中是否已有可显示的数据
	private ArrayList<Object> cacheList = new ArrayList<Object>();
	/**
	 * Caps the slice kept in tempPosts during a refresh.
	 */
	private static int maxCount = 50;
	/**
	 * Holds the value from KupaiApi.getThumbQuality, which is passed to the adapter as its maximum
	 * image size.
	 */
	private int listColumns = 100;
	private View.OnClickListener clickListener = new SpecialContentClickListener(this);
	private String refreshTime;
	// 将列表加入待保存的缓存队列
	void saveToCache(KupaiInfoList cacheList, String cacheKey)
	{
		if (cacheList != null)
		{
			// Queued lists are written only in onDestroy, and the same postList may be queued
			// several times.
			cacheList.setCacheKey(cacheKey);
			this.cacheList.add(cacheList);
		}
	}

	// 处理下一页的信息
	void onPageLoaded(ArrayList<KupaiPostInfo> moreList, int pageCount)
	{
		// With a null moreList, only paging fields are re-synced from postList. A page-1 result
		// clears the list and resets the list view. Later pages skip posts whose tid already
		// occurs among the posts present before this call; for example, old tids 1,2 and new 2,3
		// give 1,2,3.
		if (postList == null || postList.kupaiPostInfoList == null) return;
		if (moreList != null)
		{
			if (curPage == 1)
			{
				postList.clear();
				listView.resetList();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			totalPages = Integer.valueOf(pageCount);
			postList.setPageCount(totalPages);
			int oldLen  = postList.size();
			if (oldLen > 0)
			{
				boolean unique;
				int newLen = moreList.size();
				for (int i = 0; i < newLen; i++)
				{
					unique = true;
					for (int j = 0; j < oldLen; j++)
					{
						if (!postList.kupaiPostInfoList.get(j).tid.equals(moreList.get(i).tid))
							continue;
						unique = false;
						break;
					}
					if (unique == true)
						postList.kupaiPostInfoList.add(moreList.get(i));
				}
			} else
				postList.kupaiPostInfoList.addAll(moreList);

			postList.curPageSize = curPage;
			// The key includes the topic id, so each topic's posts are cached separately.
			saveToCache(postList, "specialinfolist_" + specialId);
			showListState(true);
		}
		// 初次进入时需要同步一下信息
		totalPages = postList.getPageCount();
		curPage = postList.curPageSize;
		updateListUi();
	}

	/**
	 * Runs after a fetch and re-enables paging and pull-to-refresh. A failed page 1 toasts if
	 * posts are already shown, otherwise it shows the retry icon. A failed later page steps
	 * curPage back so that page is fetched again.
	 */
	final void showListState(boolean loadSucc)
	{
		canLoad = true;
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.removeHeaderView(headerLayout);

		listView.setPullRefreshEnable(true);
		if (loadSucc)
		{
			refreshIconLayout.setVisibility(View.GONE);
			refreshIcon.setVisibility(View.GONE);
		} else
		{
			finishRefresh();
			if (1 == curPage)
			{
				if (loadedFromCache)
					AppUtils.showToastById(this, R.string.error_network);
				else
				{
					refreshIconLayout.setVisibility(View.VISIBLE);
					refreshIcon.setVisibility(View.VISIBLE);
				}
			} else
			{
				// 发生错误时，减掉页码，否则由于标记了curpage已经加载，再加载时会跳过加载
				curPage--;
				AppUtils.showToastById(this, R.string.error_load_more);
			}
			// Footer choice: totalPages 3 with curPage 2 shows fetch-more, while curPage 3 shows
			// the end message.
			if (totalPages > 1 && curPage < totalPages)
				showHasMore();
			else
				showNoMore();
		}
	}

	/**
	 * forceLoad true is a refresh or next page: it fetches only when online, otherwise only the
	 * offline toast at the end runs. forceLoad false is the first load: it reads the cache, shows
	 * any cached posts, and refetches page 1 if the cache is past the 1200000 age limit. With no
	 * cached posts it fetches at once. needLoadUi asks for the full-page loading view before a
	 * fetch.
	 */
	private void loadPosts(boolean forceLoad, boolean needLoadUi)
	{
		boolean isNetworkAvailable = appState.isNetworkAvailable();
		if (forceLoad)
		{
			if (isNetworkAvailable)
			{
				if (needLoadUi) showLoading();
				if (!(loadTask == null || loadTask.isCancelled()))
				{
					loadTask.cancel(true);
					loadTask = null;
				}
				// Marks the screen as having data, so a failed forced fetch toasts instead of
				// showing the retry icon.
				loadedFromCache = true;
				canLoad = false;
				loadTask = new SpecialContentListTask(this);
				loadTask.execute();
			}
		} else
		{
			// 首先从cache里加载内容，如果cache里没有数据，就到网络上加载；如果cache数据已经过期，则按照先显示cache数据，再从网络加载的步骤;如果cache数据存在但没有过期，则只从cache里加载
			FileStoreThread cacheThread = appState.startBackgroundTask("specialinfolist_" + specialId);
			// 稍等后台线程读取缓存
			try
			{
				// Waits for the cache reader to finish on this thread. Any result that is not a
				// KupaiInfoList counts as no cache.
				cacheThread.join();
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			Serializable dataObj = cacheThread.getResult();
			if (dataObj != null && dataObj instanceof KupaiInfoList)
			{
				KupaiInfoList cacheObj = (KupaiInfoList) dataObj;
				postList.count = cacheObj.count;
				// The user id and cover info are carried over from the cache along with the posts.
				postList.userId = cacheObj.userId;
				postList.pageCount = cacheObj.pageCount;
				postList.curPageSize = cacheObj.curPageSize;
				if (cacheObj.kupaiPostInfoList != null && cacheObj.size() > 0)
				{
					postList.kupaiPostInfoList.addAll(cacheObj.kupaiPostInfoList);
				}
				postList.kupaiFrontcoverInfo = cacheObj.kupaiFrontcoverInfo;
			}
			// Passes only when postList and its item list exist and hold at least one post.
			if (postList != null
					&& (postList == null || postList.kupaiPostInfoList != null)
					&& (postList == null || postList.kupaiPostInfoList == null || postList.kupaiPostInfoList.size() > 0))
			{
				// Draws the cached posts and restores curPage and totalPages from them before
				// deciding on a refetch.
				onPageLoaded(null, 0);
				if (isNetworkAvailable && appState.isFileExpired("specialinfolist_" + specialId, 1200000))
				{
					if (!(loadTask == null || loadTask.isCancelled()))
					{
						loadTask.cancel(true);
						loadTask = null;
					}
					// The refetch restarts at page 1, so onPageLoaded replaces the cached posts.
					curPage = 1;
					loadedFromCache = true;
					canLoad = false;
					loadTask = new SpecialContentListTask(this);
					loadTask.execute();
				}else
				{
					showListState(true);
				}
			} else
			{
				loadedFromCache = false;
				// Offline with nothing cached: showListState(false) with loadedFromCache false
				// shows the retry icon.
				if (!isNetworkAvailable)
					showListState(false);
				else
				{
					if (needLoadUi)
						showLoading();
					if (!(loadTask == null || loadTask.isCancelled()))
					{
						loadTask.cancel(true);
						loadTask = null;
					}
					canLoad = false;
					loadTask = new SpecialContentListTask(this);
					loadTask.execute();
				}
			}
		}
		if (!isNetworkAvailable)
			AppUtils.showToastById(this, R.string.error_network);
	}

	private void initTitleBar()
	{
		titleBar = (TitleBar) findViewById(R.id.kupai_special_titlebar);
		// The report icon is removed when the topic title contains the offical_note string.
		if (specialSubject.contains(getResources().getString(R.string.offical_note)))
		{
			titleBar.setTitleRightIcon(null);
		} else
		{
			titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.ic_menu_report));
		}
		titleBar.setTitleBarIconLister((new SpecialContentActionListener(this)));
		titleBar.setTitleText(specialSubject);
	}

	/**
	 * Hides the footer until the first result decides its state, then runs the cache-first load.
	 */
	final void loadInitial()
	{
		hideFooter();
		loadPosts(false, true);
	}

	/**
	 * Ends the pull animations, rebinds the postList items to the adapter, and picks the footer
	 * state from curPage and totalPages.
	 */
	private void updateListUi()
	{
		listView.setLoadStatus(LoadState.SUCCESS);
		finishRefresh();
		if (adapter == null)
		{
			adapter = new KupaiListAdapter(this, postList.kupaiPostInfoList, handler);
			listView.setAdapter(adapter);
		} else
		{
			adapter.setItems(postList.kupaiPostInfoList);
			adapter.notifyDataSetChanged();
		}
		if (totalPages > 1 && curPage < totalPages)
			showHasMore();
		else
			showNoMore();
	}

	// 设置成整页加载中状态
	private void showLoading()
	{
		hideFooter();
		listView.setVisibility(View.INVISIBLE);
		emptyLayout.setVisibility(View.GONE);
		refreshIconLayout.setVisibility(View.GONE);
		refreshIcon.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	// 设置为有更多数据的状态
	private void showHasMore()
	{
		footerLayout.setVisibility(View.VISIBLE);
		footerGif.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.kupai_fetch_more));
	}

	// 设置为没有更多数据的状态
	private void showNoMore()
	{
		footerLayout.setVisibility(View.VISIBLE);
		footerGif.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.kupai_bottom_msg));
	}

	// 设置为加载更多数据的状态
	private void showFooterLoading()
	{
		footerLayout.setVisibility(View.VISIBLE);
		footerGif.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.kupai_loading));
	}

	// 隐藏单界面加载更多布局
	private void hideFooter()
	{
		footerLayout.setVisibility(View.GONE);
		footerGif.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
	}

	/**
	 * Failure state: on page 1 it shows the kupai_list_error layout (held in emptyLayout); on
	 * later pages it steps curPage back and toasts.
	 */
	final void showEmptyState()
	{
		canLoad = true;
		loadingLayout.setVisibility(View.GONE);
		refreshIconLayout.setVisibility(View.GONE);
		refreshIcon.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.removeHeaderView(headerLayout);

		listView.setPullRefreshEnable(true);
		finishRefresh();
		if (1 == curPage)
			emptyLayout.setVisibility(View.VISIBLE);
		else
		{
			// 发生错误时，减掉页码，否则由于标记了curpage已经加载，再加载时会跳过加载
			curPage--;
			emptyLayout.setVisibility(View.GONE);
			AppUtils.showToastById(this, R.string.error_load_more);
		}
		if (totalPages > 1 && curPage < totalPages)
			showHasMore();
		else
			showNoMore();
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

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kupai_special_content);
		context = this;
		appState = AppState.getInstance();
		// 获取专题的相关信息
		Intent intent = getIntent();
		specialId = intent.getStringExtra("kupai_special_aid");
		specialSubject = intent.getStringExtra("kupai_special_subject");
		loadingGif = (GifView) findViewById(R.id.pb_loading);
		loadingGif.setMovieResource(R.raw.kupai_special_activity_0002);
		// Pull-to-load is on from the start; pull-to-refresh is enabled only after the first
		// result, in showListState or showEmptyState.
		listView = (PullToRefreshListView) findViewById(R.id.kupai_special_content);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setOnScrollListener(new SpecialContentScrollListener(this));
		// Field names differ from the layouts they hold: loadingLayout is kupai_empty,
		// refreshIconLayout is kupai_loading and emptyLayout is kupai_list_error.
		loadingLayout = (LinearLayout) findViewById(R.id.kupai_empty);
		refreshIconLayout = (LinearLayout) findViewById(R.id.kupai_loading);
		refreshIconLayout.setOnClickListener(clickListener);
		refreshIcon = (ImageView) findViewById(R.id.kupai_refresh_icon);
		refreshIcon.setOnClickListener(clickListener);
		emptyLayout = (LinearLayout) findViewById(R.id.kupai_list_error);
		emptyLayout.setOnClickListener(clickListener);
		// The footer must exist before showHasMore, showNoMore or hideFooter run, so it is
		// inflated before loadInitial.
		footerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.kupai_list_footer, null);
		footerGif = (GifView) footerLayout.findViewById(R.id.kupai_load_more_progress);
		footerGif.setMovieResource(R.raw.kupai_special_activity_0000);
		footerText = (TextView) footerLayout.findViewById(R.id.kupai_footer_text);
		// 初始化沉浸在listview中显示的元素
		headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.kupai_list_footer, null);
		listView.addHeaderView(headerLayout);
		listView.addFooterView(footerLayout);
		if (adapter == null)
		{
			adapter = new KupaiListAdapter(this, postList.kupaiPostInfoList, handler);
			listView.setAdapter(adapter);
		}
		// The thumbnail setting is read again in onResume, so a change made while away applies on
		// return.
		if (adapter != null)
		{
			listColumns = KupaiApi.getThumbQuality(this);
			adapter.setMaxImageSize(listColumns);
		}
		initTitleBar();
		// The title and views must be set up first, because loadInitial may draw cached posts
		// right away.
		loadInitial();
	}

	@Override
	public void onDestroy()
	{
		// Cancels the fetch, frees the adapter's default bitmap, drops pending handler messages,
		// and writes the queued lists under this topic's key.
		if (!(loadTask == null || loadTask.isCancelled()))
		{
			loadTask.cancel(true);
			loadTask = null;
		}

		if (adapter != null)
			adapter.recycleDefaultBitmap();
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		String cachKey = "specialinfolist_" + specialId;
		appState.saveInBackground(cacheList, cachKey);
		super.onDestroy();
	}

	@Override
	public void onRefresh()
	{
		boolean networkAvailable = appState.isNetworkAvailable();
		// Runs only when idle and online; lastRefreshTime is reset to zero in onResume.
		if (canLoad && networkAvailable && (System.currentTimeMillis() - this.lastRefreshTime) > 0)
		{
			// 刷新前先隐藏底部布局
			hideFooter();
			this.lastRefreshTime = System.currentTimeMillis();
			if (postList != null)
			{
				int len = postList.size();
				if (len > 0)
				{
					tempPosts.clear();
					// Keeps a head slice of the current posts: 3 posts keep the first 2, and 60
					// posts keep the first 49.
					tempPosts.addAll(postList.getKupaiPostInfoList().subList(0, len >= maxCount ? maxCount - 1 : len - 1));
				}
			}
			// Restarts at page 1; loadPosts(true, false) fetches without the full-page loading
			// view.
			curPage = 1;
			loadPosts(true, false);
		} else
		{
			finishRefresh();
			if (!networkAvailable)
				AppUtils.showToastById(this, R.string.error_network);
		}
	}

	@Override
	public void onLoadMore()
	{
		boolean needLoadUi = appState.isNetworkAvailable();
		// Fetches the next page only when idle, online and below the last page; for example,
		// curPage 1 of 4 asks for page 2.
		if (canLoad && curPage < totalPages && totalPages != 1 && needLoadUi)
		{
			showFooterLoading();
			curPage++;
			// canLoad is cleared inside loadPosts when the fetch starts.
			loadPosts(true, false);
		} else
		{
			finishRefresh();
			if (!needLoadUi)
				AppUtils.showToastById(this, R.string.error_network);
		}
	}

	@Override
	public void onResume()
	{
		lastRefreshTime = 0;
		if (adapter != null)
		{
			listColumns = KupaiApi.getThumbQuality(this);
			adapter.setMaxImageSize(listColumns);
		}
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 100 with result 104 removes the post at kupai_position. Result 101 marks
		// that post as recommended and stores the new count if the count string is not blank.
		// Positions outside 0 to size-1 are ignored.
		if (requestCode == 100 && resultCode == 104)
		{
			int index = 0;
			int len = postList.size();
			boolean needSave = false;
			if ((index = data.getIntExtra("kupai_position", -1)) >= 0 && index < len)
			{
				postList.kupaiPostInfoList.remove(index);
				adapter.notifyDataSetChanged();
				needSave = true;
			}
			// The edited postList is queued again, so onDestroy writes the change to the cache.
			if (needSave)
			{
				// 此时需要重新存储缓存中的数据
				resetCacheState();
				String cacheKey = "specialinfolist_" + specialId;
				saveToCache(postList, cacheKey);
			}
		} else if (requestCode == 100 && resultCode == 101)
		{
			int index = 0;
			int len = postList.size();
			String recommendNum = null;
			boolean needSave = false;
			if ((index = data.getIntExtra("kupai_position", -1)) >= 0 && index < len
					&& !StringUtils.isBlank((recommendNum = data.getStringExtra("kupai_recommend_add"))))
			{
				postList.kupaiPostInfoList.get(index).recomment_flag = 1;
				postList.kupaiPostInfoList.get(index).recommend_add = recommendNum;
				adapter.notifyDataSetChanged();
				needSave = true;
			}
			if (needSave)
			{
				String cacheKey = "specialinfolist_" + specialId;
				saveToCache(postList, cacheKey);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void resetCacheState()
	{
	}

	@Override
	public void onLoginDone()
	{
	}
}
