/*
 * Lists system notices in a paged pull-to-refresh list with loading, empty and error panels.
 * showLoading and loadData run a NoticeLoadTask for the current page. onResult parses the reply
 * and posts a message, so showItems runs on the handler's thread. The fields page, totalPage and
 * loadEnabled are shared with NoticeLoadTask and NoticeScrollListener: a refresh resets page to 1,
 * and scrolling near the end advances it.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseFragment;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.SysInfoItem;
import com.zenlalio.android.coolyou.entity.SysInfoList;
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

public class NoticeFragment extends BaseFragment implements ResultCallback,
PullRefreshListener {

	private LinearLayout loadingLayout;
	private LinearLayout emptyLayout;
	private LinearLayout errorLayout;
	private NoticeLoadTask loadTask;
	private XListView listView;
	private SysInfoList sysInfoList;
	private SysInfoAdapter adapter;
	private long lastRefreshTime;
	private LinearLayout footerView;
	private GifView footerGif;
	private TextView footerText;
	private GifView topGif;
	private String refreshTime;
	private Context context;
	private Context appContext;
	private String headUrl;
	// 信息列表页数
	int page = 1;
	// 信息列表
	private ArrayList<SysInfoItem> items = new ArrayList<SysInfoItem>();
	// 信息列表总页数
	private int totalPage = 0;
	// 是否可以加载
	boolean loadEnabled = true;

	/**
	 * Created with the fragment, so it binds to the looper of the thread that constructs the
	 * fragment. onResult and onError reach the views only through it.
	 */
	private Handler handler = new NoticeFragmentHandler(this);

	static NoticeFragment newInstance(String type) {
		NoticeFragment f = new NoticeFragment();
		Bundle args = new Bundle();
		args.putString("FRAGMEN_TYPE", type);
		f.setArguments(args);
		return f;
	}

	/**
	 * Ends both the refresh and the load-more states of the list and stamps the header with the
	 * current GMT+8 time. Called after each successful page and whenever a refresh or load-more is
	 * refused.
	 */
	private void finishRefresh() {
		listView.stopRefresh();
		listView.loadFinished = true;
		listView.stopLoadMore();
		refreshTime = CoolYouUtils.getCurrentTimeGmt8();
		listView.setRefreshTime(refreshTime);
	}

	/**
	 * Resets the panels to the loading state and starts a request. Used for the first load and by
	 * ReloadClickListener when the error panel is tapped.
	 */
	final void showLoading() {
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadData();
	}

	private void showLoadingFooter() {
		footerView.setVisibility(View.VISIBLE);
		footerGif.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.loading));
	}

	// 已加载完毕全部帖子
	private void showNoMoreFooter() {
		footerView.setVisibility(View.VISIBLE);
		footerGif.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(appContext.getString(R.string.no_more));
	}

	/**
	 * Also hides the list, so only the tappable error panel remains. Reached from loadData without
	 * network and through message 10001.
	 */
	final void showError() {
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void hideFooter() {
		footerView.setVisibility(View.GONE);
		footerGif.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
	}

	final void showEmpty() {
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * result "1" with a non-empty data array appends every entry to items and sends 10000 with
	 * totalPage in arg1. Any other result, or an empty array, sends 50002. A JSONException is
	 * reported through onError.
	 */
	@Override
	public void onResult(String result) {
		String temp = new String(result);
		try {
			JSONObject data = new JSONObject(temp);
			if (data.getString("result").equals("1")) {
				int mTotalPage = data.getInt("totalPage");
				JSONArray infoJsonArray = data.optJSONArray("data");
				if (infoJsonArray.length() > 0) {
					for (int j = 0; j < infoJsonArray.length(); j++) {
						JSONObject singleInfo = infoJsonArray.getJSONObject(j);
						SysInfoItem item = new SysInfoItem();
						item.isNew = singleInfo.getString("isnew");
						item.mUserID = singleInfo.getString("userid");
						item.mDateTime = singleInfo.getString("dateline");
						item.type = singleInfo.getString("type");
						item.Url = singleInfo.getString("thread_url");
						item.Content = singleInfo.getString("content");
						item.Username = singleInfo.getString("username");
						item.Pid = singleInfo.getString("pid");
						item.Tid = singleInfo.getString("tid");
						// items is a field, so entries from earlier pages stay in it and each
						// message carries the whole accumulated list; showItems then skips any Tid
						// already shown.
						items.add(item);
					}
					Message message = new Message();
					message.what = 10000;
					message.obj = items;
					// arg1 carries the server's totalPage to showItems, for example 5 when the API
					// reports five pages.
					message.arg1 = mTotalPage;
					handler.sendMessage(message);// 通知handler
				} else {
					Message message = new Message();
					message.what = 50002;//空
					handler.sendMessage(message);// 通知handler
				}
			} else {
				Message message = new Message();
				message.what = 50002;//空
				handler.sendMessage(message);// 通知handler
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onError();
		}

	}

	/**
	 * Merges a parsed page into sysInfoList, binds it to the adapter, updates page and totalPage,
	 * and sets loadEnabled back to true after a refresh cleared it.
	 */
	public void showItems(ArrayList<SysInfoItem> items, int mTotalPage) {
		hideLoadingAndError();
		loadEnabled = true;
		if (sysInfoList == null) {
			sysInfoList = new SysInfoList();
		}
		if (sysInfoList.InfoList != null) {
			if (items != null && items.size() > 0) {
				sysInfoList.setPageSize(totalPage);
				if (sysInfoList.InfoList.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						// The flag stays true only when no shown entry has the same Tid, so only
						// new Tids are appended. For example, a second page repeating Tid 42 adds
						// nothing for that entry.
						boolean isDuplicated = true;
						for (int j = 0; j < sysInfoList.InfoList.size(); j++) {
							if (sysInfoList.InfoList.get(j).Tid
									.equals(items.get(i).Tid)) {
								isDuplicated = false;
							}
						}
						if (isDuplicated) {
							sysInfoList.InfoList.add(items.get(i));
						}
					}
				} else {
					sysInfoList.InfoList.addAll(items);
				}
				sysInfoList.curPageSize = page;
			}
			totalPage = mTotalPage;
			page = sysInfoList.curPageSize;
			if (adapter == null) {
				adapter = new SysInfoAdapter(context, sysInfoList.InfoList,
						headUrl);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(sysInfoList.InfoList);
				adapter.setAvatarUrl(headUrl);
				adapter.notifyDataSetChanged();
			}
			// With 3 total pages, loading page 3 gives page >= totalPage and shows the no-more
			// footer. A single-page result shows it at once.
			if (totalPage <= 1 || page >= totalPage) {
				showNoMoreFooter();
			}

			listView.setLoadStatus(LoadState.SUCCESS);
			finishRefresh();
		}
	}

	public void hideLoadingAndError() {

		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

	}

	/**
	 * Without network the error panel is shown and no request is made. Otherwise an earlier task
	 * that is not yet cancelled is cancelled first, so only the newest NoticeLoadTask is kept.
	 */
	public void loadData() {
		if (appState.isNetworkAvailable()) {
			if (loadTask != null && !loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = null;
			}
			loadTask = new NoticeLoadTask(this);
			loadTask.execute();

		} else {
			showError();
		}
	}

	@Override
	public void onError() {
		Message message = new Message();
		message.what = 10001;
		handler.sendMessage(message);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = AppState.getInstance();
		context = getActivity();
		appContext = AppState.getApplicationContext();
		// May be null; SysInfoAdapter then falls back to its bundled head_user image.
		headUrl = appContext.getSharedPreferences("myinfo", Context.MODE_PRIVATE).getString("myheadurl", null);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sys_information, null);
		this.loadingLayout = (LinearLayout) v.findViewById(R.id.loading_panel);
		this.emptyLayout = (LinearLayout) v
				.findViewById(R.id.square_no_interesting_view);
		this.errorLayout = (LinearLayout) v
				.findViewById(R.id.square_network_broken_view);
		topGif = (GifView) v.findViewById(R.id.top_gif_gifview);
		topGif.setMovieResource(R.drawable.loading_coolyou_small);

		listView = (XListView) v.findViewById(R.id.sys_info_listview);
		// Paging is driven by NoticeScrollListener, which calls onLoadMore when scrolling stops
		// near the end of the list.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		// 底部"更多"动画
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.listview_footer_coolyou, null);
		footerGif = (GifView) footerView.findViewById(R.id.footer_gif_gifview);
		footerGif.setMovieResource(R.drawable.loading_coolyou_smaller);
		footerText = (TextView) footerView.findViewById(R.id.tv_footer);
		lastRefreshTime = 0;
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new NoticeScrollListener(this));

		// reload
		errorLayout.setOnClickListener(new ReloadClickListener(this));

		// Begin loading
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		showLoading();
		return v;
	}

	@Override
	public void onLoadMore() {
		boolean isNetworkAvailable = appState.isNetworkAvailable();
		if ((page < totalPage) && (totalPage != 1) && isNetworkAvailable) {
			if (loadEnabled) {
				showLoadingFooter();
				// Advanced before loadData because NoticeLoadTask reads fragment.page when it
				// runs.
				page++;
				loadData();
			}
		} else {
			finishRefresh();
			if (!isNetworkAvailable) {
				AppUtils.showToastById(appContext, R.string.network_not_connected);
			}
		}
	}

	@Override
	public void onRefresh() {
		hideFooter();
		boolean isNetworkAvailable = appState.isNetworkAvailable();
		if ((loadEnabled || totalPage > 1) && isNetworkAvailable
				&& (System.currentTimeMillis() - lastRefreshTime) > 0) {
			lastRefreshTime = System.currentTimeMillis();
			page = 1;
			loadData();
			// Cleared after loadData, so NoticeScrollListener starts no load-more until showItems
			// sets it back to true.
			loadEnabled = false;
			listView.showRefreshing();
		} else {
			showNoMoreFooter();
			finishRefresh();
			if (!isNetworkAvailable) {
				AppUtils.showToastById(appContext,R.string.network_not_connected);
			}
		}
	}
}
