/*
 * Runs the home screen: a pull-to-refresh post list with an auto-scrolling advert banner as
 * header, plus notices that are only stored and cached here. Each of the three feeds follows one
 * pattern: read the cached object, show it if non-empty, and start a background task when online
 * and the cache file is older than 300000 ms or a reload is forced, cancelling any task of the
 * same kind still running. showAdverts, showNotices and onHotPostsLoaded take loaded lists, cache
 * them and update the views. The idle flag gates refresh and paging; it is cleared when a load
 * starts and set again in finishLoading. onCreateView builds the views, then calls loadAll and
 * registers the news receiver, and onDestroy undoes both.
 */
package com.zenlalio.android.coolyou.menu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.BaseFragment;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.AdvertItem;
import com.zenlalio.android.coolyou.entity.AdvertItemList;
import com.zenlalio.android.coolyou.entity.HotPostInfo;
import com.zenlalio.android.coolyou.entity.HotPostInfoList;
import com.zenlalio.android.coolyou.entity.NoticeItem;
import com.zenlalio.android.coolyou.entity.NoticeItemList;
import com.zenlalio.android.coolyou.square.AdvertAdapter;
import com.zenlalio.android.coolyou.square.GuideGallery;
import com.zenlalio.android.coolyou.square.HotPostAdapter;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.StringUtils;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.XListView;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements
		PullRefreshListener, LoginCallback {

	static int defaultPageSize = 10;

	/**
	 * Keys under which appState stores each list; the same keys are passed to isFileExpired to
	 * judge cache age.
	 */
	private final String hotPostCacheKey = "hotpostlist";
	private final String advertCacheKey = "advert";
	private final String noticeCacheKey = "notice";
	/**
	 * Base for the post-list request; updateListUrl appends the image-control query value.
	 */
	private static String threadListUrl = CoolYouUtils.getBbsUrl()
			+ "apkapi/getthreadlist_imgctrl_new.php?";
	String listUrl;
	/**
	 * True when no post load is running; cleared when a load starts, set again by finishLoading,
	 * and checked before refresh and paging.
	 */
	boolean idle = true;
	/**
	 * 1-based page last requested; reset to 1 on refresh, incremented by onLoadMore and restored
	 * from the cached list's curPageSize.
	 */
	int curPage = 1;
	/**
	 * Page count taken from the first loaded item's page_total; paging stops once curPage reaches
	 * it.
	 */
	private int totalPages = 0;
	int bannerPosition = 0;
	static String indexAction = "getindex";
	private XListView postListView;
	private LinearLayout bannerLayout;
	private LinearLayout footerLayout;
	private LinearLayout headerPlaceholder;
	private LinearLayout bannerDotLayout;
	private LinearLayout retryLayout;
	private LinearLayout emptyLayout;
	private TextView footerText;
	private GifView gifView;
	private LinearLayout tipLayout;
	private TextView leftTabButton;
	private TextView rightTabButton;
	private ImageView retryImage;
	private String refreshTimeText;
	/**
	 * Time of the last refreshAll; onRefresh compares against it and reloadOnResume zeroes it.
	 */
	private long lastRefreshTime;
	/**
	 * Index of the dot currently drawn as selected, so updateBannerDot can reset it.
	 */
	private int lastDotIndex = 0;

	private Handler autoScrollHandler;

	private AdvertLoadTask advertTask;
	private NoticeLoadTask noticeTask;
	private BlockLoadTask hotPostTask;

	AdvertItemList advertList;
	private NoticeItemList noticeList;
	private HotPostInfoList hotPostList;

	GuideGallery bannerGallery;
	HotPostAdapter hotPostAdapter;
	private boolean ready = true;

	/**
	 * Whether posts are already on screen; decides in finishLoading(false) between a toast and the
	 * full retry view.
	 */
	private boolean hasCache;
	private boolean pendingFlag = false;
	/**
	 * When true, onRefresh skips its elapsed-time check and silently ignores calls made while busy
	 * or offline.
	 */
	boolean forceRefresh = false;

	private BroadcastReceiver newsAlarmReceiver = new NewsAlarmReceiver2(
			this);
	private View.OnClickListener retryClickListener = new HomeClickListener(
			this);

	HomeMessageHandler uiHandler;

	com.zenlalio.android.coolyou.square.HotPostLoader squareHelper;

	// Pulls the value of the tid parameter out of a link
	String extractTid(String href) {
		// Works on the text after the last '?': with several parameters the first one containing
		// "tid" wins and its value is taken after the last '='; e.g. "a.php?x=1&tid=42" gives
		// "42". Returns null when there is no '?' or no match.
		String tid = null;
		if (href.contains("?")) {
			String[] hrefTemp = href.split("\\?");
			if (hrefTemp[hrefTemp.length - 1].contains("&")) {
				String[] hrefTemp1 = hrefTemp[hrefTemp.length - 1].split("&");
				for (int i = 0; i < hrefTemp1.length; i++) {
					if (hrefTemp1[i].contains("tid")) {
						String[] hrefTemp2 = hrefTemp1[i].split("=");
						tid = hrefTemp2[hrefTemp2.length - 1];
						break;
					}
				}
			} else if (hrefTemp[hrefTemp.length - 1].contains("tid")) {
				String[] hrefTemp1 = hrefTemp[hrefTemp.length - 1].split("=");
				tid = hrefTemp1[hrefTemp1.length - 1];
			}
		}

		return tid;
	}

	/**
	 * Installs a new advert list when one is given and caches it, otherwise reuses advertList,
	 * then rebuilds the banner: gallery adapter, one dot per advert, click and selection
	 * listeners, and a restarted auto-scroll timer.
	 */
	void showAdverts(ArrayList<AdvertItem> list) {
		if (advertList == null) {
			advertList = new AdvertItemList();
		}

		if (list != null && list.size() > 0) {
			advertList.advertItemList = list;
			cacheAdverts(advertList, advertCacheKey);
		}

		ArrayList<AdvertItem> adItemList = (ArrayList<AdvertItem>) advertList.advertItemList;
		AdvertItem adItem;
		int count = adItemList.size();

		// Removes adverts lacking an image or link URL in place; stepping i and count back after
		// each removal keeps the item that slid into slot i from being skipped.
		for (int i = 0; i < count; i++) {
			adItem = adItemList.get(i);
			if (StringUtils.isBlank(adItem.imageUrl)
					|| StringUtils.isBlank(adItem.chainUrl)) {
				adItemList.remove(i);
				i--;
				count--;
				continue;
			}
		}

		bannerGallery = (GuideGallery) bannerLayout
				.findViewById(R.id.banner_gallery);
		bannerGallery.setCallbacks(this, uiHandler);
		AdvertAdapter adapter = new AdvertAdapter(adItemList, context);
		bannerGallery.setAdapter(adapter);

		TextView bannerText = (TextView) bannerLayout
				.findViewById(R.id.banner_text);

		bannerDotLayout = (LinearLayout) bannerLayout
				.findViewById(R.id.banner_layout);
		LinearLayout.LayoutParams dotlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dotlp.setMargins(6, 6, 6, 6);
		bannerDotLayout.removeAllViews();

		ImageView dotIndicator;
		// Dot 0 starts highlighted; updateBannerDot moves the highlight as the selection changes.
		for (int i = 0; i < adItemList.size(); i++) {
			dotIndicator = new ImageView(context);
			if (i == 0) {
				dotIndicator.setBackgroundResource(R.drawable.banner_dot_press);
			} else {
				dotIndicator
						.setBackgroundResource(R.drawable.banner_dot_default);
			}
			bannerDotLayout.addView(dotIndicator, dotlp);
		}
		bannerGallery.setOnItemClickListener(new AdvertItemClickListener(this));
		bannerGallery
				.setOnItemSelectedListener(new AdvertSpinnerListener(this,
						bannerText));
		// initAutoScroll drops any pending tick before scheduling, so rebuilding the banner never
		// leaves two timers running.
		initAutoScroll();
	}

	/**
	 * Only replaces and caches the notice list when a non-empty list is given; null merely ensures
	 * noticeList exists.
	 */
	void showNotices(ArrayList<NoticeItem> noticeItems) {
		if (noticeList == null) {
			noticeList = new NoticeItemList();
		}

		if (noticeItems != null && noticeItems.size() > 0) {
			noticeList.noticeItemList = noticeItems;
			cacheNotices(noticeList, noticeCacheKey);
		}
	}

	/**
	 * Listens for the two actions NewsAlarmReceiver2 handles; skipped once the receiver has been
	 * unregistered and nulled.
	 */
	private void registerNewsReceiver() {
		if (newsAlarmReceiver != null) {
			IntentFilter filter = new IntentFilter();
			if (filter != null) {
				filter.addAction("com.zenlalio.android.coolyou.newsalarm");
				filter.addAction("com.zenlalio.android.coolyou.canclenewsalarm");
				context.registerReceiver(this.newsAlarmReceiver, filter);
			}
		}
	}

	private void unregisterNewsReceiver() {
		if (newsAlarmReceiver != null) {
			context.unregisterReceiver(newsAlarmReceiver);
			// Nulling the receiver makes a second unregister call a no-op.
			newsAlarmReceiver = null;
		}
	}

	/**
	 * Initial load, cache first: none of the three calls is forced, so each shows cached data and
	 * fetches only when online and the cache is missing or stale.
	 */
	final void loadAll() {
		loadHotPostList(false, true);
		loadAdverts(false);
		loadNotices(false);
	}

	/**
	 * Queues one tick 5 seconds out; the hasMessages check keeps at most one pending, so calls
	 * from onResume and from the handler itself never stack. Does nothing until initAutoScroll has
	 * created the handler.
	 */
	final void scheduleAutoScroll() {
		if (autoScrollHandler != null && !autoScrollHandler.hasMessages(1)) {
			Message msg = autoScrollHandler.obtainMessage();
			msg.what = 1;
			autoScrollHandler.sendMessageDelayed(msg, 5000L);
		}
	}

	/**
	 * Forced reload of all three feeds from page 1, with the list showing its refresh header.
	 */
	private void refreshAll() {
		lastRefreshTime = System.currentTimeMillis();
		curPage = 1;
		loadHotPostList(true, false);
		loadAdverts(true);
		loadNotices(true);
		idle = false;
		postListView.startRefresh();
	}

	private void showLoading() {
		retryLayout.setVisibility(View.GONE);
		retryImage.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	private void showNoMore() {
		footerLayout.setVisibility(View.VISIBLE);
		gifView.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.xlistview_footer_hint_nomore));
	}

	private void showLoadingMore() {
		footerLayout.setVisibility(View.VISIBLE);
		gifView.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.hotpost_loading_more));
	}

	private void hideFooter() {
		footerLayout.setVisibility(View.GONE);
		gifView.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
	}

	/**
	 * Ends both the pull-refresh and load-more animations and stamps the header with the current
	 * time string.
	 */
	private void stopRefreshing() {
		postListView.stopRefresh();
		postListView.stopLoadMore();
		refreshTimeText = CoolYouUtils.getCurrentTimeGmt8();
		postListView.setRefreshTime(refreshTimeText);
	}

	/**
	 * Maps the stored image setting to the list query: "2" always asks for big images, "1" and "3"
	 * never, and "0" only when getNetworkType2 returns 4; defaultCount mirrors the choice as "1"
	 * or "0". Any other value leaves listUrl unchanged, which is null before the first match.
	 */
	private void updateListUrl() {
		String type = CoolYouUtils.getBitmapType(context);
		if ("0".equals(type)) {
			if (4 == CoolYouUtils
					.getNetworkType2(context)) {
				listUrl = threadListUrl + "imgctrl=bigimg";
				CoolYouUtils.defaultCount = "1";
			} else {
				listUrl = threadListUrl + "imgctrl=noimg";
				CoolYouUtils.defaultCount = "0";
			}
		} else if ("1".equals(type)) {
			listUrl = threadListUrl + "imgctrl=noimg";
			CoolYouUtils.defaultCount = "0";
		} else if ("2".equals(type)) {
			listUrl = threadListUrl + "imgctrl=bigimg";
			CoolYouUtils.defaultCount = "1";
		} else if ("3".equals(type)) {
			listUrl = threadListUrl + "imgctrl=noimg";
			CoolYouUtils.defaultCount = "0";
		}
	}

	/**
	 * Clears every post's recomment_flag and redraws, creating the adapter if none exists yet; an
	 * empty list is left untouched.
	 */
	final void refreshHotPostList() {
		if (hotPostList.hotPostInfoList.size() > 0) {
			for (int i = 0; i < hotPostList.hotPostInfoList.size(); ++i) {
				hotPostList.hotPostInfoList.get(i).recomment_flag=0;
			}
			if (hotPostAdapter == null) {
				hotPostAdapter = new com.zenlalio.android.coolyou.square.HotPostAdapter(context,
						hotPostList.hotPostInfoList, uiHandler);
				postListView.setAdapter(hotPostAdapter);
			} else {
				hotPostAdapter.setPosts(hotPostList.hotPostInfoList);
				hotPostAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Zeroing lastRefreshTime lets the next onRefresh pass its elapsed-time check; it also
	 * re-reads the image setting, restarts banner ticks stopped in onPause and hides the login
	 * tip.
	 */
	private void reloadOnResume() {
		lastRefreshTime = 0;
		updateListUrl();
		scheduleAutoScroll();
		if (tipLayout != null) {
			tipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the highlight from lastDotIndex to position; if either index has no dot nothing
	 * changes and lastDotIndex keeps its value.
	 */
	public void updateBannerDot(int position) {
		View oldDotView = this.bannerDotLayout.getChildAt(lastDotIndex);
		View curDotView = this.bannerDotLayout.getChildAt(position);

		if ((oldDotView != null) && (curDotView != null)) {
			ImageView oldDotImageView = (ImageView) oldDotView;
			ImageView curDotImageView = (ImageView) curDotView;

			oldDotImageView.setBackgroundResource(R.drawable.banner_dot_default);
			curDotImageView.setBackgroundResource(R.drawable.banner_dot_press);

			lastDotIndex = position;
		}

	}

	/**
	 * Tags the list with its key, then saves it through appState; null lists are skipped. The
	 * hot-post and notice variants below do the same for their types.
	 */
	public void cacheAdverts(AdvertItemList list, String key) {
		if (list != null) {
			list.setCacheKey(key);
			appState.saveObject(list, key);
		}
	}

	public void cacheHotPosts(HotPostInfoList list, String key) {
		if (list != null) {
			list.setCacheKey(key);
			appState.saveObject(list, key);
		}
	}

	public void cacheNotices(NoticeItemList list, String key) {
		if (list != null) {
			list.setCacheKey(key);
			appState.saveObject(list, key);
		}
	}

	/**
	 * Saves the post list when state "0" arrives while the adapter reports it is loading more.
	 */
	public void onStateChanged(String state, String reason) {
		if (state.equals("0") && this.hotPostAdapter != null
				&& this.hotPostAdapter.isLoadingMore()
				&& this.hotPostList != null) {
			cacheHotPosts(this.hotPostList, hotPostCacheKey);
		}
	}

	/**
	 * Merges a page of posts into hotPostList, caches it and redraws; null means redisplay
	 * whatever hotPostList already holds, as right after reading it from cache. curPage and
	 * totalPages are then read back from the list, so a cached list restores paging state.
	 */
	public void onHotPostsLoaded(ArrayList<HotPostInfo> list) {
		if (this.hotPostList == null) {
			this.hotPostList = new HotPostInfoList();
		}
		// A null inner list, as left by onDestroy, aborts without touching the views.
		if (this.hotPostList.hotPostInfoList == null) {
			return;
		}
		if (list != null) {
			// Page 1 replaces the existing posts instead of appending to them.
			if (this.curPage == 1) {
				this.hotPostList.hotPostInfoList.clear();
				if (this.hotPostAdapter != null) {
					this.hotPostAdapter.notifyDataSetChanged();
				}
			}

			this.totalPages = Integer.valueOf(list.get(0).page_total);
			// setPageSize stores the page count here, and getPageSize reads it back below.
			this.hotPostList.setPageSize(this.totalPages);
			// Later pages are de-duplicated by tid, checked against everything already held
			// including posts just appended; e.g. holding tids 1,2 and receiving 2,3 leaves 1,2,3.
			if (this.hotPostList.hotPostInfoList.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					boolean mergeAble = true;
					for (int k = 0; k < this.hotPostList.hotPostInfoList.size(); k++) {
						if (this.hotPostList.hotPostInfoList.get(k).tid
								.equals(list.get(i).tid))
							mergeAble = false;
					}

					if (mergeAble) {
						this.hotPostList.hotPostInfoList.add(list.get(i));
					}
				}
			} else {
				this.hotPostList.hotPostInfoList.addAll(list);
			}

			// curPageSize records the page just merged so a cached list can restore curPage.
			this.hotPostList.curPageSize = this.curPage;
			cacheHotPosts(this.hotPostList, hotPostCacheKey);
			finishLoading(true);
		}

		this.totalPages = this.hotPostList.getPageSize();
		this.curPage = this.hotPostList.curPageSize;
		if (this.hotPostAdapter == null) {
			this.hotPostAdapter = new HotPostAdapter(this.context,
						this.hotPostList.hotPostInfoList, this.uiHandler);
			this.postListView.setAdapter(this.hotPostAdapter);
		} else {
			this.hotPostAdapter.setPosts(this.hotPostList.hotPostInfoList);
			this.hotPostAdapter.notifyDataSetChanged();
		}

		// Shows the no-more footer when everything fits on one page or the last page is loaded,
		// e.g. curPage 3 of 3.
		if ((this.totalPages <= 1) || (this.curPage >= this.totalPages)) {
			showNoMore();
		}

		this.postListView.setLoadStatus(LoadState.SUCCESS);
		stopRefreshing();
	}

	/**
	 * Used after cached posts are shown: refetches page 1 only when online and the cache is older
	 * than 300000 ms, otherwise finishes loading as a success.
	 */
	public void loadHotPosts(boolean online) {
		if ((online) && (appState.isFileExpired(this.hotPostCacheKey, 2 * 150000))) {
			this.curPage = 1;
			this.idle = false;
			if ((this.hotPostTask != null) && (!this.hotPostTask.isCancelled())) {
				this.hotPostTask.cancel(true);
				this.hotPostTask = null;
			}
			this.hotPostTask = new BlockLoadTask(this);
			this.hotPostTask.execute(new Void[0]);
		} else {
			finishLoading(true);
		}
	}

	/**
	 * Starts a post fetch when online and either forced or stale, cancelling any running task
	 * first; offline or fresh-and-unforced calls return without touching idle or the views.
	 */
	public void requestHotPosts(boolean force, boolean online) {
		if ((!online) || ((!appState.isFileExpired(this.hotPostCacheKey, 2 * 150000)) && (!force))) {
			return;
		}

		this.idle = false;
		if ((this.hotPostTask != null) && (!this.hotPostTask.isCancelled())) {
			this.hotPostTask.cancel(true);
			this.hotPostTask = null;
		}
		this.hotPostTask = new BlockLoadTask(this);
		this.hotPostTask.execute(new Void[0]);
	}

	/**
	 * Hides the login tip, refreshes the feeds and starts a profile load.
	 */
	@Override
	public void onLoginDone() {
		this.tipLayout.setVisibility(View.GONE);

		this.onRefresh();
		new ProfileLoadTask(this).execute();
	}

	public void selectBanner(int position) {
		if (bannerGallery != null) {
			bannerGallery.setSelection(position);
		}
	}

	/**
	 * Forced calls go straight to loadAdvertsAsync. Otherwise a usable cache is shown at once and
	 * refetched only if stale; with no cache an empty list is kept and, when online, a fetch is
	 * forced, since !force is true on this branch.
	 */
	public void loadAdverts(boolean force) {
		boolean online = appState.isNetworkAvailable();
		if (force) {
			loadAdvertsAsync(force, online);
		} else {
			Object cached = appState.readObject(this.advertCacheKey);
			if ((cached == null)
					|| (!(cached instanceof AdvertItemList))) {
				this.advertList = null;
			} else {
				this.advertList = ((AdvertItemList) cached);
			}

			if ((advertList == null) || (advertList.advertItemList == null)
					|| (advertList.advertItemList.size() == 0)) {
				this.advertList = new AdvertItemList();

				if (online)
					loadAdvertsAsync(!force, online);
			} else {
				showAdverts(null);

				loadAdvertsAsync(force, online);
			}
		}
	}

	/**
	 * force=true serves pull refresh and paging: it marks posts as already on screen and lets
	 * requestHotPosts fetch. Otherwise the cache decides: empty and offline ends in the retry
	 * view, empty and online forces a fetch, and a cached list is shown through
	 * onHotPostsLoaded(null) before loadHotPosts checks its age.
	 */
	public void loadHotPostList(boolean force, boolean withLoading) {
		boolean online = appState.isNetworkAvailable();

		if (force) {
			if (withLoading) {
				showLoading();
			}
			this.hasCache = true;
			requestHotPosts(force, online);
		} else {
			Object cached = appState.readObject(this.hotPostCacheKey);
			if ((cached == null)
					|| (!(cached instanceof HotPostInfoList))) {
				this.hotPostList = null;
			} else {
				this.hotPostList = ((HotPostInfoList) cached);
			}
			if ((hotPostList == null) || (hotPostList.hotPostInfoList == null)
					|| (hotPostList.hotPostInfoList.size() == 0)) {
				this.hotPostList = new HotPostInfoList();
				this.hasCache = false;
				if (!online) {
					finishLoading(false);
				} else {
					if (withLoading) {
						showLoading();
					}
					requestHotPosts(!force, online);
				}
			} else {
				onHotPostsLoaded(null);
				this.hasCache = true;
				loadHotPosts(online);
			}
		}
		// The offline toast follows every path, including after cached posts were displayed.
		if (!online) {
			AppUtils.showToastById(context, R.string.global_network_not_open);
		}
	}

	public void hideTip(int position) {
		if (tipLayout != null) {
			tipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches when online and the cache is stale or a reload is forced; otherwise reads the cache,
	 * and an empty cache still triggers a fetch when online.
	 */
	public void loadNotices(boolean force) {
		boolean online = appState.isNetworkAvailable();
		if (((online) && ((appState.isFileExpired(this.noticeCacheKey, 2 * 150000)) || (force)))) {
			if ((noticeTask != null) && (!noticeTask.isCancelled())) {
				noticeTask.cancel(true);
				noticeTask = null;
			}
			noticeTask = new NoticeLoadTask(this);
			noticeTask.execute();
		} else {
			Object cached = appState.readObject(this.noticeCacheKey);
			if ((cached == null)
					|| (!(cached instanceof NoticeItemList))) {
				this.noticeList = null;
			} else {
				this.noticeList = ((NoticeItemList) cached);
			}

			if ((noticeList == null) || (noticeList.noticeItemList == null)
					|| (noticeList.noticeItemList.size() == 0)) {
				this.noticeList = new NoticeItemList();
				if (online) {
					if ((this.noticeTask != null)
							&& (!noticeTask.isCancelled())) {
						noticeTask.cancel(true);
						noticeTask = null;
					}
					noticeTask = new NoticeLoadTask(this);
					noticeTask.execute();
				}
			} else {
				showNotices(null);
			}
		}
	}

	/**
	 * Starts an advert fetch only when online and either stale or forced, replacing any running
	 * task; offline calls do nothing.
	 */
	public void loadAdvertsAsync(boolean force, boolean online) {
		if ((online) && ((appState.isFileExpired(this.advertCacheKey, 2 * 150000)) || (force))) {
			if ((advertTask != null) && (!advertTask.isCancelled())) {
				advertTask.cancel(true);
				advertTask = null;
			}
			advertTask = new AdvertLoadTask(this);
			advertTask.execute();
		}
	}

	/**
	 * Leaves the loading state: sets idle, removes the placeholder header and enables pull
	 * refresh. On success it also drops any pending 10001 message and hides the retry view; on
	 * failure it toasts when posts are already visible, or shows the retry view when nothing is.
	 */
	public void finishLoading(boolean success) {
		idle = true;
		this.emptyLayout.setVisibility(View.GONE);
		this.postListView.removeHeaderView(this.headerPlaceholder);
		this.postListView.setPullRefreshEnable(true);
		hideFooter();
		if (success) {
			if (uiHandler != null)
				if (uiHandler.hasMessages(10001))
					uiHandler.removeMessages(10001);
			retryLayout.setVisibility(View.GONE);
			retryImage.setVisibility(View.GONE);
		} else {
			stopRefreshing();
			if (hasCache)
				AppUtils.showToastById(context,
						R.string.global_network_request_error);
			else {
				retryLayout.setVisibility(View.VISIBLE);
				retryImage.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void scrollToTop() {
		this.postListView.setSelection(0);

	}

	/**
	 * Creates the handler once; later calls clear its queue before scheduling, so exactly one tick
	 * is left pending.
	 */
	@SuppressLint("HandlerLeak")
    public void initAutoScroll() {
		if (autoScrollHandler == null) {
			autoScrollHandler = new AutoScrollHandler(this);
		} else {
			autoScrollHandler.removeCallbacksAndMessages(null);
		}

		scheduleAutoScroll();
	}

	/**
	 * Caches the posts only while the adapter reports busy.
	 */
	public void saveHotPosts() {
		if ((this.hotPostAdapter != null) && (this.hotPostAdapter.isBusy())
				&& (this.hotPostList != null)) {
			cacheHotPosts(this.hotPostList, hotPostCacheKey);
		}
	}

	/**
	 * Applies results returned for request 105 with result 106 to the post at putPosition:
	 * recommend count, reply count and recommend flag are copied back, and the list is redrawn and
	 * re-cached only if any differ. A missing extra gives -1, which the range check ignores.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null && 105 == requestCode) {
			if (106 == resultCode) {

				int position = intent.getIntExtra("putPosition", -1);
				if (position < hotPostAdapter.getCount() && position >= 0) {

					boolean changed = false;

					// oldRecommend holds the reply count and oldNum the recommend count; newNum is
					// reused for both extras, and each count is updated only when its old value is
					// non-null.
					String oldRecommend = hotPostAdapter.getPost(position).replies;
					String oldNum = hotPostAdapter.getPost(position).recommend_add;
					int comment_flag=hotPostAdapter.getPost(position).recomment_flag;
					
					String newNum = intent.getStringExtra("postReCommends");
					if (oldNum != null && !oldNum.equals(newNum)) {
						changed = true;
						hotPostAdapter.getPost(position).recommend_add = newNum;
					}
					newNum = intent.getStringExtra("postReplies");
					if (oldRecommend != null && !oldRecommend.equals(newNum)) {
						changed = true;
						hotPostAdapter.getPost(position).replies = newNum;
					}
					int flag = intent.getIntExtra("postCommendsFlag", 0);
					if(flag!=comment_flag){
						changed=true;
						hotPostAdapter.getPost(position).recomment_flag=flag;
					}
					if (changed) {
						hotPostAdapter.notifyDataSetChanged();
						cacheHotPosts(hotPostList, hotPostCacheKey);
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("HomeFragment", "HomeFragment onCreate!");
		super.onCreate(savedInstanceState);

		// Sets listUrl before any view or fetch exists.
		updateListUrl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Log.d("HomeFragment", "HomeFragment onCreateView!");
		View view = inflater.inflate(R.layout.home_menu, container, false);

		this.postListView = ((XListView) view.findViewById(R.id.listview));
		// Paging and pull refresh start disabled; finishLoading enables pull refresh once the
		// first load ends, and paging runs through ScrollLoadListener.
		this.postListView.setPullLoadEnable(false);
		this.postListView.setPullRefreshEnable(false);
		this.postListView.setXListViewListener(this);

		this.tipLayout = ((LinearLayout) view.findViewById(R.id.login_tip));
		this.leftTabButton = ((TextView) view.findViewById(R.id.left_tip));
		this.rightTabButton = ((TextView) view
				.findViewById(R.id.right_tip));
		this.tipLayout.setOnTouchListener(new ConsumeTouchListener(this));
		this.leftTabButton.setOnClickListener(new TopTabClickListener(this));
		this.rightTabButton.setOnClickListener(new BottomTabClickListener(this));

		// uiHandler must exist before loadAll, because showAdverts passes it to the gallery.
		this.uiHandler = new HomeMessageHandler(this);

		this.emptyLayout = ((LinearLayout) view
				.findViewById(R.id.empty_layout));

		GifView emptyGif = (GifView) view.findViewById(R.id.loadding_gif);
		emptyGif.setMovieResource(R.raw.hotpost_loading);

		this.retryLayout = ((LinearLayout) view
				.findViewById(R.id.retry_layout));

		this.retryLayout.setOnClickListener(this.retryClickListener);
		this.retryImage = ((ImageView) view.findViewById(R.id.retry_img));
		this.retryImage.setOnClickListener(this.retryClickListener);

		bannerLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.banner_layout, null);

		footerLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);

		gifView = (GifView) footerLayout.findViewById(R.id.xlistview_footer_gif);
		gifView.setMovieResource(R.raw.hot_item_progress_foot_gif);
		footerText = (TextView) footerLayout.findViewById(R.id.xlistview_footer_hint_textview);

		// A second copy of the footer layout serves as a header shown above the banner while
		// loading, until finishLoading removes it.
		headerPlaceholder = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);

		postListView.addHeaderView(headerPlaceholder);
		postListView.addHeaderView(bannerLayout);
		postListView.addFooterView(footerLayout);
		// Reattaches an adapter that outlived a previous view.
		if (this.hotPostAdapter != null) {
			postListView.setAdapter(this.hotPostAdapter);
		}

		postListView
				.setOnScrollListener(new ScrollLoadListener(this));

		postListView.setOnTouchListener(new HomeTouchListener(this));
		// loadAll runs after every view is bound, because cached data is rendered into them
		// straight away.
		loadAll();
		registerNewsReceiver();
		return view;
	}

	/**
	 * Unregisters the receiver, cancels all three tasks, recycles adapter bitmaps and empties the
	 * lists; the nulled inner list then makes onHotPostsLoaded return early.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterNewsReceiver();
		if ((this.hotPostTask != null) && (!this.hotPostTask.isCancelled())) {
			this.hotPostTask.cancel(true);
			this.hotPostTask = null;
		}

		if ((this.advertTask != null) && (!this.advertTask.isCancelled())) {
			this.advertTask.cancel(true);
			this.advertTask = null;
		}
		if ((this.noticeTask != null) && (!this.noticeTask.isCancelled())) {
			this.noticeTask.cancel(true);
			this.noticeTask = null;
		}
		if (this.hotPostAdapter != null) {
			this.hotPostAdapter.recycleBitmaps();
			this.hotPostAdapter = null;
		}

		if ((this.advertList != null) && (this.advertList.advertItemList != null)) {
			this.advertList.advertItemList.clear();
			this.advertList.advertItemList = null;
		}
		if ((this.noticeList != null) && (this.noticeList.noticeItemList != null)) {
			this.noticeList.noticeItemList.clear();
			this.noticeList.noticeItemList = null;
		}
		if ((this.hotPostList != null) && (this.hotPostList.hotPostInfoList != null)) {
			this.hotPostList.hotPostInfoList.clear();
			this.hotPostList.hotPostInfoList = null;
		}

		// Clearing both handlers' queues keeps pending banner ticks and UI messages from reaching
		// a destroyed fragment.
		if ((this.uiHandler != null)) {
			this.uiHandler.removeCallbacksAndMessages(null);
		}

		if (this.autoScrollHandler != null) {
			this.autoScrollHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Requests the next page only when idle, online and pages remain; e.g. curPage 2 of 5 becomes
	 * 3 and is fetched with force, so a failure shows a toast rather than the retry view.
	 * Otherwise it just stops the animations.
	 */
	@Override
	public void onLoadMore() {
	    boolean online = appState.isNetworkAvailable();
	    if (this.idle && this.curPage < this.totalPages && this.totalPages != 1 && online) {
           showLoadingMore();
           curPage++;
           loadHotPostList(true, false);
           idle = false;
        } else {
           stopRefreshing();
           if (!online) {
               AppUtils.showToastById(context, R.string.global_network_not_open);
           }
        }
	}

	/**
	 * Stops banner ticks while paused; onResume reschedules them.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * The normal path refreshes only when idle, online and time has passed since lastRefreshTime,
	 * else stops the spinner and warns if offline; with forceRefresh set it refreshes when idle
	 * and online and otherwise does nothing. Exceptions are printed and swallowed.
	 */
	@Override
	public void onRefresh() {
		  try {
		        boolean online = appState.isNetworkAvailable();
		        if (!forceRefresh) {
		           if (idle && online && ((System.currentTimeMillis() - lastRefreshTime) > 0)) {
		               refreshAll();
		           } else {
		               stopRefreshing();
		               if (!online) {
		                   AppUtils.showToastById(context, R.string.global_network_not_open);
		               }
		           }
		        } else {
		           if (idle && online) {
		               refreshAll();
		           }
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadOnResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible runs the same reload as onResume.
		if (isVisibleToUser) {
			reloadOnResume();
		}
	}

}
