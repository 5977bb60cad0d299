/*
 * Shows a paged, pull-to-refresh list of threads fetched by LoadCollectionTask, plus a select-all
 * toggle in the title bar. onCreate builds the views and the CollectionHandler, then showLoading
 * starts the first request through loadThreads. onResult parses the JSON reply into
 * favoriteThreads and posts a status code (200, 201 or 202) to that handler. appendThreads merges
 * a page into threadInfoList, skipping thread ids already present, then redraws the adapter and
 * footer. curPage, totalPages and canLoadMore are shared by onLoadMore, onRefresh and
 * appendThreads to decide when another page may be requested, and a broadcast receiver for the
 * canclecollect action lives from onCreate to onDestroy.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelor.uac.android.common.util.TextUtils;
import com.google.gson.Gson;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.myThreadInfoList;
import com.zenlalio.android.coolyou.entity.mythreadInfo;
import com.zenlalio.android.coolyou.post.TagRequest;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.RequestHelper;
import com.zenlalio.android.coolyou.utils.ResultCallback;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.TitleBarListener;
import com.zenlalio.android.coolyou.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity implements ResultCallback,TitleBarListener, PullRefreshListener {

    private static String logTag ="myThreadActivity";
    private TitleBar titleBar;
    private TextView headerText;
    XListView threadListView;
    MyThreadListAdapter threadAdapter ;
    private GifView loadingGif;
    private GifView footerGif;
    private TextView footerText;
    private LinearLayout footerView;
    private LinearLayout noNetworkLayout;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    /**
     * Base address of the thread-list API, ending in "?" so query parameters can be appended.
     */
    static final String threadListUrl = CoolYouUtils.getBbsUrl()+"apkapi/getthreadlist.php?";
    private Toast toast;
    static int pageSize = 10;
    //获取我的主题列表
    myThreadInfoList threadInfoList ;
    String pendingUrl;
    /**
     * Filled by onResult and cleared by onRefresh; onRightClick checks that it is non-empty before
     * toggling select-all.
     */
    public ArrayList<mythreadInfo> favoriteThreads = new ArrayList<mythreadInfo>();
    private LoadCollectionTask loadTask;
    /**
     * False from the start of a pull-to-refresh until appendThreads runs, which stops onLoadMore
     * from starting a second request meanwhile.
     */
    private boolean canLoadMore = true;
    String favoriteType = "favorite";
    /**
     * 1-based page number: onLoadMore advances it and onRefresh resets it to 1.
     */
    int curPage = 1;
    /**
     * Page count taken from the server's page_total; it starts at 1, so onLoadMore requests
     * nothing before the first reply.
     */
    private int totalPages = 1;

    public AppState appState;
    TagRequest postHelper;
    RequestHelper shareHelper;
    private boolean allSelected = false;
    Handler handler = new Handler();
    /**
     * Created in onCreate before the first load, so onResult and onError have a target for their
     * status messages.
     */
    CollectionHandler uiHandler = null;
    private BroadcastReceiver cancelReceiver = new CancelCollectReceiver(this);
    private String refreshTimeText;
    
    /**
     * Listens for the canclecollect action; paired with unregisterCancelReceiver in onDestroy.
     */
    private void registerCancelReceiver(){
        if(cancelReceiver != null){
            IntentFilter filter = new  IntentFilter();
            if(filter != null){
                filter.addAction("com.zenlalio.android.coolyou.canclecollect");
                registerReceiver(cancelReceiver, filter);
            }
        }
    }
    /**
     * The field is nulled after unregistering so a second call does nothing; Android throws
     * IllegalArgumentException when a receiver is unregistered twice.
     */
    private void unregisterCancelReceiver(){
        if(cancelReceiver != null){
            unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
        }
    }

    /**
     * Puts the page into its loading state and starts the request; onCreate uses it for the first
     * load.
     */
    final void showLoading() {
        errorLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadThreads();
    }

    private void showFooterLoading() {
        footerView.setVisibility(View.VISIBLE);
        footerGif.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(getString(R.string.footer_loading));
    }
    
    private void hideFooter() {
        footerView.setVisibility(View.GONE);
        footerGif.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    private void showFooterEnd() {
        footerView.setVisibility(View.VISIBLE);
        footerGif.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(getString(R.string.footer_end));
    }
    
    /**
     * Ends both the pull-down and load-more animations and stamps the refresh header with the
     * current time from CoolYouUtils.
     */
    private void stopRefresh() {
    	threadListView.stopRefresh();
    	threadListView.stopLoadMore();
        //set the refresh text 
        refreshTimeText = CoolYouUtils.getCurrentTimeGmt8();
        threadListView.setRefreshTime(refreshTimeText);
     }

    /**
     * Used when loadThreads finds no network: it shows the tap-to-reload error layout and hides
     * the title's right icon.
     */
    public void showNetworkError() {
        titleBar.setTitleRightIconVisitable(View.INVISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(String jsonString){
    	// The literal text "null" gets its own code, 201. An empty string, or JSON that fails to
    	// parse, posts 202.
    	if("null".equals(jsonString)){
            CoolYouUtils.sendMessageWhat(uiHandler,201);
        }else{
            Gson gson = new Gson();
            if(!TextUtils.isEmpty(jsonString)){
                try{
                    // Every parsed entry is appended to favoriteThreads, so pages pile up until
                    // onRefresh clears the list; a parse error thrown here goes to the catch and
                    // becomes 202.
                    List<mythreadInfo> list = gson.fromJson(jsonString, new MythreadListTypeToken(this).getType());
                    for (int i = 0;i < list.size(); i++) {
                        mythreadInfo t = list.get(i);
                        favoriteThreads.add(t);
                    }
                    // 200 is posted only after the whole page has been appended.
                    CoolYouUtils.sendMessageWhat(uiHandler,200);
                }catch(Exception e){
                    e.printStackTrace();
                    CoolYouUtils.sendMessageWhat(uiHandler,202);
                }
            }else{
                CoolYouUtils.sendMessageWhat(uiHandler,202);
            }
        }
    }

    /**
     * Merges one page into threadInfoList and redraws; the page's first element carries
     * page_total, which becomes totalPages. Example: with tids 1 and 2 shown and a page holding 2
     * and 3, only 3 is added. If threads is null or empty, the stored page size and curPageSize
     * are read back unchanged.
     */
    public void appendThreads(ArrayList<mythreadInfo> threads) {
        hideLoadingViews();
        // Re-enables onLoadMore after a refresh disabled it.
        canLoadMore = true;
        if (threadInfoList == null) {
            threadInfoList = new myThreadInfoList();
        }
        // When ThreadInfoList is null, only the loading views are hidden and canLoadMore is set;
        // nothing is drawn.
        if (threadInfoList.ThreadInfoList != null) {
            if (threads != null && threads.size() > 0) { 

                Log.d(logTag,"mThreadInfoList request  count:" + threads.size()); 
                // page_total must parse as an integer.
                totalPages = Integer.valueOf(threads.get(0).page_total);
                //Get page total.					
                threadInfoList.setPageSize(totalPages);	
                // The first batch goes in whole through addAll; only later batches are checked tid
                // by tid against the rows already listed.
                if (threadInfoList.ThreadInfoList.size()>0) {							
                    for (int i = 0; i<threads.size();i++) {
                        boolean add = true;
                        for (int j = 0;j < threadInfoList.ThreadInfoList.size();j++) {
                            if (threadInfoList.ThreadInfoList.get(j).tid.equals(threads.get(i).tid)) {
                                add = false;	
                            }	
                        }
                        if (add) {
                            threadInfoList.ThreadInfoList.add(threads.get(i));
                        }
                    }
                } else {
                    threadInfoList.ThreadInfoList.addAll(threads);
                }
                // Records the page just received so that curPage below reads it back.
                threadInfoList.curPageSize = curPage;
            }
            totalPages = threadInfoList.getPageSize();				
            curPage = threadInfoList.curPageSize;

            // The adapter is built once on the first page; later pages reuse it and notify it of
            // the change.
            if (threadAdapter == null) {
                threadAdapter = new MyThreadListAdapter(this,threadInfoList.ThreadInfoList,uiHandler);
                threadListView.setAdapter(threadAdapter);
            } else {
                threadAdapter.setThreads(threadInfoList.ThreadInfoList);
                threadAdapter.notifyDataSetChanged();
            }
            
            // Example: totalPages 3 with curPage 3 shows the end footer; totalPages 3 with curPage
            // 2 leaves it for the next load-more.
            if (totalPages <= 1 || curPage >= totalPages ) {		
                showFooterEnd();
            }
            threadListView.setLoadStatus(LoadState.SUCCESS);
            stopRefresh();
        }
    }

    public void hideLoadingViews() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it.
     */
    public void showToast(String message) {
        if(toast==null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {	
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }	
        toast.show();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        // With threads loaded, flips the icon and tells the adapter to show or hide its selection
        // images; with none, only a toast is shown.
        if(favoriteThreads.size() > 0){
            if(!allSelected){
                titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.collection_select_all_selected));
                allSelected = true;
            }else{
                titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.collection_select_all));
                allSelected = false;
            }
            if(threadAdapter != null){
                threadAdapter.setShowImages(allSelected);
                threadAdapter.notifyDataSetChanged();
            }
        }else{
            showToast(getResources().getString(R.string.collection_toast_noitem_delete));
        }
    }

    @Override
    public void onMenuClick() {
        // A menu tap scrolls the list back to the first row.
        threadListView.setSelection(0);
    }

    /**
     * Shows the no-network layout, whose click runs CollectionRetryClickListener; loadThreads
     * itself shows the error layout instead.
     */
    public void showNoNetwork() {
        titleBar.setTitleRightIconVisitable(View.INVISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Runs one LoadCollectionTask at a time: a task that has not been cancelled is cancelled
     * before a new one is created and executed. Without network it only shows the error layout.
     */
    public void loadThreads() {         
        if(appState.isNetworkAvailable()){
            if(loadTask != null && !loadTask.isCancelled()){
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new LoadCollectionTask(this);
            loadTask.execute();
        }else{
            showNetworkError();
        }

    }

    /**
     * A request failure is reported with the same 202 code as an empty or unparsable reply.
     */
    @Override
    public void onError() {
        CoolYouUtils.sendMessageWhat(uiHandler,202);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        headerText = (TextView) findViewById(R.id.header_text);
        titleBar = (TitleBar) findViewById(R.id.collection_titlebar);
        titleBar.setTitleBarIconLister(this);
        titleBar.setTitleText(getResources().getString(R.string.collection_titleName));
        titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.collection_select_all));
        headerText.setText(R.string.collection_title);
        appState = AppState.getInstance();
        loadingGif = (GifView) findViewById(R.id.view_loading_gif);
        loadingGif.setMovieResource(R.raw.loading);
        threadListView = (XListView) findViewById(R.id.collection_listView);
        threadListView.setPullLoadEnable(false);        // 是否启用底部加载更多
        threadListView.setXListViewListener(this);
        threadListView.setOnScrollListener(new CollectionScrollListener(this));
        // The footer is inflated without a parent and added to the list below; showFooterLoading,
        // showFooterEnd and hideFooter toggle its children.
        footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.list_footer_loading, null);
        footerGif = (GifView) footerView.findViewById(R.id.footer_loading_gif);
        footerGif.setMovieResource(R.raw.loading_footer);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        loadingLayout = (LinearLayout)findViewById(R.id.loading_image_layout);
        errorLayout = (LinearLayout)findViewById(R.id.loading_error_layout);
        noNetworkLayout = (LinearLayout)findViewById(R.id.nonetwork_layout);
        noNetworkLayout.setOnClickListener(new CollectionRetryClickListener(this));
        errorLayout.setOnClickListener(new CollectionReloadClickListener(this));
        threadListView.addFooterView(footerView);
        // Must exist before showLoading, because the load's onResult and onError post to it.
        uiHandler = new CollectionHandler(this);
        showLoading();
        registerCancelReceiver();
    }

    @Override
    protected void onDestroy() {
        // The receiver and any running task are released first.
        unregisterCancelReceiver();
        if(loadTask != null){
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
        // Pending status messages are dropped so none is handled after the activity is destroyed.
        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLoadMore() {
        // Example: curPage 2, totalPages 3, network up and canLoadMore true moves to page 3 and
        // loads it; with curPage 3 the list only stops its load animation.
        boolean isNetWork = appState.isNetworkAvailable();
        if(curPage < totalPages && totalPages != 1 && isNetWork){
            if(canLoadMore){
                showFooterLoading();
                curPage ++;
                loadThreads();
            }
        }else{
            stopRefresh();
            if(!isNetWork){
                AppUtils.showToastById(this, R.string.home_toast_no_network_connection);
            }
        }
        
    }

    @Override
    public void onRefresh() {
        hideFooter();
        boolean isNetWork = appState.isNetworkAvailable();
        // The time check needs at least 1 ms since the last accepted refresh; lastRefreshMillis
        // starts at 0, so the first pull passes it.
        if(((canLoadMore || totalPages > 1) && isNetWork && (System.currentTimeMillis() - lastRefreshMillis > 0))) {
            lastRefreshMillis = System.currentTimeMillis();
            // threadInfoList is not cleared here, so appendThreads merges the new page 1 into the
            // rows already shown and skips known tids.
            if(favoriteThreads != null){
                favoriteThreads.clear();
            }
            curPage = 1;
            loadThreads();
            // Blocks onLoadMore until appendThreads sets it back.
            canLoadMore = false;
            threadListView.startRefresh();
        }else{
            showFooterEnd();
            stopRefresh();
            if(!isNetWork){
                AppUtils.showToastById(this, R.string.home_toast_no_network_connection);
            }
        }
    }
    /**
     * Epoch milliseconds of the last refresh that was allowed to start.
     */
    private long lastRefreshMillis=0;
}
