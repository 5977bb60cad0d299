/*
 * Search screen that shows a paged list of threads, a slide-in search history and loading, empty
 * and error panels. onCreate inflates the header and footer, wires the views in initViews, then
 * calls loadData(false, true): a page saved under "searchHotpostlist" is copied into pageCache and
 * shown, and a SearchTask runs when nothing was saved or the save is older than 1200000 ms.
 * Pull-to-refresh and load-more change currentPage and call loadData(true, false). loadEnabled
 * blocks overlapping requests: starting a task clears it, and updateResultState or resetState set
 * it again. Results are merged in showResults, and failures in those two methods move currentPage
 * back.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.InputDialog;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.XListView;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchActivityNew extends BaseActivity implements PullRefreshListener,
		LoginCallback {

	static int pageSize = 30;
	/**
	 * The base URL ends in "?", so query parameters are appended straight after it.
	 */
	static final String threadListUrl = CoolYouUtils.getBbsUrl()
			+ "apkapi/getthreadlist.php?";

	ArrayList<String> searchHistory;
	EditText searchInput;
	String keyword, defaultKeyword;
	/**
	 * currentPage starts at 1 and is the page last requested. category is handed to the adapter's
	 * setTotalCount in refreshList.
	 */
	int currentPage = 1, category;
	private String refreshTime;
	/**
	 * dataLoaded decides whether a failed first page shows a toast (something is already on
	 * screen) or the empty or error panel. lastLoadingMore keeps the earlier loadingMore value so
	 * a failure can stay in load-more mode.
	 */
	private boolean dataLoaded, loadingMore, lastLoadingMore;
	// 当前数据
	ThreadListPage pageCache = new ThreadListPage();

	AppState appState;
	/**
	 * False while a SearchTask started here is pending; onLoadMore and onRefresh do nothing until
	 * it is true again.
	 */
	private boolean loadEnabled = true;

	// 结果列表
	private XListView resultList;
	ThreadListAdapter resultAdapter;
	// 搜索历史
	private StringListAdapter historyAdapter;
	ListView historyList;
	private LinearLayout topLayout, networkLayout, loadingLayout,
			emptyLayout, errorLayout;
	private ProgressBar progressBar;
	private TextView loadingText, composeText, confirmText, footerText;
	/**
	 * Static, so all instances share it; onDestroy clears it only while it still refers to this
	 * activity's own view.
	 */
	static TextView hintText;
	FrameLayout clearContainer, hintLayout;
	private ImageView clearImage, emptyImage;
	private GifView topGif, footerGif;
	static GifView loadingGif;
	InputDialog dialog = null;
	// 列表头尾视图
	private LinearLayout headerView, footerView;

	// 异步查询
	HttpRequester kupaiManager;
	private SearchTask loadTask;
	/**
	 * Passed to the adapter; onDestroy removes all of its pending callbacks and messages.
	 */
	final SearchMessageHandler handler = new SearchMessageHandler(this);

	private View.OnClickListener clearClickListener = new SearchBackClickListener(this);

	private long lastRefreshTime;
	/**
	 * Set from the total of the last result; while it is 0, onLoadMore never asks for another
	 * page.
	 */
	private int totalPages = 0;

	/**
	 * Tags the page with its cache key and saves it under the same name; a null page is ignored.
	 */
	private void cacheResult(ThreadListPage result, String fileName) {
		if (result != null) {
			result.setCacheKey(fileName);
			appState.saveObject(result, fileName);
		}
	}

	/**
	 * Moves the word to the front so that each word appears once, e.g. [a, b] plus b gives [b, a],
	 * then saves the whole list under "search_history" on every call.
	 */
	void addSearchHistory(String word) {
		if (searchHistory == null) {
			searchHistory = new ArrayList<String>();
		}
		if (searchHistory != null) {
			if (searchHistory.contains(word)) {
				searchHistory.remove(word);
			}
			searchHistory.add(0, word);
			appState.saveObject(searchHistory, "search_history");
		}
	}

	/**
	 * A null list means "redisplay pageCache": nothing is merged, and the page counters are
	 * restored from the cached page. Otherwise page 1 first clears the old threads, and each
	 * incoming thread is appended only if its threadId is not among the threads present before
	 * this batch, e.g. cached ids 1,2 plus results 2,3 give 1,2,3.
	 */
	void showResults(ArrayList<ThreadItem> resultList, int total) {
		if (pageCache != null && pageCache.threads != null) {
			if (resultList != null) {

				if (currentPage == 1) {
					// 如果是刷新列表这先清除，重置页面信息
					pageCache.clearThreads();
					if (resultAdapter != null) {
						resultAdapter.notifyDataSetChanged();
					}
				}
				// The server total is stored as the page count through setPage, while pageTotal
				// below holds the number of the last page loaded.
				totalPages = Integer.valueOf(total);
				pageCache.setPage(totalPages);
				int orgCount = pageCache.getThreadCount();

				if (orgCount > 0) {
					int resultCount = resultList.size();
					for (int i = 0; i < resultCount; i++) {
						boolean dataExists = false;
						for (int j = 0; j < orgCount; j++) {
							if (pageCache.threads.get(j).threadId
									.equals(resultList.get(i).threadId)) {
								dataExists = true;
								break;
							}
						}

						if (!dataExists) {
							pageCache.threads.add(resultList.get(i));
						}
					}
				} else {
					pageCache.threads.addAll(resultList);
				}

				pageCache.pageTotal = currentPage;
				
				// 是否是加载更多下的数据，是则不进行存储
				if(!loadingMore){
					cacheResult(pageCache, "searchHotpostlist");
				}
				updateResultState(true);
			}

			// Both paths end here, so after a cache load in loadData, totalPages and currentPage
			// come from the saved page and drive the footer.
			totalPages = pageCache.getPage();
			currentPage = pageCache.pageTotal;
			refreshList();
		}
	}

	/**
	 * Entering load-more remembers the previous flag. Leaving it clears both flags and empties
	 * keyword, which refreshList passes to the adapter as the block name.
	 */
	void setLoadingMore(boolean loadMore) {
		if (loadMore) {
			lastLoadingMore = loadingMore;
			loadingMore = true;
		} else {
			loadingMore = false;
			lastLoadingMore = false;
			keyword = "";
		}
	}

	/**
	 * Starts a SearchTask only when the network is up and either the saved page is older than
	 * 1200000 ms (20 minutes) or fromCache is true. Any running task is cancelled first, so at
	 * most one task started here is in flight.
	 */
	private void requestData(boolean fromCache, boolean isNetwork) {
		
		if (isNetwork && (appState.isFileExpired("searchHotpostlist", 1200000) || fromCache)) {
			loadEnabled = false;
			if (loadTask != null && !loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = null;
			}
			loadTask = new SearchTask(this);
			loadTask.execute();
		}
	}

	/**
	 * Showing slides the list down from one full height above its place, and hiding slides it back
	 * up, each over 300 ms. The list is animated only when its visibility actually changes, so
	 * repeated calls do nothing.
	 */
	final void setHistoryVisible(boolean visible) {
		Animation anim;
		if (visible) {
			if (historyList.getVisibility() == View.GONE) {
				anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				anim.setDuration(300);
				historyList.setAnimation(anim);
				historyList.setVisibility(View.VISIBLE);
			}
		} else {
			if (historyList.getVisibility() == View.VISIBLE) {
				anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f);
				anim.setDuration(300);
				historyList.setAnimation(anim);
				historyList.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * With fromCache true (refresh and load-more), the data counts as loaded and a request is
	 * always made when the network is up. With false, the saved page is read first. If it holds no
	 * threads, the empty panel appears when offline; otherwise a request is forced. If it holds
	 * threads, they are shown and fetched again only when expired. Either way, an offline state
	 * also shows a toast.
	 */
	final void loadData(boolean fromCache, boolean showLoading) {

		// 判断是否有网络
		final boolean networkEnable = appState.isNetworkAvailable();

		if (fromCache) {
			if (showLoading) {
				showLoadingState();
			}
			dataLoaded = true;
			requestData(fromCache, networkEnable);
		} else {
			Object object = appState
					.readObject("searchHotpostlist");
			if (object != null && object instanceof ThreadListPage) {
				ThreadListPage orgCache = ((ThreadListPage) object);
				// Fields are copied into the existing pageCache because the adapter already holds
				// its threads list.
				pageCache.pageSize = orgCache.pageSize;
				pageCache.page = orgCache.page;
				pageCache.pageTotal = orgCache.pageTotal;
				if (orgCache.threads != null
						&& orgCache.getThreadCount() > 0) {
					pageCache.threads.addAll(orgCache.threads);
				}
			}

			if (pageCache == null
					|| (pageCache != null && pageCache.threads == null)
					|| (pageCache != null && pageCache.threads != null && pageCache.threads
							.size() <= 0)) {
				dataLoaded = false;
				if (!networkEnable) {
					updateResultState(false);
				} else {
					if (showLoading) {
						showLoadingState();
					}
					// fromCache is false in this branch, so passing !fromCache forces the request
					// whatever the age of the saved page.
					requestData(!fromCache, networkEnable);
				}
			} else {
				showResults(null, 0);
				dataLoaded = true;
				loadCachedOrFetch(networkEnable);
			}
		}

		if (!networkEnable) {
            AppUtils.showToastById(this, R.string.load_nonetwork);
        }
	}

	/**
	 * The parameter hides the field of the same name; the field still picks the page-1 outcome
	 * below. On failure past page 1, the page that onLoadMore had added is taken back, e.g. a
	 * failed page 3 leaves currentPage at 2 and shows a cancelled toast.
	 */
	final void updateResultState(boolean dataLoaded) {
		loadEnabled = true;
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
		// The header added in initViews is removed at the first state update, so it only shows
		// while the first load is pending.
		resultList.removeHeaderView(headerView);

		if (dataLoaded) {
			emptyLayout.setVisibility(View.GONE);
			emptyImage.setVisibility(View.GONE);
		} else {
			if (!lastLoadingMore) {
				setLoadingMore(false);
			}
			finishLoading();
			if (1 == currentPage) {
				if (this.dataLoaded) {
					AppUtils.showToastById(this, R.string.load_noneloaded);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyImage.setVisibility(View.VISIBLE);
				}
			} else {
				currentPage -= 1;
				AppUtils.showToastById(this, R.string.load_loadcancelled);
			}

			// The "load more" footer shows only while pages remain, e.g. 2 of 5, and "no more"
			// shows at 5 of 5 or with a single page.
			if (totalPages > 1 && currentPage < totalPages) {
				this.showLoadMoreFooter();
			}else{
				this.showNoMoreFooter();
			}
		}
		// Pull-to-refresh stays off during load-more, so both kinds of load cannot run at once.
		if (loadingMore) {
			resultList.setPullRefreshEnable(false);
		} else {
			resultList.setPullRefreshEnable(true);
		}

	}

	/**
	 * Runs after cached threads are shown: if they are older than 20 minutes and the network is
	 * up, page 1 is fetched again; otherwise the cached list counts as the loaded state.
	 */
	private void loadCachedOrFetch(boolean networkEnable) {
		if (networkEnable && appState.isFileExpired("searchHotpostlist", 1200000)) {
			currentPage = 1;
			loadEnabled = false;
			if (loadTask != null && !loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = null;
			}
			loadTask = new SearchTask(this);
			loadTask.execute();
		} else {

			updateResultState(true);
		}
	}

	// 初始化视图
	private void initViews() {
		topLayout = (LinearLayout) this.findViewById(R.id.line_top_layout);
		CoolYouUtils.setTranslucentStatusBar(this, topLayout);
		progressBar = (ProgressBar) this.findViewById(R.id.search_progress);
		loadingText = (TextView) this.findViewById(R.id.search_loading);
		clearContainer = (FrameLayout) this
				.findViewById(R.id.search_clear_container);
		clearImage = (ImageView) this.findViewById(R.id.search_bar_clear);
		hintLayout = (FrameLayout) this.findViewById(R.id.search_input_hint);
		hintText = (TextView) this.findViewById(R.id.search_input_text);
		loadingGif = (GifView) this.findViewById(R.id.kupai_pic_loading);
		loadingGif.setMovieResource(R.drawable.loading);
		searchInput = (EditText) this.findViewById(R.id.search_input);
		searchInput.setOnTouchListener(new SearchTouchListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		hintLayout.setOnClickListener(new SearchSubmitClickListener(this));
		networkLayout = (LinearLayout) this.findViewById(R.id.search_network);
		composeText = (TextView) this.findViewById(R.id.network_settings);
		confirmText = (TextView) this.findViewById(R.id.network_ok);
		networkLayout.setOnTouchListener(new SearchTouchBlocker(this));
		composeText.setOnClickListener(new SearchComposeClickListener(this));
		confirmText.setOnClickListener(new SearchNewPostClickListener(this));
		historyList = (ListView) this.findViewById(R.id.search_history);
		historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
		// The clear icon and its container share one listener, so a tap on either acts the same.
		clearImage.setOnClickListener(clearClickListener);
		clearContainer.setOnClickListener(clearClickListener);

		// 初始化搜索结果列表
		resultList = (XListView) this.findViewById(R.id.search_result_list);
		resultList.setXListViewListener(this);
		resultList.setPullLoadEnable(true);
		// Stays off until updateResultState or resetState turns it on after the first load.
		resultList.setPullRefreshEnable(false);

		resultList.setOnItemClickListener(new SearchResultItemClickListener(this));
		resultList.setOnScrollListener(new SearchScrollListener(this));
		resultList.setOnTouchListener(new SearchKeyboardTouchListener(this));

		loadingLayout = (LinearLayout) findViewById(R.id.data_loading);
		emptyLayout = (LinearLayout) findViewById(R.id.data_empty);
		emptyLayout.setOnClickListener(noticeClickListener);
		errorLayout = (LinearLayout) findViewById(R.id.data_error);
		errorLayout.setOnClickListener(noticeClickListener);
		emptyImage = (ImageView) findViewById(R.id.no_data);
		emptyImage.setOnClickListener(noticeClickListener);

		// footerView must already be inflated, which onCreate does before calling initViews.
		footerGif = (GifView) footerView
				.findViewById(R.id.footloading_pic_loading);
		footerGif.setMovieResource(R.drawable.loading);
		footerText = (TextView) footerView.findViewById(R.id.footloading_text);

		resultList.addHeaderView(headerView);
		resultList.addFooterView(footerView);
		// noticeClickListener is declared further down, but field initializers run at
		// construction, well before onCreate reaches this method.
		if (resultAdapter == null) {
			resultAdapter = new ThreadListAdapter(this, pageCache.threads,
					handler);
			resultList.setAdapter(resultAdapter);
		}
	}

	private View.OnClickListener noticeClickListener = new SearchSettingsClickListener(this);

	final void loadInitialData() {
		loadData(false, true);
	}

	/**
	 * Pushes the current keyword, category and load-more flag into the adapter on every call,
	 * because they can change between loads.
	 */
	private void refreshList() {
		resultList.setLoadStatus(LoadState.SUCCESS);

		finishLoading();

		if (resultAdapter == null) {
			resultAdapter = new ThreadListAdapter(this, pageCache.threads,
					handler);
			resultAdapter.setTotalCount(category);
			resultAdapter.setShowTotal(loadingMore);
			resultAdapter.setBlockName(keyword);
			resultList.setAdapter(resultAdapter);
		} else {
			resultAdapter.setTotalCount(category);
			resultAdapter.setShowTotal(loadingMore);
			resultAdapter.setBlockName(keyword);
			resultAdapter.notifyDataSetChanged();
		}

		// A new first page scrolls back to the top; appended pages keep the scroll position.
		if (currentPage == 1) {
			this.resultList.smoothScrollToPosition(0);
		}
		if (totalPages > 1 && currentPage < totalPages) {
			this.showLoadMoreFooter();
		}else{
			this.showNoMoreFooter();
		}
	}
	
	/**
	 * Any exception from these view updates is printed and skipped, so a footer problem does not
	 * stop the list update.
	 */
	private void showLoadMoreFooter(){
		try {
			if (footerView != null) {
				footerView.setVisibility(View.VISIBLE);
			}
			if (footerGif != null) {
				footerGif.setVisibility(View.GONE);
			}
			if (footerText != null) {
				footerText.setVisibility(View.VISIBLE);
				String textStr = getString(R.string.load_more);

				if (textStr != null) {
					footerText.setText(textStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showNoMoreFooter(){
		try {
			if (footerView != null) {
				footerView.setVisibility(View.VISIBLE);
			}
			if (footerGif != null) {
				footerGif.setVisibility(View.GONE);
			}
			if (footerText != null) {
				footerText.setVisibility(View.VISIBLE);
				String textStr = getString(R.string.load_no_more);
				if (textStr != null) {
					footerText.setText(textStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the two footers above, this one shows the loading animation and catches no
	 * exceptions.
	 */
	private void showLoadingFooter(){
		if (footerView != null) {
			footerView.setVisibility(View.VISIBLE);
		}
		if (footerGif != null) {
			footerGif.setVisibility(View.VISIBLE);
		}
		if (footerText != null) {
			footerText.setVisibility(View.VISIBLE);
			String textStr = getString(R.string.load_loading);
			if (textStr != null) {
				footerText.setText(textStr);
			}
		}
	}
	
	/**
	 * Expects all three footer views to exist, since onCreate and initViews create them.
	 */
	private void hideFooter(){
		footerView.setVisibility(View.GONE);
		footerGif.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
	}
	
	/**
	 * INVISIBLE keeps the list's layout space while the loading panel covers the screen.
	 */
	private void showLoadingState(){
		hideFooter();
		resultList.setVisibility(View.INVISIBLE);
		emptyLayout.setVisibility(View.GONE);
		emptyImage.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Failure path like updateResultState(false), except that a first page with nothing shown gets
	 * the error panel instead of the empty one. It also re-enables loading and rolls back
	 * currentPage past page 1.
	 */
	final void resetState() {
		loadEnabled = true;
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		emptyImage.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
		resultList.removeHeaderView(headerView);

		if (!lastLoadingMore) {
			this.setLoadingMore(false);
		}
		if (loadingMore) {
			resultList.setPullRefreshEnable(false);
		} else {
			resultList.setPullRefreshEnable(true);
		}

		this.finishLoading();

		if (1 == currentPage) {
			if (this.dataLoaded) {
				errorLayout.setVisibility(View.GONE);
				AppUtils.showToastById(this, R.string.load_noneloaded);
			} else {
				errorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			currentPage -= 1;
			errorLayout.setVisibility(View.GONE);
			AppUtils.showToastById(this, R.string.load_loadcancelled);
		}

		if (totalPages > 1 && currentPage < totalPages) {
			this.showLoadMoreFooter();
		}else{
			this.showNoMoreFooter();
		}
	}

	/**
	 * Ends both list indicators and stamps the refresh time with the current time string from
	 * getCurrentTimeGmt8.
	 */
	private void finishLoading() {
		resultList.stopRefresh();
		resultList.stopLoadMore();

		refreshTime = CoolYouUtils.getCurrentTimeGmt8();
		resultList.setRefreshTime(refreshTime);
	}

	/**
	 * Runs only while the history is hidden and a saved list exists. The hint text is moved to the
	 * end of the list, e.g. [a, hint, b] becomes [a, b, hint]. An empty or unreadable list keeps
	 * the history hidden. Because the field now holds the hint entry, a later addSearchHistory
	 * saves it too.
	 */
	final void showSearchHistory() {
		// 加载历史记录
		if (historyList.getVisibility() != View.VISIBLE) {
			if (appState
					.fileExists("search_history")) {
				Object o;
				o = appState
						.readObject("search_history");
				if (o != null && o instanceof ArrayList) {
					searchHistory = (ArrayList<String>) o;
				} else {
					searchHistory = null;
				}
				if (searchHistory != null && searchHistory.size() > 0) {
					if (searchHistory.contains(defaultKeyword)) {
						searchHistory.remove(defaultKeyword);
					}
					searchHistory.add(searchHistory.size(), defaultKeyword);
					if (historyAdapter == null) {
						historyAdapter = new StringListAdapter(this,
								searchHistory);
						historyList.setAdapter(historyAdapter);
					} else {
						historyAdapter.setItems(searchHistory);
						historyAdapter.notifyDataSetChanged();
					}
					setHistoryVisible(true);
				} else {
					setHistoryVisible(false);
				}
			}
		}
	}

	/**
	 * A new dialog is built on each call; the subtitle is set after show().
	 */
	final void showDialog() {
		dialog = new InputDialog(this, R.style.Dialog_Diolog);
		dialog.setListener(new SearchHistoryListener(this));
		dialog.show();
		dialog.setSubtitle(getResources().getString(
				R.string.clear_search_all));
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onLoginDone() {
		// onResume shows this bar again whenever the user is not logged in.
		topLayout.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		// The keyboard is hidden while searchInput is still attached, before the activity closes.
		AppUtils.hideKeyboard(searchInput);
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square_search);
		appState = AppState.getInstance();
		appContext = AppState.getApplicationContext();
		// The header and footer are two separate views inflated from the same footer layout.
		headerView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.footer_layout, null);
		footerView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.footer_layout, null);
		topGif = (GifView) findViewById(R.id.network_pic_loading);
		topGif.setMovieResource(R.drawable.status);
		defaultKeyword = getString(R.string.search_bar_hint);
		keyword = "";
		// 初始化界面
		initViews();
		// 启动加载数据
		loadInitialData();
	}

	@Override
	public void onDestroy() {
		// A pending task is cancelled and handler messages are dropped before the views go away.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}	
		if(resultAdapter != null){
			resultAdapter.recyclePlaceholder();
		}
		if (hintText != null && hintText == findViewById(R.id.search_input_text)) {
			hintText = null;
		}
		if (loadingGif != null && loadingGif == findViewById(R.id.kupai_pic_loading)) {
			loadingGif = null;
		}
		super.onDestroy();
	}

	private Context appContext;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open history list and consumes the key; every other key, and back with
		// the history hidden, go to the default handling.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& historyList.getVisibility() == View.VISIBLE) {
			setHistoryVisible(false);
			result = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onLoadMore() {
		final boolean isNetwork = appState.isNetworkAvailable();
		// More is loaded only when idle, online and behind the total, e.g. page 1 of 3 asks for
		// page 2. currentPage rises before the request, and failures bring it back.
		if (loadEnabled && currentPage < totalPages && totalPages != 1
				&& isNetwork) {
			showLoadingFooter();
			currentPage++;
			loadData(true, false);
			loadEnabled = false;
		} else {
			this.finishLoading();
			if (!isNetwork) {
				AppUtils.showToastById(this, R.string.load_nonetwork);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {

		final boolean isNetwork = appState.isNetworkAvailable();
		// Resets to page 1 and hides the footer; with no network, only the indicators stop and a
		// toast is shown.
		if (loadEnabled
				&& isNetwork
				&& System.currentTimeMillis() - lastRefreshTime > 0) {
			// 隐藏底部提示，页数设置为1
			hideFooter();
			lastRefreshTime = System.currentTimeMillis();
			currentPage = 1;
			loadData(true, false);
			loadEnabled = false;
		} else {
			finishLoading();
			if (!isNetwork) {
                AppUtils.showToastById(this, R.string.load_nonetwork);
            }
		}
	}

	@Override
	public void onResume() {
		// Cleared so the first refresh after resuming passes the time check.
		lastRefreshTime = 0;
		if(!CoolYouUtils.isLoggedIn(this)){
			topLayout.setVisibility(View.VISIBLE);
		}else{
			topLayout.setVisibility(View.GONE);
		}	
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
