/*
 * Shows the user's private letters as a paged list with pull-to-refresh, paging on scroll, and a
 * selection mode for batch delete and mark-read. Every action sets requestType and calls
 * loadMessages, which starts a LetterRequestTask with this fragment as its callback. onResult
 * parses the reply into messages, pageTotal and errorCode and passes what-code 200, or 201 for no
 * data, to PrivateMsgHandler. The handler routes by requestType to onLoadResult, onDeleteResult or
 * onUnreadResult, which merge into dataHolder, update the adapter and switch between the loading,
 * empty and no-network layouts. Paging state lives in currentPage, totalPages and canLoadMore, and
 * parentHandler is told whether letters are present.
 */
package com.zenlalio.android.coolyou.letter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseFragment;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.ResultCallback;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives request results through ResultCallback and the list's refresh and load-more gestures
 * through PullRefreshListener; selectionManager and appState are inherited members.
 */
@SuppressLint("HandlerLeak")
public class PrivateMsgFragment extends BaseFragment implements
		ResultCallback, PullRefreshListener {
	
	/**
	 * This is static, so every instance shares it and the last newInstance call wins. It gets 0
	 * when the list is cleared or empty and 1 after a successful load or a delete.
	 */
	private static Handler parentHandler;

	private Activity activity;
	private XListView listView;
	private LinearLayout loadingLayout;
	private LinearLayout emptyLayout;
	private LinearLayout noNetworkLayout;
	private GifView loadingGif;
	
	private LinearLayout loadMoreLayout;
	private TextView loadMoreText;
	private GifView loadMoreGif;
	private	LetterRequestTask privateMsgTask;
	/**
	 * Holds every letter shown across pages, plus the page number and, through setSelectionMode,
	 * the page total that onLoadResult reads back.
	 */
	private LetterListData dataHolder = new LetterListData();//数据源
	private LetterAdapter adapter;
	/**
	 * Set when a refresh request is sent; onRefresh compares the clock against it.
	 */
	private long lastRefreshMillis;
	private String lastRefreshTime;
	
	/**
	 * onResult fills this from each response and onLoadResult receives it. Load-more, refresh and a
	 * delete that empties the list clear it, so only the newest page is passed on.
	 */
	ArrayList<LetterEntity> messages = new ArrayList<LetterEntity>();

	/**
	 * 1-based page last requested: onLoadMore advances it before sending, onRefresh resets it to
	 * 1, and onLoadResult takes it back from dataHolder.page.
	 */
	int currentPage = 1;
	/**
	 * Read by LoadMoreScrollListener; onRefresh clears it, and onLoadResult and showNetworkError
	 * set it again.
	 */
	boolean canLoadMore = true;
	private boolean hasSearchFlag = false;
	private boolean isFirstPage = false;
	ArrayList<LetterEntity> selectedForDelete = new ArrayList<LetterEntity>();
	ArrayList<LetterEntity> selectedForUnread = new ArrayList<LetterEntity>();
	
	/**
	 * totalPages is the count in effect after onLoadResult, while pageTotal is the raw page_total
	 * of the last reply.
	 */
	private int totalPages=1;//总页数
	int pageTotal = 1;
	/**
	 * One of privatemsg, loadmore, refresh, delete or unread; set before loadMessages, it decides
	 * how onResult and PrivateMsgHandler treat the reply.
	 */
	String requestType = "";
	/**
	 * The reply's error field; 1 means success in every check in this class.
	 */
	int errorCode = 1;
	/**
	 * Set to 1 by onCreate so the first onResume skips a refresh, since onCreateView already
	 * loads; later resumes refresh.
	 */
	private int skipRefresh = 0;//判断页面切换刷新
	
	/**获取数据*/
	private Handler handler = new PrivateMsgHandler(this);

	public static PrivateMsgFragment newInstance(String fragTag,Handler handler) {
		PrivateMsgFragment fragment = new PrivateMsgFragment();
		Bundle args = new Bundle();
		args.putString("FRAGMEN_TYPE", fragTag);
		fragment.setArguments(args);
		parentHandler = handler;
		return fragment;
	}
	
	/**
	 * 隐藏加载更多
	 */
	private void hideLoadMore() {
		loadMoreLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏处于加载状态
	 */
	private void hideLoadingViews(){
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreGif.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.GONE);
	}
	
	/**
	 * 刷新完成
	 */
	private void finishRefresh() {
		// Stops both the refresh and load-more indicators, then stamps the refresh time shown by
		// the list.
		listView.stopRefresh();
		listView.stopLoadMore();
		lastRefreshTime = CoolYouUtils.getCurrentTimeGmt8();
		listView.setRefreshTime(lastRefreshTime);
	}
	
	/**
	 * 显示处于加载状态
	 */
	private void showLoadMore() {
		loadMoreLayout.setVisibility(View.VISIBLE);
		loadMoreGif.setVisibility(View.VISIBLE);
		loadMoreText.setVisibility(View.VISIBLE);
		loadMoreText.setText(getString(R.string.load_more_data));
	}
	
	@Override
	public void onPageSelected() {
		selectionManager.enterSelection();
		listView.invalidateViews();
	}

	/**删除 */
	public void onDeleteResult(int result) {
		// The screen leaves edit mode as its Cancel button does.
		activity.findViewById(R.id.cancel_btn).performClick();
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.GONE);
		

		// On success the selected letters are removed by equality from dataHolder. If that empties
		// the list, the empty view shows, the parent gets 0, and requestType returns to privatemsg
		// so the next reply is treated as a page load.
		if (result == 1) {
			if(selectedForDelete.size()>0){
				for(int i=0;i<selectedForDelete.size();i++ ){
					dataHolder.letters.remove(selectedForDelete.get(i));
				}
			}

			if(dataHolder.letters.size()>0){
				listView.invalidateViews();
			}else if(dataHolder.letters.size()==0){
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				parentHandler.sendEmptyMessage(0);
				requestType="privatemsg";
				messages.clear();
			}
			Toast.makeText(activity,
					getResources().getString(R.string.pm_delete_successful),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity,
					getResources().getString(R.string.pm_delete_failed),
					Toast.LENGTH_SHORT).show();
		}
		
		if(selectedForDelete!=null){
			selectedForDelete.clear();
		}
		
	}

	
	@Override
	public void onResult(String response) {
		String result = new String(response);

		JSONObject json;
		try {
			json = new JSONObject(result);
			// getInt and the getString calls below throw JSONException when a key is missing,
			// which sends the whole reply to onError.
			errorCode = json.getInt("error");

			// For page replies, page_total 0 sends 201 and no letters are read. Otherwise letters
			// are parsed only when error is 1, but 200 is sent in either case, and onLoadResult
			// shows the network error for other codes.
			if (requestType.equals("privatemsg") || requestType.equals("loadmore") || requestType.equals("refresh")){
				pageTotal=json.getInt("page_total");
				if(pageTotal==0){
					// 没有数据
					CoolYouUtils.sendMessageWhat(handler, 201);
					parentHandler.sendEmptyMessage(0);
				}else{
					if (errorCode == 1) {
						JSONArray array = json.getJSONArray("return");
						for (int i = 0; i < array.length(); i++) {
							final LetterEntity letter = new LetterEntity();
							JSONObject object = array.getJSONObject(i);
							 letter.avatarUrl = object.getString("avatarUrl");
							 letter.commName = object.getString("CommName");
							 letter.commUserId = object.getString("CommUserID");
							 letter.content = object.getString("content");
							 letter.dateLine = object.getString("dateLine");
							 letter.unread = object.getInt("unread");
							 letter.senderName = object.getString("SenderName");
							 letter.senderUserId = object.getString("SenderUserID");
							messages.add(letter);
						}
						
					}
					CoolYouUtils.sendMessageWhat(handler, 200);
					parentHandler.sendEmptyMessage(1);
				}
			}
			
			// Delete and unread replies carry no letters; only errorCode matters, and the handler
			// routes them on by requestType.
			if(requestType.equals("delete")){
				CoolYouUtils.sendMessageWhat(handler, 200);
				parentHandler.sendEmptyMessage(1);
			}
			
			if (requestType.equals("unread")) {
				CoolYouUtils.sendMessageWhat(handler, 200);
				parentHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onError();
		}
	}
	
	@Override
	public void onError() {
		// Posted to handler so that the view change runs on that handler's looper thread,
		// whichever thread reported the error.
		handler.post(this::showNetworkError);
	}

	/**请求数据一页的数据 */
	public void onLoadResult(ArrayList<LetterEntity> newData, int pages, int mErrorCode) {
		// On success the status layouts are hidden and selection and paging are enabled again
		// before newData is merged into dataHolder.
		if (mErrorCode == 1) {
			// The snapshot is taken before any clearing, so checked flags survive a refresh as
			// well.
			ArrayList<LetterEntity> oldLetters = new ArrayList<LetterEntity>();
			oldLetters.addAll(dataHolder.letters);
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			selectionManager.setSelectionEnabled(true);
			canLoadMore = true;

			// Refresh replaces the list, while privatemsg and loadmore append to it.
			if (requestType.equals("refresh")) {
				dataHolder.letters.clear();

			}

			if (newData != null) {
				totalPages = pages;

				// Stores the page total in dataHolder; it is read back after this block, so when
				// newData is null the stored value is used.
				dataHolder.setSelectionMode(totalPages);
				// Both branches add newData. With isFirstPage set, each new letter is marked
				// selected, and with hasSearchFlag also set it is marked checked.
				if(isFirstPage){
					if(hasSearchFlag){
						for (int i = 0; i < newData.size(); i++) {
							newData.get(i).checked = true;
							newData.get(i).selected = true;
							dataHolder.letters.add(newData.get(i));
						}
					}else{
						for (int i = 0; i < newData.size(); i++) {
							newData.get(i).selected = true;
							dataHolder.letters.add(newData.get(i));
						}
						
						// 保留原有的勾选状态
						for(int o = 0 ;o < oldLetters.size();o++){
							for (int i = 0; i < dataHolder.letters.size(); i++) {
								if(dataHolder.letters.get(i).commUserId.equals(oldLetters.get(o).commUserId)){
								dataHolder.letters.get(i).checked = oldLetters.get(o).checked;
								break;
								}
							}
						}
					}
				}else{
					dataHolder.letters.addAll(newData);
					
					// For each old letter, the first merged letter with the same commUserId takes
					// its checked flag: if A was checked before a refresh and A comes back, A
					// stays checked. The cost grows with old count times merged count.
					for(int o = 0 ;o < oldLetters.size();o++){
						for (int i = 0; i < dataHolder.letters.size(); i++) {
							if(dataHolder.letters.get(i).commUserId.equals(oldLetters.get(o).commUserId)){
								dataHolder.letters.get(i).checked = oldLetters.get(o).checked;
								break;
							}
						}
					}
				}
				// Records the page just loaded; currentPage was already advanced by onLoadMore or
				// reset by onRefresh.
				dataHolder.page = currentPage;
			}

			totalPages = dataHolder.getSelectionMode();
			currentPage = dataHolder.page;

			// The adapter is created on the first non-empty result; later results swap in the list
			// and notify.
			if (dataHolder.letters != null && dataHolder.letters.size() > 0) {
				if (adapter == null) {
					// The selection cap follows the current row count.
					selectionManager.setMaxCount(dataHolder.letters.size());
					adapter = new LetterAdapter(activity, dataHolder.letters,selectionManager);
					listView.setAdapter(adapter);
				} else {
					adapter.setLetters(dataHolder.letters);
					selectionManager.setMaxCount(dataHolder.letters.size());
					adapter.notifyDataSetChanged();
				}
			}

			// The footer hides on the last page: with totalPages 3 it stays after pages 1 and 2
			// and hides once currentPage is 3.
			if (totalPages <= 1 || currentPage >= totalPages) {
				hideLoadMore();
			}
			listView.setLoadStatus(LoadState.SUCCESS);
			finishRefresh();
		} else {
				showNetworkError();
		}
	}

	
	/**标记已读 */
	public void onUnreadResult( int result) {
		// Edit mode is left before the result is applied, as in onDeleteResult.
		exitEditMode();
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.GONE);
		
		if (result == 1) {
			if(dataHolder.letters.size()>0){
				for(int i=0;i<dataHolder.letters.size();i++ ){
					// The checked flags on the rows, not selectedForUnread, decide which letters
					// get unread set to 0.
					if(dataHolder.letters.get(i).checked){
						dataHolder.letters.get(i).unread=0;
					}
				}
			}
			
			// A non-empty list means onLoadResult has already created the adapter.
			if (dataHolder.letters.size() > 0) {
				adapter.setLetters(dataHolder.letters);
				adapter.notifyDataSetChanged();
			}
			Toast.makeText(activity,
					getResources().getString(R.string.pm_mark_unread_successful),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity,
					getResources().getString(R.string.pm_mark_unread_failed),
					Toast.LENGTH_SHORT).show();
		}
		
		if(selectedForUnread!=null){
			selectedForUnread.clear();
		}
	}
	
	@Override
	public void exitEditMode() {
		// The selection is cleared before selection mode ends; after the redraw, selection stays
		// disabled until onLoadResult enables it.
		selectionManager.deselectAll();
		selectionManager.exitSelection();
		listView.invalidateViews();
		selectionManager.setSelectionEnabled(false);
	}

	@Override
	public void selectAll() {
		selectionManager.selectAll();
		listView.invalidateViews();
	}
	
	@Override
	public void deselectAll() {
		selectionManager.deselectAll();
		listView.invalidateViews();
	}

	/**
	 * The selection is copied because selectionManager.reset below empties the selected list, while
	 * the delete result still needs the letters.
	 */
	@Override
	public void deleteSelected() {
		selectedForDelete.clear();
		ArrayList<LetterEntity> list = (ArrayList) selectionManager.getSelectedList();
		
		for (int i = 0; i < list.size(); i++) {
			selectedForDelete.add(list.get(i));
		}
		

		// With nothing selected, only an alert shows and no request starts. requestType must be
		// set before loadMessages because the reply is routed by it.
		if (selectedForDelete.size() > 0) {
			requestType = "delete";
			loadMessages();
		} else {
			AppUtils.showToastById(activity, R.string.pm_delete_alert);
		}
		
		selectionManager.reset();
	}

	@Override
	public void markSelectedRead() {
		selectedForUnread.clear();
		
		// Same flow as deleteSelected, filling selectedForUnread and using requestType unread.
		ArrayList<LetterEntity> list = (ArrayList) selectionManager.getSelectedList();
		for (int i = 0; i < list.size(); i++) {
			selectedForUnread.add(list.get(i));
		}
		
		if (selectedForUnread.size() > 0) {
			requestType = "unread";
			loadMessages();
		} else {
			AppUtils.showToastById(activity, R.string.pm_mark_unread_alert);
		}
		
		selectionManager.reset();
	}
	
	/**请求数据接口 */
	public void loadMessages() {
		// Without network, the no-network layout shows, selection is disabled and no request
		// starts; requestType keeps its value, so a later retry repeats the same kind of request.
		boolean isNetOk = appState.isNetworkAvailable();
		
		if (isNetOk) {
			noNetworkLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			
			// A new task is made for each call. The thread pool executor lets it run alongside
			// other AsyncTasks instead of queuing behind them on the default serial executor.
			privateMsgTask = new LetterRequestTask(this);
			privateMsgTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		} else {
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			noNetworkLayout.setVisibility(View.VISIBLE);
			selectionManager.setSelectionEnabled(false);
		}
	}
	
	/**没有数据 */
	public void showEmptyView() {
		loadingLayout.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		if (selectionManager != null) {
			selectionManager.setSelectionEnabled(false);
		}
	}

	/**请求失败 */
	public void showNetworkError() {
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.VISIBLE);
		// Set to true so that a later scroll or refresh can retry after a failure.
		canLoadMore = true;
		if (selectionManager != null) {
			selectionManager.setSelectionEnabled(false);
		}
	}
	public int getMessageCount() {
		// Size of the last page received, not of all letters held in dataHolder.
		return messages.size();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Each creation starts over with a privatemsg load from page 1.
		currentPage = 1;
		requestType = "privatemsg";

		appState = AppState.getInstance();
		skipRefresh = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the root element's layout params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.actsys_fragment_msgs, null);
		
		loadingGif = (GifView) view.findViewById(R.id.gifView_loading);
		loadingGif.setMovieResource(R.drawable.loading7);

		listView = (XListView) view.findViewById(R.id.list_view);
		// XListView's own pull-up loading is off; paging comes from LoadMoreScrollListener and the
		// footer added below.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		
		loadMoreLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.actsys_dynamic_loading, null);
		loadMoreGif = (GifView) loadMoreLayout.findViewById(R.id.loadingbar);
		loadMoreGif.setMovieResource(R.drawable.loading5);
		loadMoreText = (TextView) loadMoreLayout.findViewById(R.id.loadding_hint);
		// The footer is added before any adapter is set, which ListView required before Android
		// 4.4.
		listView.addFooterView(loadMoreLayout);
		
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading);
		emptyLayout = (LinearLayout) view.findViewById(R.id.empty);
		// Tapping the empty view runs loadMessages again with the current requestType.
		emptyLayout.setOnClickListener(new RetryClickListener2(this));
		noNetworkLayout = (LinearLayout) view.findViewById(R.id.no_network);
		noNetworkLayout.setOnClickListener(new RefreshClickListener(this));
		
		// Loads with the current requestType, which is privatemsg right after onCreate.
		loadMessages();
		
		
		return view;
	}

	/**滑到底部加载更多*/
	@Override
	public void onLoadMore() {
		boolean isNetOk = appState.isNetworkAvailable();

		// Needs a further page and network: with currentPage 2 and totalPages 3, page 3 is
		// requested, while at 3 of 3 only the indicators stop.
		if ((currentPage < totalPages && totalPages != 1) && isNetOk) {
			if (canLoadMore) {
				requestType = "loadmore";
				// messages is emptied so the reply holds only the new page; the parent gets 0
				// until onResult reports again.
				messages.clear();
				parentHandler.sendEmptyMessage(0);
				showLoadMore();
				// Advanced before the request, so the new number is current while it runs.
				currentPage++;
				loadMessages();
			}
		} else {
			finishRefresh();
			if (!isNetOk) {
				AppUtils.showToastById(activity, R.string.network_failed);
			}
		}
	}

	@Override
	public void onRefresh() {
		hideLoadingViews();
		boolean isNetOk = appState.isNetworkAvailable();
		
		// Refused when offline, or on a single page while a refresh is pending: totalPages 1 with
		// canLoadMore false only stops the indicators.
		if (((canLoadMore || totalPages > 1) && isNetOk)
				&& (System.currentTimeMillis() - lastRefreshMillis) > 0) {
			requestType = "refresh";
			messages.clear();
			parentHandler.sendEmptyMessage(0);
			
			lastRefreshMillis = System.currentTimeMillis();
			currentPage = 1;
			loadMessages();
			// Cleared after the request starts, so LoadMoreScrollListener stays idle until
			// onLoadResult or showNetworkError sets it again.
			canLoadMore = false;
			listView.startRefresh();
		} else {
			hideLoadMore();
			finishRefresh();
			if (!isNetOk) {
				AppUtils.showToastById(activity, R.string.network_failed);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume except the first one after onCreate.
		if(skipRefresh == 0){
			onRefresh();
		}else{
			skipRefresh = 0;
		}
	}
}
