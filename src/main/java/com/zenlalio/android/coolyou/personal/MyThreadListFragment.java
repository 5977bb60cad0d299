/*
 * Shows one paged list of the user's forum items, either replies, mentions or own threads. The
 * "FRAGMEN_TYPE" argument picks the request URL, parameters, parser, adapter and title.
 * showLoading starts a LoadThreadsTask that posts buildRequestParams() to requestUrl with this
 * fragment as the callback. onResult parses the body into threadInfos and sends code 200, 201 or
 * 202 to MyThreadHandler, which calls onDataLoaded or showEmptyView. onDataLoaded appends each
 * batch to threadListData, whose list backs the adapter. Pull-to-refresh clears both lists and
 * restarts at page 1, while onLoadMore advances currentPage and fetches the next page.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.common.util.TextUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.myThreadInfoList;
import com.zenlalio.android.coolyou.entity.mythreadInfo;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.RequestHelper;
import com.zenlalio.android.coolyou.utils.ResultCallback;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyThreadListFragment extends Fragment implements ResultCallback,PullRefreshListener {

	public AppState appState;

	private XListView listView;
	private LinearLayout footerView;
	private Context context;
	private GifView gifView;
	/**
	 * Replaced by LoadThreadsTask on every load.
	 */
	RequestHelper httpHelper;
	String requestUrl = CoolYouUtils.getBbsUrl()+"apkapi/get_notice.php?";
	/**
	 * Expected to be "reply", "at" or "mythread"; any other value matches no branch, so no
	 * parameters, parser, adapter or title are set.
	 */
	private String fragmentType = "reply";
	private static String categoryMypost = "mypost";
	private static String typePost = "post";
	private static String typeAt = "at";
	/**
	 * 1-based page that the next request asks for.
	 */
	private int currentPage = 1;
	private static int pageSize = 10;
	private String actionMythread = "mythreadlist";
	private int totalPages = 1;
	/**
	 * Collects every loaded page; its ThreadInfoList is the same list the adapter displays.
	 */
	private myThreadInfoList threadListData = new myThreadInfoList();
	private LinearLayout loadingView;
	private LinearLayout errorView;
	private LinearLayout emptyView;
	private TextView titleView;
	private LoadThreadsTask loadTask;
	private BaseAdapter adapter;
	/**
	 * Holds only the latest parsed batch, which the handler hands to onDataLoaded; it is cleared
	 * before a next page or a refresh.
	 */
	public ArrayList<mythreadInfo> threadInfos = new ArrayList<mythreadInfo>();
	/**
	 * False while a refresh is in flight and set back to true in onDataLoaded; it gates onLoadMore
	 * and the scroll listener.
	 */
	boolean canLoadMore = true;
	
	/**
	 * The argument key must match the one read in onCreate.
	 */
	static MyThreadListFragment newInstance(String type) {
		MyThreadListFragment f = new MyThreadListFragment();
		Bundle args = new Bundle();
		args.putString("FRAGMEN_TYPE", type);
		f.setArguments(args);

		return f;
	}

	/**
	 * Network failure is shown as the empty view, because the handler treats 202 like 201.
	 */
	@Override
	public void onError() {
		CoolYouUtils.sendMessageWhat(handler, 202);
	}
	
	@Override
	public void onResult(String result) {
		parseResponse(result);
	}
	
	/**
	 * For any other type nothing is parsed and no message is sent, so the loading view stays.
	 */
	private void parseResponse(String response){
		if(fragmentType.equals("reply") || fragmentType.equals("at")){
			parseReplyResponse(response);
		}else if(fragmentType.equals("mythread")){
			parseMyThreadResponse(response);
		}
		
	}
	
	/**
	 * Expects an object with "result" and a "data" array. A result of 0 or a missing result sends
	 * 201, and a JSON error sends 202. Any result other than 0 or 1 leaves arr null, so no further
	 * message is sent.
	 */
	private void parseReplyResponse(String response){
		JSONObject jsonObject = null;
		int result = 0;
		String arr = null;
		try {
			jsonObject = new JSONObject(response);
			result = jsonObject.optInt("result", 0);
			
			if(result == 0){
				CoolYouUtils.sendMessageWhat(handler,201);
				return;
			}
			if(result == 1){
				JSONArray jsonArray  = jsonObject.getJSONArray("data");
				arr=jsonArray.toString();
				
			}
			
		}catch(JSONException e){
			e.printStackTrace();
			CoolYouUtils.sendMessageWhat(handler, 202);
		}
		
		// Only a non-empty data array is mapped; the entries are added to threadInfos.
		Gson gson = new Gson();

		if(!TextUtils.isEmpty(arr)){
			try{
				// Parsed entries are appended, not replaced. Message 200 is sent if parsing
				// succeeds, 202 if it fails.
				List<mythreadInfo>list = gson.fromJson(arr,new ReplyThreadListToken(this).getType());
				for (int i = 0; i < list.size(); i++) {
				mythreadInfo tempinfo = list.get(i);
				threadInfos.add(tempinfo);
			}
			CoolYouUtils.sendMessageWhat(handler, 200);	
			}catch(Exception e){
				e.printStackTrace();
				CoolYouUtils.sendMessageWhat(handler, 202);
			}
		}
	}
	
	/**
	 * Expects a JSON array. If its first element has "error" equal to "-1", 201 is sent.
	 * Otherwise, including when the body is not an array, the whole body goes to Gson. An empty
	 * array "[]" throws at getJSONObject(0), then parses to an empty list and sends 200.
	 */
	private void parseMyThreadResponse(String response){
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(response);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			if (!jsonObject.isNull("error")&&jsonObject.getString("error") != null) {
				if(jsonObject.getString("error").equals("-1")){
					CoolYouUtils.sendMessageWhat(handler,201);
					return;
				}
			} 
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		Gson gson = new Gson();

		if(!TextUtils.isEmpty(response)){
			try{
				List<mythreadInfo>list = gson.fromJson(response,new MyThreadListToken(this).getType());
				for (int i = 0; i < list.size(); i++) {
					mythreadInfo tempinfo = list.get(i);
					threadInfos.add(tempinfo);
				}
				CoolYouUtils.sendMessageWhat(handler, 200);	
			}catch(Exception e){
				e.printStackTrace();
				CoolYouUtils.sendMessageWhat(handler, 202);
			}
		}
		
	}
	
	/**
	 * Called from the task's background thread. Page 2 of a "reply" list gives category "mypost",
	 * type "post", page "2" and perpage "10"; the "mythread" type sends action, page and "count"
	 * instead.
	 */
	final RequestParams buildRequestParams(){
		RequestParams params = new RequestParams();
		if (fragmentType.equals("reply")) {
			params.put("category", categoryMypost);
			params.put("type", typePost);
			params.put("page", Integer.toString(currentPage));
			params.put("perpage", Integer.toString(pageSize));
		} else if (fragmentType.equals("at")) {
			params.put("category", categoryMypost);
			params.put("type", typeAt);
			params.put("page", Integer.toString(currentPage));
			params.put("perpage", Integer.toString(pageSize));

		} else if (fragmentType.equals("mythread")) {
			params.put("action", actionMythread);
			params.put("page", Integer.toString(currentPage));
			params.put("count", Integer.toString(pageSize));
		}

		return params;
	}

	private void initRequestUrl(){
		if(fragmentType.equals("reply") || fragmentType.equals("at")){
			requestUrl = CoolYouUtils.getBbsUrl()+"apkapi/get_notice.php?";
		}else if(fragmentType.equals("mythread")){
			requestUrl = CoolYouUtils.getBbsUrl()+"apkapi/getthreadlist.php?";
		}
	}
	
	/**
	 * The argument overrides the default "reply" type before the URL is chosen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = AppState.getInstance();
		context = getActivity();
		Bundle args = getArguments();
		if (args != null) {
			fragmentType = args.getString("FRAGMEN_TYPE");
		}
		initRequestUrl();
		currentPage = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.xlistview, null);
		gifView = (GifView) v.findViewById(R.id.progressGifView);
		gifView.setMovieResource(R.raw.kupai_special_activity_0002);

		listView = (XListView) v.findViewById(R.id.my_post_list);

		// Built-in pull-to-load is off; more pages come through LoadMoreScrollListener and the
		// onLoadMore callback.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));

		footerView = (LinearLayout) inflater.inflate(R.layout.listfooterview,null);

		GifView gifView = (GifView) footerView.findViewById(R.id.progressGifStyle);
		gifView.setMovieResource(R.raw.kupai_special_activity_0000);
		loadingView = (LinearLayout) v.findViewById(R.id.loadingLayout);
		errorView = (LinearLayout) v.findViewById(R.id.erroView);
		emptyView = (LinearLayout) v.findViewById(R.id.emptyView);
		titleView = (TextView) v.findViewById(R.id.titleViewText);
		
		updateTitle();
        
		emptyView.setOnClickListener(new EmptyViewClickListener(this));
		errorView.setOnClickListener(new ErrorViewClickListener(this));
		// Added before any adapter is set, which older ListView versions require.
		listView.addFooterView(footerView);
        
		// The footer stays hidden until a next page is requested, and the first load starts here.
		hideFooterLoading(); 
		showLoading();  
		
		return v;
	}
	
	public void hideStateViews() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}
	
	/**
	 * Also used to retry from the empty and error views, since it always triggers loadData.
	 */
	final void showLoading() {
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadData();
	}
	
	public void showEmptyView() {

		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
	
	public void showErrorView() {

		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A task that is still not cancelled is cancelled before a new one starts. Without a network
	 * the error view is shown and nothing is requested.
	 */
	public void loadData() {
		if (appState.isNetworkAvailable()) {
			if (loadTask != null && !loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = null;
			}
			loadTask = new LoadThreadsTask(this);
			loadTask.execute();

		} else {
			showErrorView();
		}
	}
	
	/**
	 * With data, totalPages comes from the first entry's page_total (Integer.valueOf throws on a
	 * non-numeric value), the batch is appended and the current page is stored. An empty batch
	 * leaves the stored counters unchanged.
	 */
	public void onDataLoaded(ArrayList<mythreadInfo> data) {
		hideStateViews();
		canLoadMore = true;
		if (data != null && data.size() > 0) {	
            totalPages = Integer.valueOf(data.get(0).page_total);
			threadListData.setPageSize(totalPages);
			if(threadListData.ThreadInfoList.size() > 0 ){
			for(int i=0;i<data.size();i++){			
				threadListData.ThreadInfoList.add(data.get(i));
			}
			} else {
				threadListData.ThreadInfoList.addAll(data);
			}
			threadListData.curPageSize = currentPage;
		}
        // Counters are read back from threadListData, so they survive an empty batch.
        totalPages = threadListData.getPageSize();
        currentPage = threadListData.curPageSize;
        
		// The first load creates the adapter; later loads point it at the same shared list and
		// notify it.
		if (adapter == null) {
			createAdapter();
			listView.setAdapter(adapter);
		} else {
			refreshAdapter();
			adapter.notifyDataSetChanged();
		}

        // The footer is hidden on the last page: with totalPages 3 and currentPage 3 it is hidden,
        // with currentPage 2 it stays.
        if (totalPages <= 1
				|| currentPage >= totalPages) {
			hideFooter();
		}

		listView.setLoadStatus(LoadState.SUCCESS);
		stopListRefresh();
	}
	
	/**
	 * All three adapters share threadListData.ThreadInfoList by reference.
	 */
	private void createAdapter(){
		if (fragmentType.equals("reply")) {
            adapter = new MyNewsReplyListAdapter(context,threadListData.ThreadInfoList);
        }
        if (fragmentType.equals("at")) {
            adapter = new MentionListAdapter(context,threadListData.ThreadInfoList);
        }
        if(fragmentType.equals("mythread")){
        	adapter = new MyThreadListAdapter(context, threadListData.ThreadInfoList, null);
        }
	}
	
	private void refreshAdapter(){
		if (fragmentType.equals("reply")) {
            ((MyNewsReplyListAdapter)adapter).setThreadInfos(threadListData.ThreadInfoList);
        }
        if (fragmentType.equals("at")) {
            ((MentionListAdapter)adapter).setItems(threadListData.ThreadInfoList);
        }
        if(fragmentType.equals("mythread")){
        	((MyThreadListAdapter)adapter).setThreads(threadListData.ThreadInfoList);
        }
	}

	private void hideFooterLoading() {
		footerView.setVisibility(View.GONE);
	}

	private void showFooterLoading() {
		footerView.setVisibility(View.VISIBLE);
	}
	
	private void hideFooter() {
		footerView.setVisibility(View.GONE);
	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the refresh time.
	 */
	private void stopListRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		String time = CoolYouUtils.getCurrentTimeGmt8();
		listView.setRefreshTime(time);
	}
	
	public void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}
	
	private void updateTitle(){
		if (fragmentType.equals("reply")) {
            titleView.setText(R.string.reply_to_me);
        }
        if (fragmentType.equals("at")) {
            titleView.setText(R.string.at_to_me);
        }
        if(fragmentType.equals("mythread")){
        	titleView.setText(R.string.my_post);
        }
	}
	
	/**
	 * Advances only below the last page and with a network; e.g. on page 2 of 3 it requests page
	 * 3. threadInfos is cleared so the handler delivers only the new page.
	 */
	@Override
	public void onLoadMore() {
		boolean isWifiConnected = appState.isNetworkAvailable();
		if (currentPage < totalPages && totalPages !=1 
				&& isWifiConnected ) {
			if (canLoadMore) {
				showFooterLoading();
				currentPage++;
                if(threadInfos != null)
                    threadInfos.clear();
				loadData();
			}
		} else {
			stopListRefresh();
			if (!isWifiConnected) {
				AppUtils.showToastById(context, R.string.network_unavailable);
			}
		}
	}

	/**
	 * Skips when no network is available, or when a refresh is already running and at most one
	 * page is known (&& binds tighter than ||). Otherwise it clears both lists, restarts at page 1
	 * and blocks more loads until onDataLoaded.
	 */
	@Override
	public void onRefresh() {
		hideFooterLoading();

		boolean isWifiConnected = appState.isNetworkAvailable();
		if (!canLoadMore && totalPages <= 1
				|| !isWifiConnected) {
			hideFooter();
			stopListRefresh();
			if (!isWifiConnected) {
				AppUtils.showToastById(context, R.string.network_unavailable);
			}
		} else {
            if(threadInfos != null)
                threadInfos.clear();
            if(threadListData.ThreadInfoList != null)
            	threadListData.ThreadInfoList.clear();
            if(adapter != null)
            	adapter.notifyDataSetChanged();
			currentPage = 1;
			loadData();
			canLoadMore = false;
			listView.startRefresh();

		}
	}
	
	/**
	 * Created with the fragment, on that thread's looper, so parser messages are handled there.
	 */
	private Handler handler = new MyThreadHandler(this);
		
}
