/*
 * Drives a recommendation screen built on a pull-to-refresh list whose headers hold an advert
 * gallery with page dots, a row of banner images and a notice area, followed by a paged list of
 * hot posts. Hot posts, adverts and notices each follow one pattern: read a cached list object
 * under a fixed key, show it if it is non-empty, and start an async task when the network is up
 * and the cache file is older than five minutes or a refresh is forced. The tasks report back
 * through showHotPosts, showAdverts and setNoticeList, which merge results, save the cache again
 * and update the views. The fields isIdle, curPage and pageTotal are shared by refresh, load-more
 * and the task callbacks, so a new hot-post request is gated and paging stops at the last page.
 */
package com.zenlalio.android.coolyou.square;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.AdvertItem;
import com.zenlalio.android.coolyou.entity.AdvertItemList;
import com.zenlalio.android.coolyou.entity.BannerItem;
import com.zenlalio.android.coolyou.entity.BannerType;
import com.zenlalio.android.coolyou.entity.HotPostInfo;
import com.zenlalio.android.coolyou.entity.HotPostInfoList;
import com.zenlalio.android.coolyou.entity.NoticeItem;
import com.zenlalio.android.coolyou.entity.NoticeItemList;
import com.zenlalio.android.coolyou.menu.MainHandler;
import com.zenlalio.android.coolyou.sector.SubBlockActivity;
import com.zenlalio.android.coolyou.utils.ActivityRegistry;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.StringUtils;
import com.zenlalio.android.coolyou.utils.TimingLog;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class RecommendActivity extends BaseActivity implements
		PullRefreshListener, LoginCallback
{
	/**
	 * Base of the hot-post list endpoint, ending in "?"; updateImageMode appends the imgctrl query
	 * parameter to it to build requestUrl.
	 */
	private static String threadListUrl = CoolYouUtils.getBbsUrl()
			+ "apkapi/getthreadlist_imgctrl_new.php?";
	// getindex请求参数
	static String indexAction = "getindex";
	// 定义每页加载帖子数量
	static int pageLimit = 10;
	/**
	 * Full-screen spinner, visible until the first hot-post load ends in finishHotPostLoad.
	 */
	private LinearLayout loadingLayout;
	/**
	 * Error views are shown only when a load fails and no posts are on screen; both act as retry
	 * buttons through retryClickListener.
	 */
	private LinearLayout errorLayout;
	/**
	 * footerLayout is the list footer that shows either the load-more spinner or the no-more-data
	 * text; headerLayout is a second copy of the same layout, added above the banner and removed
	 * once the first load finishes.
	 */
	private LinearLayout footerLayout;
	private LinearLayout headerLayout;
	private GifView footerLoadingView;
	private TextView footerStatusText;
	// error show
	private ImageView errorImage;
	/**
	 * Passed to HotPostAdapter; on a successful load, finishHotPostLoad drops any pending message
	 * 10001 from it.
	 */
	ActivityMessageHandler uiHandler;
	private LinearLayout bannerLayout;
	/**
	 * One task per data set; each starter cancels the earlier task before replacing it, and
	 * onDestroy cancels all three.
	 */
	private LoadBlocksTask hotPostTask;
	private LoadAdvertsTask advertTask;
	private LoadNoticesTask noticeTask;
	HotPostLoader loader;
	/**
	 * Whether posts are already on screen, which decides between a toast and the full error layout
	 * when a load fails.
	 */
	private boolean hasLoadedData;
	/**
	 * Created lazily by restartAutoScroll; carries the delayed message 1 and is cleared on pause
	 * and destroy.
	 */
	private RecommendHandler refreshHandler;
	Context context;
	public static int defaultMode = 2;
	public GuideGallery advertGallery;
	private XListView listView;
	private LinearLayout noticeLayout;
	private TextView leftTabText;
	private TextView rightTabText;
	HotPostAdapter hotPostAdapter;
	private MainHandler exitHandler;
	/**
	 * Set by the first back press; a second press while it is still set leaves the app.
	 */
	private boolean exitPending = false;
	private String refreshTime;
	/**
	 * Reset to 0 in onCreate and onResume and set to the current time by refreshData; onRefresh
	 * requires the time since it to be above zero.
	 */
	private long lastRefreshMillis;
	/**
	 * False while a hot-post task is running, true again after finishHotPostLoad; onRefresh and
	 * onLoadMore do nothing while it is false.
	 */
	boolean isIdle = true;
	public AppState appState;
	int tempPage;
	/**
	 * Built by updateImageMode from threadListUrl plus the image-mode parameter.
	 */
	String requestUrl;
	public static Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");
	/**
	 * These three lists are the in-memory copies of what appState stores under the cache keys
	 * below.
	 */
	AdvertItemList advertList;
	private NoticeItemList noticeList;
	private HotPostInfoList hotPostList;
	/**
	 * The keys also name the files that appState.isFileExpired checks against 300000 ms, which is
	 * five minutes.
	 */
	private final String hotPostCacheKey = "hotpostlist";
	private final String advertCacheKey = "advert";
	private final String noticeCacheKey = "notice";
	/**
	 * 1-based page of hot posts loaded so far; pageTotal is the page_total value from the server
	 * and both are stored in the cached list.
	 */
	int curPage = 1;
	private int pageTotal = 0;
	public int bannerIndex = 0;// banner显示图片
	/**
	 * Index of the dot child that currently shows the focused drawable; selectDot swaps it.
	 */
	private int selectedDot = 0;

	private AlertDialog.Builder dialogBuilder = null;
	private Dialog dialog = null;

	// 活动版块的type
	private String atServiceType = "atservice";

	// 最新活动的type
	private String priceActivityType = "priceactivity";

	/**
	 * Used only when there are exactly four banners and a banner has no remote image.
	 */
	private final int bannerBackgroundsFour[] =
	{ R.drawable.recommend_activity_011a, R.drawable.recommend_activity_011b, R.drawable.recommend_activity_011c, R.drawable.recommend_activity_011d };

	private final int bannerBackgroundsThree[] =
	{ R.drawable.recommend_activity_011e, R.drawable.recommend_activity_011f, R.drawable.recommend_activity_0120 };

	/**
	 * One listener shared by the error layout and the error image.
	 */
	private View.OnClickListener retryClickListener = new RecommendClickListener(
			this);

	private boolean pendingFlag = false;
	/**
	 * When set, onRefresh skips the timing check; it refreshes only if idle and online, and
	 * otherwise returns without stopping the refresh indicator or showing a toast.
	 */
	boolean forceRefresh = false;

	// 解析 tid
	String parseTid(String tidString)
	{
		// Returns null when the string has no "?" or no matching parameter. Example:
		// "view.php?fid=2&tid=88" splits on "?" into "view.php" and "fid=2&tid=88"; the last part
		// splits on "&", and "tid=88" yields "88".
		String temp = null;
		if (tidString.contains("?"))
		{
			String[] ss = tidString.split("\\?");
			if (ss[ss.length - 1].contains("&"))
			{
				String[] sss = ss[ss.length - 1].split("&");
				for (int i = 0; i < sss.length; i++)
				{
					// Matching uses contains, so the first parameter whose text includes "tid"
					// anywhere wins, and its value is whatever follows the last "=".
					if (sss[i].contains("tid"))
					{
						String[] ssss = sss[i].split("=");
						temp = ssss[ssss.length - 1];
						break;
					}
				}
			}
			else
			{
				// Single-parameter case: "a.php?tid=7" gives "7".
				if (ss[ss.length - 1].contains("tid"))
				{
					String[] sss = ss[ss.length - 1].split("=");
					temp = sss[sss.length - 1];
				}
			}

		}

		return temp;

	}

	final void handleBannerClick(int index, Intent intent, BannerType type,
			String title)
	{
		// Only fills in the intent for the caller to start; typeValue "3" opens the management
		// screen directly, and any value other than "1" to "4" leaves the intent untouched. The
		// index picks the bannerList entry whose blockId is sent along.
		String abstractType = type.typeValue;
		String id = advertList.bannerList.get(index).blockId;
		// Type "1" opens the sub-block by banner block id alone.
		if (abstractType.equals("1"))
		{
			Bundle bundle = new Bundle();
			bundle.putString("bannerBlockId", id);
			bundle.putBoolean("comeBanner", true);
			bundle.putString("strTitle", title);
			intent.putExtras(bundle);
			intent.setClass(this, SubBlockActivity.class);
		}
		else if (abstractType.equals("2"))
		{
			// 版块
			intent.setClass(this, SubBlockActivity.class);
			// 传值
			Bundle bBundle = new Bundle();
			// Type "2" also passes the banner's block info as a one-element serializable list
			// together with its fid.
			bBundle.putString("strID", type.bInfo.fid);
			bBundle.putString("strTitle", title);
			List bannerInfoList = new ArrayList();
			bannerInfoList.add(type.bInfo);
			bBundle.putSerializable("bannerSubList",
					(Serializable) bannerInfoList);
			bBundle.putBoolean("comeBanner", true);
			bBundle.putString("bannerBlockId", id);
			intent.putExtras(bBundle);
		}
		else if (abstractType.equals("3"))
		{
			appState.recommendManager.openMgmt(RecommendActivity.this);
		}
		else if (abstractType.equals("4"))
		{
			// URL
			intent.putExtra("url", type.webUrl);
			// Type "4" opens the banner's web URL in LoadUrlActivity.
			intent.putExtra("title", title);
			intent.setClass(this, LoadUrlActivity.class);
		}
	}

	private void bindBannerClick(int index, final BannerType type,
			final String title)
	{
		// Banner image ids are their positions, set in showBanners, so this must run after the
		// view has been added to bannerLayout.
		BannerClickListener listener = new BannerClickListener(this, index,
				type, title);
		ImageView bannerImageView = (ImageView) bannerLayout
				.findViewById(index);
		bannerImageView.setOnClickListener(listener);
	}

	private void openSubBlock(String id, String type, String title)
	{
		// The type goes straight onto the intent, while id and title travel in the bundle.
		Intent intent = new Intent(this, SubBlockActivity.class);
		intent.putExtra("type", type);
		Bundle bBundle = new Bundle();
		bBundle.putString("strID", id);
		bBundle.putString("strTitle", title);
		intent.putExtras(bBundle);
		startActivity(intent);
	}

	void showAdverts(ArrayList<AdvertItem> adverts)
	{
		// A null or empty argument re-renders whatever advertList already holds, such as the
		// cached list; a non-empty list replaces it and is saved under the advert key first.
		if (advertList == null)
		{
			advertList = new AdvertItemList();
		}
		if (adverts != null && adverts.size() > 0)
		{
			advertList.advertItemList = adverts;
			cacheAdverts(advertList, advertCacheKey);
		}
		ArrayList<AdvertItem> validAdverts = (ArrayList<AdvertItem>) advertList.advertItemList;
		int size = validAdverts.size();
		// Drops adverts that lack an image URL or a link URL, stepping i back so the next element
		// is not skipped. Example: [A, B without image, C] removes B at i=1, resets i to 1 with
		// size 2, then checks C. The filter runs on the stored list itself, after the save call.
		for (int i = 0; i < size; i++)
		{
			if (StringUtils.isBlank(validAdverts.get(i).imageUrl)
					|| StringUtils.isBlank(validAdverts.get(i).chainUrl))
			{
				validAdverts.remove(i);
				i--;
				size--;
			}
		}
		advertGallery = (GuideGallery) bannerLayout
				.findViewById(R.id.advert_gallery);
		AdvertAdapter advertAdapter = new AdvertAdapter(validAdverts, this);
		advertGallery.setAdapter(advertAdapter);
		TextView titleText = (TextView) bannerLayout
				.findViewById(R.id.advert_title);
		LinearLayout dotLayout = (LinearLayout) bannerLayout
				.findViewById(R.id.dot_layout);
		// Each dot gets a 3-pixel margin on every side.
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(3, 3, 3, 3);
		dotLayout.removeAllViews();
		// One dot per remaining advert, with the first one focused.
		for (int i = 0; i < validAdverts.size(); i++)
		{
			ImageView dot = new ImageView(this);
			if (i == 0)
			{
				dot.setBackgroundResource(R.drawable.dot_focused);
			}
			else
			{
				dot.setBackgroundResource(R.drawable.dot_normal);
			}
			dotLayout.addView(dot, layoutParams);
		}
		advertGallery
				.setOnItemClickListener(new AdvertItemClickListener(this));
		advertGallery.setOnItemSelectedListener(new BannerSelectedListener(
				this, titleText));
		// Restarting clears any pending message so the new gallery gets a full delay before its
		// first scroll.
		restartAutoScroll();

		showBanners();
	}

	private void bindIconClick(int index)
	{
		// Banners without a remote image route their clicks by position to handleIconClick.
		BannerStatClickListener listener = new BannerStatClickListener(this,
				index);
		ImageView iconImageView = (ImageView) bannerLayout.findViewById(index);
		iconImageView.setOnClickListener(listener);
	}

	void setNoticeList(ArrayList<NoticeItem> notices)
	{
		// A null or empty argument keeps the current list; no view is updated here.
		if (noticeList == null)
		{
			noticeList = new NoticeItemList();
		}
		if (notices != null && notices.size() > 0)
		{
			noticeList.noticeItemList = notices;
			cacheNotices(noticeList, noticeCacheKey);
		}

	}

	void handleIconClick(int index)
	{
		// Fixed mapping by position: 0 opens the activity block "1061", 1 the price block "1097",
		// 2 the management screen, and 3 the fourth banner's block.
		switch (index)
		{
		case 0:
		{
			// 活动
			String title = getResources().getString(R.string.tab_activity_text);
			openSubBlock("1061", atServiceType, title);
			break;
		}
		case 1:
		{
			// 天天特价
			String title = getResources().getString(R.string.price_activity);
			openSubBlock("1097", priceActivityType, title);
			break;
		}
		case 2:
		{
			appState.recommendManager.openMgmt(RecommendActivity.this);
			break;
		}
		case 3:
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Reads bannerList at position 3, so this case needs at least four banners.
			bundle.putString("bannerBlockId", advertList.bannerList.get(index).blockId);
			bundle.putBoolean("comeBanner", true);
			bundle.putString("strTitle", getResources().getString(R.string.tab3_text));
			intent.putExtras(bundle);
			intent.setClass(this, SubBlockActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	final void loadData()
	{
		// Startup path: every data set is tried from cache first, and only hot posts show the
		// loading view.
		initHotPosts(false, true);
		loadAdverts(false);
		loadNotices(false);
	}

	final void scheduleAutoScroll()
	{
		// The hasMessages check keeps repeated calls from stacking several message 1 entries; the
		// next one is posted five seconds ahead.
		if (refreshHandler != null && !refreshHandler.hasMessages(1))
		{
			Message message = refreshHandler.obtainMessage();
			message.what = 1;
			refreshHandler.sendMessageDelayed(message, 5000);
		}
	}

	private void showBanners()
	{
		// The banner row is rebuilt from scratch on each call.
		if (advertList.bannerList != null)
		{
			String bannerflag = null;
			int mAdertSize = advertList.bannerList.size();
			Log.i("mAdertSize = ", String.valueOf(mAdertSize));
			if (mAdertSize > 0)
			{
				ImageView bannerImage;
				LinearLayout bannersLayout = (LinearLayout) bannerLayout
						.findViewById(R.id.banners);
				bannersLayout.removeAllViews();
				for (int i = 0; i < mAdertSize; i++)
				{
					BannerItem banner = advertList.bannerList.get(i);
					bannerflag = banner.loadImgflag;
					Log.d("bannerflag = ", bannerflag);
					String bannerUrl = banner.imgUrl;
					String bannerTitle = banner.blockTitle;
					BannerType bannerType = banner.blockType;
					bannerImage = new ImageView(this);
					// The id equals the position so bindBannerClick and bindIconClick can find the
					// view again.
					bannerImage.setId(i);

					LayoutParams lparams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, 0.0f);
					// A 7 dp gap to the right of every banner except the last.
					if (i != mAdertSize - 1)
						lparams.setMargins(0, 0,
								CoolYouUtils.dpToPx(this, 7.0f), 0);
					bannerImage.setLayoutParams(lparams);
					bannersLayout.addView(bannerImage);
					// Flag "1" means a remote image with a click that follows the banner's type;
					// any other value uses a local background and a position-based click. The flag
					// must not be null here.
					if (bannerflag.equals("1"))
					{
						appState.imageLoader.showImage(bannerUrl,
								bannerImage);
						bindBannerClick(i, bannerType, bannerTitle);
					}
					else
					{
						// Without a loaded image, a local background is picked by position: the
						// four-entry array only when there are exactly four banners, otherwise the
						// three-entry array, which has indices 0 to 2 only; later positions get none.
						if (mAdertSize == 4)
						{
							bannerImage.setBackgroundResource(bannerBackgroundsFour[i]);
						}
						else if (i < bannerBackgroundsThree.length)
						{
							bannerImage.setBackgroundResource(bannerBackgroundsThree[i]);
						}
						// Banners without a remote image get the position-based click handler.
						bindIconClick(i);

					}

				}

			}

		}
	}

	private void refreshData()
	{
		// Pull-to-refresh: returns to page 1 and forces all three loads past their cache age
		// checks; isIdle is cleared only after the tasks are started.
		lastRefreshMillis = System.currentTimeMillis();
		curPage = 1;
		initHotPosts(true, false);
		loadAdverts(true);
		loadNotices(true);
		isIdle = false;
		listView.startRefresh();
	}

	private void showLoading()
	{
		errorLayout.setVisibility(View.GONE);
		errorImage.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void showNoMoreData()
	{
		// The footer has three states: no more data (text only), loading more (spinner and text),
		// and hidden.
		footerLayout.setVisibility(View.VISIBLE);
		footerLoadingView.setVisibility(View.GONE);
		footerStatusText.setVisibility(View.VISIBLE);
		footerStatusText.setText(getString(R.string.no_more_data));
	}

	private void showLoadingMore()
	{
		footerLayout.setVisibility(View.VISIBLE);
		footerLoadingView.setVisibility(View.VISIBLE);
		footerStatusText.setVisibility(View.VISIBLE);
		footerStatusText.setText(getString(R.string.query_loading));
	}

	private void hideFooter()
	{
		footerLayout.setVisibility(View.GONE);
		footerLoadingView.setVisibility(View.GONE);
		footerStatusText.setVisibility(View.GONE);
	}

	private void finishRefresh()
	{
		// Stops both list indicators and stamps the current time as the last refresh text.
		listView.stopRefresh();
		listView.stopLoadMore();
		refreshTime = CoolYouUtils.getCurrentTimeGmt8();
		listView.setRefreshTime(refreshTime);
	}

	private void updateImageMode()
	{
		// Mode "0" asks for big images only when getNetworkType2 returns 4 and for no images
		// otherwise; "1" and "3" mean no images and "2" means big images.
		// CoolYouUtils.defaultCount follows the same choice as "1" or "0", and any other mode
		// leaves both values unchanged.
		String retImageMode = CoolYouUtils.getBitmapType(this);
		if (retImageMode.equals("0"))
		{
			int networkType = CoolYouUtils.getNetworkType2(this);
			if (networkType == 4)
			{
				requestUrl = threadListUrl + "imgctrl=bigimg";
				CoolYouUtils.defaultCount = "1";
			}
			else
			{
				requestUrl = threadListUrl + "imgctrl=noimg";
				CoolYouUtils.defaultCount = "0";
			}
		}
		else if (retImageMode.equals("1"))
		{
			// 无图
			requestUrl = threadListUrl + "imgctrl=noimg";
			CoolYouUtils.defaultCount = "0";
		}
		else if (retImageMode.equals("2"))
		{
			// 大图
			requestUrl = threadListUrl + "imgctrl=bigimg";
			CoolYouUtils.defaultCount = "1";
		}
		else if (retImageMode.equals("3"))
		{
			requestUrl = threadListUrl + "imgctrl=noimg";
			CoolYouUtils.defaultCount = "0";
		}
	}

	public void restartAutoScroll()
	{
		if (refreshHandler == null)
		{
			refreshHandler = new RecommendHandler(this);
		}
		else
		{
			refreshHandler.removeCallbacksAndMessages(null);
		}
		scheduleAutoScroll();
	}

	public void selectDot(int index)
	{
		// If either dot index is out of range, nothing changes and selectedDot keeps its old
		// value.
		LinearLayout dotLayout = (LinearLayout) this
				.findViewById(R.id.dot_layout);
		View oldDotView = dotLayout.getChildAt(selectedDot);
		View newDotView = dotLayout.getChildAt(index);
		if (oldDotView == null || newDotView == null)
		{
			return;
		}
		ImageView oldDot = (ImageView) oldDotView;
		ImageView newDot = (ImageView) newDotView;
		oldDot.setBackgroundResource(R.drawable.dot_normal);
		newDot.setBackgroundResource(R.drawable.dot_focused);
		selectedDot = index;
	}

	public void cacheAdverts(AdvertItemList items, String cacheKey)
	{

		// The key is stamped onto the object before saving; a null list is ignored.
		if (items != null)
		{
			items.setCacheKey(cacheKey);
			appState.saveObject(items, cacheKey);
		}
	}

	public void cacheHotPosts(HotPostInfoList items, String cacheKey)
	{
		if (items != null)
		{
			items.setCacheKey(cacheKey);
			appState.saveObject(items, cacheKey);
		}
	}

	public void cacheNotices(NoticeItemList items, String cacheKey)
	{
		if (items != null)
		{
			items.setCacheKey(cacheKey);
			appState.saveObject(items, cacheKey);
		}
	}

	public void onHotPostUpdate(String result, String url)
	{
		// Saves the current list again only when the result code is "0" and the adapter is in
		// load-more mode.
		if (result.equals("0"))
		{
			if (hotPostAdapter != null)
			{
				if (hotPostAdapter.isLoadingMore())
				{
					if (hotPostList != null)
					{
						cacheHotPosts(hotPostList, hotPostCacheKey);
					}
				}
			}
		}
	}

	public void showHotPosts(ArrayList<HotPostInfo> result)
	{
		// A null result redisplays the current list, such as the cached one, without changing
		// paging.
		if (hotPostList == null)
		{
			hotPostList = new HotPostInfoList();
		}
		if (hotPostList.hotPostInfoList != null)
		{
			if (result != null)
			{
				// Page 1 replaces the list, so a refresh drops the older pages.
				if (curPage == 1)
				{
					hotPostList.hotPostInfoList.clear();
					if (hotPostAdapter != null)
					{
						hotPostAdapter.notifyDataSetChanged();
					}
				}
				// The page total is taken from the first returned item.
				pageTotal = Integer.valueOf(result.get(0).page_total);
				hotPostList.setPageSize(pageTotal);
				// 去掉重复添加
				if (hotPostList.hotPostInfoList.size() > 0)
				{
					for (int i = 0; i < result.size(); i++)
					{
						boolean isTrue = true;
						for (int j = 0; j < hotPostList.hotPostInfoList.size(); j++)
						{
							if (hotPostList.hotPostInfoList.get(j).tid
									.equals(result.get(i).tid))
							{
								isTrue = false;
							}
						}
						if (isTrue)
						{
							hotPostList.hotPostInfoList.add(result.get(i));
						}
					}
				}
				else
				{
					hotPostList.hotPostInfoList.addAll(result);
				}
				// Storing the page in the cached list lets a later cache read restore curPage.
				hotPostList.curPageSize = curPage;
				cacheHotPosts(hotPostList, hotPostCacheKey);
				finishHotPostLoad(true);
			}
			// Read back from the list, so a cached display restores the saved paging.
			pageTotal = hotPostList.getPageSize();
			curPage = hotPostList.curPageSize;
			if (hotPostAdapter == null)
			{
				hotPostAdapter = new HotPostAdapter(this,
						hotPostList.hotPostInfoList, uiHandler);
				listView.setAdapter(hotPostAdapter);
			}
			else
			{
				hotPostAdapter.setPosts(hotPostList.hotPostInfoList);
				hotPostAdapter.notifyDataSetChanged();
			}
			// Shows no-more-data when there is a single page or the last page has been reached;
			// otherwise the footer stays as finishHotPostLoad left it.
			if (pageTotal > 1)
			{
				if (curPage >= pageTotal)
				{
					showNoMoreData();
				}
			}
			else
			{
				showNoMoreData();
			}
			listView.setLoadStatus(LoadState.SUCCESS);
			finishRefresh();
			TimingLog.addLine("HotPost-StartPage",
					"send hotpost request show end!");
			TimingLog.markEnd("HotPost-StartPage");
			TimingLog.saveToFile("HotPost-StartPage");
		}

	}

	public void loadHotPosts(boolean isRefresh)
	{
		// Called after cached posts are shown, with isRefresh carrying network availability: page
		// 1 is fetched again only when the cache is older than five minutes, otherwise the load
		// just ends as a success.
		if (isRefresh && appState.isFileExpired(hotPostCacheKey, 300000))
		{
			curPage = 1;
			isIdle = false;
			if (hotPostTask != null && !hotPostTask.isCancelled())
			{
				hotPostTask.cancel(true);
				hotPostTask = null;
			}
			hotPostTask = new LoadBlocksTask(this);
			hotPostTask.execute();
		}
		else
		{
			finishHotPostLoad(true);
		}

	}

	public void refreshHotPostsIfExpired(boolean isRefresh,
			boolean checkNetwork)
	{
		// checkNetwork carries network availability; when offline nothing starts and isIdle is
		// left as it was. Otherwise a task starts when forced or when the cache has expired.
		if (checkNetwork)
		{
			if (appState.isFileExpired(hotPostCacheKey, 300000)
					|| isRefresh)
			{
				isIdle = false;
				if (hotPostTask != null && !hotPostTask.isCancelled())
				{
					hotPostTask.cancel(true);
					hotPostTask = null;
				}
				hotPostTask = new LoadBlocksTask(RecommendActivity.this);
				hotPostTask.execute();
			}
		}
	}

	@Override
	public void onLoginDone()
	{
		// The notice area is hidden before a full refresh after login.
		noticeLayout.setVisibility(View.GONE);
		onRefresh();
	}

	public void setGalleryPosition(int position)
	{
		if (advertGallery != null)
		{
			advertGallery.setSelection(position);
		}
	}

	public void loadAdverts(boolean isRefresh)
	{
		// A refresh fetches whenever the network is up, regardless of cache age; the startup path
		// reads the cache first.
		boolean isNetworkAvailable = appState.isNetworkAvailable();
		if (isRefresh)
		{
			startAdvertTaskIfExpired(isRefresh, isNetworkAvailable);
		}
		else
		{
			Object cachedObject = appState.readObject(advertCacheKey);
			if (cachedObject != null && cachedObject instanceof AdvertItemList)
			{
				advertList = (AdvertItemList) cachedObject;
			}
			else
			{
				advertList = null;
			}
			// A missing or empty cache fetches regardless of age, because the refresh flag is
			// passed as true.
			if ((advertList == null)
					|| (advertList != null && advertList.advertItemList == null)
					|| (advertList != null && advertList.advertItemList != null && advertList.advertItemList
							.size() == 0))
			{
				advertList = new AdvertItemList();
				if (isNetworkAvailable)
				{
					startAdvertTaskIfExpired(!isRefresh, isNetworkAvailable);
				}
			}
			else
			{
				// With a usable cache the adverts show at once and are fetched only if the cache
				// has expired.
				showAdverts(null);
				startAdvertTaskIfExpired(isRefresh, isNetworkAvailable);
			}

		}

	}

	public void initHotPosts(boolean isRefresh, boolean showLoadingView)
	{
		boolean isNetworkAvailable = appState.isNetworkAvailable();
		// The refresh and load-more path marks data as loaded, so a failure shows a toast instead
		// of the error layout.
		if (isRefresh)
		{
			if (showLoadingView)
			{
				showLoading();
			}
			hasLoadedData = true;
			refreshHotPostsIfExpired(isRefresh, isNetworkAvailable);
		}
		else
		{
			Object cachedObject = appState.readObject(hotPostCacheKey);
			if (cachedObject != null
					&& cachedObject instanceof HotPostInfoList)
			{
				hotPostList = (HotPostInfoList) cachedObject;
			}
			else
			{
				hotPostList = null;
			}
			// With an empty cache while offline, the load ends at once as a failure and shows the
			// error layout, since hasLoadedData is false.
			if ((hotPostList == null)
					|| (hotPostList != null && hotPostList.hotPostInfoList == null)
					|| (hotPostList != null
							&& hotPostList.hotPostInfoList != null && hotPostList.hotPostInfoList
								.size() == 0))
			{
				hotPostList = new HotPostInfoList();
				hasLoadedData = false;
				if (!isNetworkAvailable)
				{
					finishHotPostLoad(false);
				}
				else
				{
					if (showLoadingView)
					{
						showLoading();
					}
					// The refresh flag is passed as true so an empty cache is always fetched.
					refreshHotPostsIfExpired(!isRefresh, isNetworkAvailable);
				}
			}
			else
			{
				// Cached posts are shown before any network check, then refreshed only if they are
				// older than five minutes.
				showHotPosts(null);
				hasLoadedData = true;
				loadHotPosts(isNetworkAvailable);
			}
		}
		// Offline, every call shows the network error toast, whichever branch ran.
		if (!isNetworkAvailable)
		{
			AppUtils.showToastById(this, R.string.network_error);
		}

	}

	public void startNoticeTask()
	{
		// Starts a notice task without checking the network, cache age or an earlier task.
		noticeTask = new LoadNoticesTask(this);
		noticeTask.execute();
	}

	public void loadNotices(boolean isRefresh)
	{
		boolean isNetworkAvailable = appState.isNetworkAvailable();
		// Fetches when online and either forced or expired; otherwise falls back to the cache and
		// fetches only if that is empty and the network is up.
		if (isNetworkAvailable
				&& (appState.isFileExpired(noticeCacheKey, 300000) || isRefresh))
		{
			if (noticeTask != null && !noticeTask.isCancelled())
			{
				noticeTask.cancel(true);
				noticeTask = null;
			}
			noticeTask = new LoadNoticesTask(this);
			noticeTask.execute();
		}
		else
		{
			Object cachedObject = appState.readObject(noticeCacheKey);
			if (cachedObject != null && cachedObject instanceof NoticeItemList)
			{
				noticeList = (NoticeItemList) cachedObject;
			}
			else
			{
				noticeList = null;
			}
			if ((noticeList == null)
					|| (noticeList != null && noticeList.noticeItemList == null)
					|| (noticeList != null
							&& noticeList.noticeItemList != null && noticeList.noticeItemList
								.size() == 0))
			{
				noticeList = new NoticeItemList();
				if (isNetworkAvailable)
				{
					if (noticeTask != null && !noticeTask.isCancelled())
					{
						noticeTask.cancel(true);
						noticeTask = null;
					}
					noticeTask = new LoadNoticesTask(this);
					noticeTask.execute();
				}
			}
			else
			{
				// Null keeps the cached list that was just read.
				setNoticeList(null);
			}
		}

	}

	public void startAdvertTaskIfExpired(boolean isRefresh, boolean checkNetwork)
	{
		// The second argument is network availability; when offline nothing is fetched.
		if (checkNetwork)
		{
			if (appState.isFileExpired(advertCacheKey, 300000)
					|| isRefresh)
			{
				if (advertTask != null && !advertTask.isCancelled())
				{
					advertTask.cancel(true);
					advertTask = null;
				}
				advertTask = new LoadAdvertsTask(this);
				advertTask.execute();
			}
		}
	}

	public void finishHotPostLoad(boolean success)
	{
		// Common end of every hot-post load: it clears the busy flag, hides the spinner, removes
		// the spare header and turns on pull-to-refresh, which onCreate disabled.
		isIdle = true;
		loadingLayout.setVisibility(View.GONE);
		listView.removeHeaderView(headerLayout);
		listView.setPullRefreshEnable(true);
		hideFooter();
		if (success)
		{
			if (uiHandler != null)
			{
				if (uiHandler.hasMessages(10001))
				{
					uiHandler.removeMessages(10001);
				}
			}
			errorLayout.setVisibility(View.GONE);
			errorImage.setVisibility(View.GONE);
		}
		else
		{
			// Failure also stops the list indicators, which the success path leaves to
			// showHotPosts.
			finishRefresh();
			if (hasLoadedData)
			{
				AppUtils.showToastById(this, R.string.load_failed);
			}
			else
			{
				errorLayout.setVisibility(View.VISIBLE);
				errorImage.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onBackPressed()
	{
		// Each press first drops the pending message 1. The first press warns and posts message 1
		// on the shared main handler five seconds ahead; a second press while exitPending is set
		// exits the whole app through ActivityRegistry.
		exitHandler.removeMessages(1);
		if (!exitPending)
		{
			exitPending = true;
			Toast.makeText(this, R.string.exit_warning_text, Toast.LENGTH_SHORT)
					.show();
			exitHandler.sendEmptyMessageDelayed(1, 5000);
		}
		else
		{
			exitPending = false;
			super.onBackPressed();
			ActivityRegistry.getInstance().exitApp(getApplicationContext());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The timing trace started here is closed in showHotPosts once the first posts are shown.
		TimingLog.reset();
		TimingLog.addLine("HotPost-StartPage", "onCreate");
		TimingLog.markStart("HotPost-StartPage");

		setContentView(R.layout.square_app);
		appState = AppState.getInstance();
		context = AppState.getApplicationContext();
		// The image mode must be known before loadData builds any request.
		updateImageMode();
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));
		UmengUpdateAgent.update(this);

		lastRefreshMillis = 0;
		appState.setApplicationContext(this);
		exitHandler = appState.getMainHandler();
		listView = (XListView) findViewById(R.id.square_list);
		// Both pull actions stay off until the first load ends in finishHotPostLoad.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
		leftTabText = (TextView) findViewById(R.id.version);
		rightTabText = (TextView) findViewById(R.id.support);
		noticeLayout.setOnTouchListener(new BannerTouchListener(this));
		leftTabText.setOnClickListener(new RecommendDialogClickListener(this));
		rightTabText.setOnClickListener(new RecommendDialogTapListener(this));
		uiHandler = new ActivityMessageHandler(this);
		// 正在载入
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		GifView loadingView = (GifView) findViewById(R.id.gif_view);
		loadingView.setMovieResource(R.drawable.cool_loading);
		// 加载失败
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		errorLayout.setOnClickListener(retryClickListener);
		// error show
		errorImage = (ImageView) findViewById(R.id.error_image);
		errorImage.setOnClickListener(retryClickListener);
		bannerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.account_banner_main, null);
		footerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.footer, null);
		footerLoadingView = (GifView) footerLayout
				.findViewById(R.id.gif_view2);
		footerLoadingView.setMovieResource(R.drawable.cool_loading_tiny);
		footerStatusText = (TextView) footerLayout
				.findViewById(R.id.status_text);
		headerLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.footer, null);
		// Order matters: the spare header sits above the banner header, and the footer holds the
		// load-more states.
		listView.addHeaderView(headerLayout);
		listView.addHeaderView(bannerLayout);
		listView.addFooterView(footerLayout);
		listView.setOnScrollListener(new RecommendScrollListener(this));
		listView.setOnTouchListener(new RecommendTouchListener(this));
		// Called last because the loaders touch every view found above.
		loadData();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Tasks are cancelled before their target lists are cleared and nulled.
		if (hotPostTask != null && !hotPostTask.isCancelled())
		{
			hotPostTask.cancel(true);
			hotPostTask = null;
		}
		if (advertTask != null && !advertTask.isCancelled())
		{
			advertTask.cancel(true);
			advertTask = null;
		}
		if (noticeTask != null && !noticeTask.isCancelled())
		{
			noticeTask.cancel(true);
			noticeTask = null;
		}
		if (hotPostAdapter != null)
		{
			hotPostAdapter.recycleBitmaps();
			hotPostAdapter = null;
		}
		if (advertList != null && advertList.advertItemList != null)
		{
			advertList.advertItemList.clear();
			advertList.advertItemList = null;
		}
		if (noticeList != null && noticeList.noticeItemList != null)
		{
			noticeList.noticeItemList.clear();
			noticeList.noticeItemList = null;
		}
		if (hotPostList != null && hotPostList.hotPostInfoList != null)
		{
			hotPostList.hotPostInfoList.clear();
			hotPostList.hotPostInfoList = null;
		}
		if (uiHandler != null)
		{
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler.release();
		}
		if (refreshHandler != null)
		{
			refreshHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{

		// Back first shows the shared frame layout; if the root overlay is visible it is hidden
		// and the key is consumed, otherwise the default handling leads to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			FrameLayout rLayout = appState.getFrameLayout();
			if (rLayout != null)
			{
				rLayout.setVisibility(View.VISIBLE);
			}
			if (appState.getRootLayout() != null
					&& appState.getRootLayout().getVisibility() == View.VISIBLE)
			{
				appState.getRootLayout().setVisibility(View.GONE);
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void onLoadMore()
	{
		boolean isNetworkAvailable = appState.isNetworkAvailable();
		// Loads more only when idle, online, and there is a later page than the current one.
		// Example: curPage 2 and pageTotal 5 move on to page 3, while curPage 5 of 5 just stops
		// the indicators.
		if (!(isIdle && curPage < pageTotal && pageTotal != 1 && isNetworkAvailable))
		{
			finishRefresh();
			if (!isNetworkAvailable)
			{
				AppUtils.showToastById(this, R.string.network_error);
			}
			return;
		}
		else
		{
			showLoadingMore();
		}
		// The page is advanced before the request, so showHotPosts appends rather than replaces;
		// the call is forced past the cache age check.
		curPage++;
		initHotPosts(true, false);
		isIdle = false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops the pending gallery message while the screen is hidden; onResume schedules it
		// again.
		if (refreshHandler != null)
		{
			refreshHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onRefresh()
	{
		try
		{
			boolean network = appState.isNetworkAvailable();
			if (forceRefresh)
			{
				if (!isIdle)
				{
					return;
				}
				if (network)
				{
					refreshData();
				}
				return;
			}
			// Outside forced mode, a refresh needs the list to be idle, the network to be up and
			// some time to have passed since lastRefreshMillis; otherwise the indicators stop and
			// an offline toast is shown.
			if (isIdle && network
					&& System.currentTimeMillis() - lastRefreshMillis > 0L)
			{
				refreshData();
				return;
			}
			else
			{
				finishRefresh();
				if (!network)
				{
					AppUtils.showToastById(this, R.string.network_error);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception during refresh is printed and the pull indicator is left as it is.
			e.printStackTrace();
			return;
		}
		return;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// On each return the image mode is read again and a notice task always starts, regardless
		// of cache age.
		lastRefreshMillis = 0;
		updateImageMode();
		startNoticeTask();
		scheduleAutoScroll();
	}

}
