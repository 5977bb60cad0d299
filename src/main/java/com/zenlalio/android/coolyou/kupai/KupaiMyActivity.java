/*
 * Shows one user's posts in a pull-to-refresh list and pages through them with load-more, filling
 * the list from a cache file or from LoadMyPostsTask. onCreate reads the user id and own-page flag
 * from the intent, builds the header, footer and adapter, then calls reload. On the own page
 * reload reads the cache first; for other users it goes straight to the network. appendPosts
 * merges a page into infoList, whose post list is the same list object the adapter shows, and
 * showContent(false), showErrorView and showNoData draw the empty, error and no-data states.
 * canRefresh is cleared whenever a task starts and set again by those three state methods, so pull
 * gestures cannot start a second load.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiInfoList;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.waterfall.lib.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的酷拍
 */
public class KupaiMyActivity extends BaseActivity implements PullRefreshListener, LoginCallback {
    /**
     * 缩略图质量
     */
    private int columnCount = 100;
    
    /**
     * title
     */
    private TitleBar titleBar;

    /**
     * 帖子列表信息
     */
    KupaiInfoList infoList = new KupaiInfoList();

    Context context;

    /**
     * 帖子列表view
     */
    PullToRefreshListView listView;

    /**
     * 帖子列表对应的适配器
     */
    KupaiListAdapter adapter;

    /**
     * Last time stamp written by finishRefresh and shown in the list header.
     */
    private String refreshTime;

    /**
     * 存储、读取cache文件
     */
    private AppState appState;
    
    /**
     * onRefresh only proceeds when the current time is greater than this; onResume resets it to 0,
     * so the first pull after resuming always passes.
     */
    private long lastRefreshTime;

    /**
     * Upper bound on how many leading posts are copied into pendingPosts.
     */
    static int pageSize = 10;
    
    /**
     * Snapshot of up to pageSize leading posts, taken in onRefresh and onResume just before a
     * page-1 reload.
     */
    private ArrayList<KupaiPostInfo> pendingPosts = new ArrayList<KupaiPostInfo>();

    ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 加载数据任务
     */
    private LoadMyPostsTask loadTask;

    /**
     * 判断是不是正在加载数据（主要用于区分网络异常的情况，区分是否是空数据还是网络异常）
     */
    private boolean isFetching;

    /**
     * 刷新头部的进度（对应请求数据的任务）
     */
    private LinearLayout headerView;

    /**
     * False from the moment a task starts until showContent, showErrorView or showNoData runs;
     * onRefresh and onLoadMore do nothing while it is false.
     */
    private boolean canRefresh = true;

    ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 总页数
     */
    private int pageCount = 0;

    /**
     * 当前第几页
     */
    int currentPage = 1;
    
    private LinearLayout loadingLayout;
    private GifView loadingGif;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private LinearLayout noDataLayout;
    private LinearLayout errorLayout;
    
    //load more
    private LinearLayout footerLayout;
    private GifView footerGif;
    private TextView footerText;

    /**
     * User id from the intent extra "uid"; a cached list is used only when its stored userId
     * equals this value.
     */
    String userId;
    
    private ImageButton actionButton;
    
    /**
	 * 判断是否是查看自己主页
	 */
	boolean isMyInfo;
	
	/**
	 * Preferences file holding the "is_send_request_data" flag that onResume checks.
	 */
	SharedPreferences prefs;
	
	/**
	 * Cache file name for the own post list, also used for the expiry check in loadData.
	 */
	private static final String LIST_MY_POST = "mykupailist";

	/**
	 * Written back to the flag after onResume's forced reload so the reload runs once per time the
	 * flag is set.
	 */
	private static final String LIST_NEW_POST = "0";
	
	HttpRequester store;
    
    /**
     * Passed to the adapter; onDestroy clears its pending messages.
     */
    final Handler handler = new MyActivityHandler(this);

    /**
     * One listener shared by the empty layout, the empty image and the error layout.
     */
    private View.OnClickListener clickListener = new MyActivityClickListener(this);

	////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 保存帖子列表到缓存
     * 
     * @param list
     * @param fileName
     */
    private void saveList(KupaiInfoList list, String fileName) {
        // A null list is ignored; the key is stamped onto the list before it is written under the
        // same name.
        if (list != null) {
            list.setCacheKey(fileName);
            appState.saveObject(list, fileName);
        }
    }

	////////////////////////////////////////////////////////////////////////////////////////

    void appendPosts(ArrayList<KupaiPostInfo> posts, int pageCount) {
        // Without a backing list there is nothing to merge into or redraw.
        if (infoList == null || infoList.kupaiPostInfoList == null) {
			return;
		}
        // Null posts skip the merge; loadData passes null to redraw from what infoList already
        // holds after a cache read.
        if (posts != null) {
            // Page 1 replaces the list instead of appending, so a refresh drops any older pages
            // already loaded.
            if (currentPage == 1) {
                infoList.clear();
                listView.resetList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            KupaiMyActivity.this.pageCount = Integer.valueOf(pageCount);

            // The page count is stored on infoList as well, so a restored cache carries it.
            infoList.setPageCount(KupaiMyActivity.this.pageCount);

            // Each incoming post is checked by tid against the posts held before this page; for
            // example, held A,B plus incoming B,C appends only C.
            int size = infoList.size();
            if (size > 0) { //去重过滤
				int postSize = posts.size();
				for (int i = 0; i < postSize; i++) {
					String tid = posts.get(i).tid;
					boolean append = true;
					for (int j = 0; j < size; j++) {
						if (infoList.kupaiPostInfoList.get(j).tid.equals(tid)) {
							append = false;
							break;
						}
					}
					if (append) {
						infoList.kupaiPostInfoList.add(posts.get(i));
					}
				}
			} else {
				// An empty list takes the whole page with no check.
				infoList.kupaiPostInfoList.addAll(posts);
			}
            // The owner and current page are stamped on the list so a later cache read can match
            // the user and restore the page.
            infoList.userId = userId;
            infoList.curPageSize = currentPage;
            // Only the own post list is written to the cache.
            if (isMyInfo) {
				saveList(infoList, LIST_MY_POST);
			}
            showContent(true);
        }

        // Re-read from infoList so that on the cache path, where posts is null, pageCount and
        // currentPage come from the restored list.
        KupaiMyActivity.this.pageCount = infoList.getPageCount();
        currentPage = infoList.curPageSize;
        updateList();
		
    }
	
	////////////////////////////////////////////////////////////////////////////////////////
	
	final void showContent(boolean hasData) {
		this.canRefresh = true;
        this.loadingLayout.setVisibility(View.GONE);
        this.noDataLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);

        // Drops the loading header added in onCreate and turns on pull refresh, which onCreate
        // left off.
        this.listView.removeHeaderView(this.headerView);
        this.listView.setPullRefreshEnable(true);
        
        if (hasData) {
            this.emptyLayout.setVisibility(View.GONE);
            this.emptyImage.setVisibility(View.GONE);
        } else {
            finishRefresh();
            if (1 == currentPage) {
            	// On page 1 with a live request the list is kept and a network toast is shown;
            	// with no request the empty placeholder appears.
            	if (this.isFetching) {
                    AppUtils.showToastById(KupaiMyActivity.this, R.string.network_disconnected);
                } else {
                    this.emptyLayout.setVisibility(View.VISIBLE);
                    this.emptyImage.setVisibility(View.VISIBLE);
                }
            } else {
                // Undoes the increment done in onLoadMore so the next load-more asks for the same
                // page again; for example, a failed page 3 returns currentPage to 2.
                --currentPage;
                AppUtils.showToastById(KupaiMyActivity.this, R.string.reach_top);
            }
            // Footer choice: pageCount 3 with currentPage 2 invites loading more; currentPage 3,
            // or a single page, shows the end marker.
            if (pageCount > 1 && currentPage < pageCount) {
            	showLoadMore();
            } else {
            	showLoadEnd();
            }
        }
	}

	/**
	 * @param newRequest
	 * 		为真的时候请求网络数据，否则先读取缓存
	 */
    private void loadData(boolean newRequest, boolean userRequest) {
        boolean isNetwork = this.appState.isNetworkAvailable();
        if (newRequest) { //从服务器获取数据
            if (isNetwork) {
                if (userRequest) {
                    showLoading();
                }
                
                // Any running task is cancelled before a new one starts, so at most one task is
                // referenced here.
                if (this.loadTask != null && !this.loadTask.isCancelled()) {
                    this.loadTask.cancel(true);
                    this.loadTask = null;
                }

                // Marks a live network request; showContent reads it to tell a network failure
                // from an empty result.
                isFetching = true;
                // Blocks onRefresh and onLoadMore until a result method resets it.
                canRefresh = false;
                this.loadTask = new LoadMyPostsTask(this);
                this.loadTask.execute(new Void[] {});
            }
        } else { //从缓存中获取数据
            // Fields are copied into the existing infoList instead of replacing it, because the
            // adapter holds infoList.kupaiPostInfoList itself.
            Serializable cacheObject = this.appState.readObject(LIST_MY_POST);
            if (null != cacheObject && cacheObject instanceof KupaiInfoList) {

                final KupaiInfoList list = (KupaiInfoList) cacheObject;
                this.infoList.count = list.count;
                this.infoList.userId = list.userId;
				this.infoList.pageCount = list.pageCount;
				this.infoList.curPageSize = list.curPageSize;
                if (null != list.kupaiPostInfoList && list.size() > 0) {
                    this.infoList.kupaiPostInfoList.addAll(list.kupaiPostInfoList);
                }
                this.infoList.kupaiFrontcoverInfo = list.kupaiFrontcoverInfo;

            }

            // Reduces to: the post list exists, is non-empty, and its cached userId equals
            // this.userId.
            if (this.infoList != null && (this.infoList == null || this.infoList.kupaiPostInfoList != null) && (this.infoList == null || this.infoList.kupaiPostInfoList == null || this.infoList.kupaiPostInfoList.size() > 0) && this.infoList.userId.equals(this.userId)) {
            	this.appendPosts(null, 0);
            	// If online and the cache file is expired at the given threshold, page 1 is
            	// fetched in the background without the loading screen while cached posts stay
            	// visible.
            	if (isNetwork && this.appState.isFileExpired(LIST_MY_POST, 1200000)) {
                    if (this.loadTask != null && !loadTask.isCancelled()) {
                        this.loadTask.cancel(true);
                        this.loadTask = null;
                    }
                    currentPage = 1;
                    canRefresh = false;
                    isFetching = true;
                    this.loadTask = new LoadMyPostsTask(this);
                    this.loadTask.execute();
                } else {
                	this.showContent(true);
                }
            } else { //没有缓存
                // With no cache and no request, showContent(false) shows the empty placeholder
                // rather than a network toast.
                isFetching = false;
                if (!isNetwork) {
                	this.showContent(false);
                } else {
                    if (userRequest) {
                        showLoading();
                    }
                    if (this.loadTask != null && !this.loadTask.isCancelled()) {
                        this.loadTask.cancel(true);
                        this.loadTask = null;
                    }

                    canRefresh = false;
                    this.loadTask = new LoadMyPostsTask(this);
                    this.loadTask.execute();
                }
            }
        }
        // Every offline call ends with this toast, cache paths included.
        if (!isNetwork) {
            AppUtils.showToastById(KupaiMyActivity.this, R.string.network_disconnected);
        }
    }
	
	////////////////////////////////////////////////////////////////////////////////////////

    private void initButton() {
    	actionButton = (ImageButton) findViewById(R.id.publish_with_camera);
    	actionButton.setImageResource(R.drawable.kupai_post_normal);
        actionButton.setOnClickListener(new PostButtonClickListener(this));
    }

    private void initTitleBar() {
    	titleBar = (TitleBar) findViewById(R.id.titleBar_include_layout);
   		// The right title-bar icon is hidden but keeps its space.
   		titleBar.setTitleRightIconVisitable(View.INVISIBLE);
   		titleBar.setTitleBarIconLister(new MyTitleBarListener(this));
   		titleBar.setTitleText(getResources().getString(R.string.kupai_take));
	}

	final void reload() {
    	// The footer stays hidden until a result decides its state; only the own page uses the
    	// cache, since only that list is ever saved.
    	hideFooter();
		if (isMyInfo) {
			loadData(false, true);
		} else {
			loadData(true, true);
		}
	}
	
	private void updateList() {
		listView.setLoadStatus(LoadState.SUCCESS);
		finishRefresh();
        // The adapter is normally built in onCreate, so this usually just notifies it.
        if (adapter == null) {
            adapter = new KupaiListAdapter(KupaiMyActivity.this, KupaiMyActivity.this.infoList.kupaiPostInfoList, handler);
            if (isMyInfo) {
                adapter.setShowNotice(true);
            }
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (pageCount > 1 && currentPage < pageCount) {
            showLoadMore();
        } else {
        	showLoadEnd();
        }
	}
	
	private void showLoading() {
		hideFooter();
		// INVISIBLE keeps the list's layout space while the loading view covers it.
		this.listView.setVisibility(View.INVISIBLE);
        this.errorLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        this.noDataLayout.setVisibility(View.GONE);
        this.emptyImage.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
	}
	
	private void showLoadMore() {
		// Idle footer inviting a pull-up for the next page; the gif stays hidden.
		footerLayout.setVisibility(View.VISIBLE);
		footerGif.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.pull_up_to_refresh));
	}
	
	private void showLoadEnd() {
		// End footer, shown when currentPage has reached pageCount or there is only one page.
		footerLayout.setVisibility(View.VISIBLE);
		footerGif.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.load_more_end));
	}
	
	private void showFooterProgress() {
		// Busy footer shown by onLoadMore while the next page loads.
		footerLayout.setVisibility(View.VISIBLE);
		footerGif.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.loading));
	}

	private void hideFooter() {
		this.footerLayout.setVisibility(View.GONE);
		this.footerGif.setVisibility(View.GONE);
		this.footerText.setVisibility(View.GONE);
	}
	
	final void showErrorView() {
		// Same reset as showContent(false), but page 1 shows the clickable error layout instead of
		// a toast or the empty view.
		this.canRefresh = true;
		this.loadingLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        this.emptyImage.setVisibility(View.GONE);
        this.noDataLayout.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        this.listView.removeHeaderView(headerView);
        this.listView.setPullRefreshEnable(true);
        finishRefresh();
        if (1 == currentPage) {
        	this.errorLayout.setVisibility(View.VISIBLE);
        } else {
        	--currentPage;
        	this.errorLayout.setVisibility(View.GONE);
        	AppUtils.showToastById(KupaiMyActivity.this, R.string.reach_top);
        }
        if (pageCount > 1 && currentPage < pageCount) {
	        showLoadMore();
        } else {
        	showLoadEnd();
        }
	}
	
	final void showNoData() {
		// Unlike the other state methods, this hides the footer entirely.
		this.canRefresh = true;
		this.loadingLayout.setVisibility(View.GONE);
        hideFooter();
        finishRefresh();
        this.noDataLayout.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
        this.emptyImage.setVisibility(View.GONE);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////

    private void finishRefresh() {
    	// Both indicators are stopped because either a refresh or a load-more may have started
    	// this load.
    	this.listView.stopRefresh();
    	this.listView.stopLoadMore();
    	refreshTime = CoolYouUtils.getCurrentTimeGmt8();
        this.listView.setRefreshTime(refreshTime);
	}

	@Override
    public void onRefresh() {
		boolean isNetwork = appState.isNetworkAvailable();
		// The time check only rejects a second call within the same millisecond, or a clock that
		// has gone backwards.
		if (canRefresh && isNetwork && System.currentTimeMillis() - lastRefreshTime > 0) {
			hideFooter();
			lastRefreshTime = System.currentTimeMillis();
	    	if (infoList != null) {
				int size = infoList.size();
				if (size > 0) {
					pendingPosts.clear();
	    			// subList's end is exclusive. With pageSize 10, 25 posts copy the first 10 and
	    			// 4 posts copy all 4.
	    			pendingPosts.addAll(infoList.getKupaiPostInfoList()
	    					.subList(0, size >= pageSize ? pageSize : size));
				}
			}
			// Page 1 is reloaded without the loading screen, so the list stays visible under the
			// pull indicator.
			currentPage = 1;
			loadData(true, false);
		} else {
			this.finishRefresh();
			if (!isNetwork) {
				AppUtils.showToastById(KupaiMyActivity.this, R.string.network_disconnected);
			}
		}
	}
	
    @Override
    public void onLoadMore() {
    	boolean isNetwork = appState.isNetworkAvailable();
		// For example, pageCount 3 with currentPage 2 loads page 3; pageCount 1, or currentPage
		// equal to pageCount, only stops the indicators.
		if (canRefresh && currentPage < pageCount && pageCount != 1 && isNetwork) {
			showFooterProgress();
			// The page is incremented before the request; showContent(false) and showErrorView
			// decrement it if the page fails.
			++currentPage;
			loadData(true, false);
		} else {
			finishRefresh();
			if (!isNetwork) {
				AppUtils.showToastById(KupaiMyActivity.this, R.string.network_disconnected);
			}
		}
	}
    
    @Override
	public void onLoginDone() {
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request 100 with result 104; a missing "kupai_position" extra gives -1,
		// which fails the bounds check.
		if (requestCode == 100 && resultCode == 104) {
			boolean delete = false;
			int size = this.infoList.size();
			int pos = data.getIntExtra("kupai_position", -1);
			if (pos >= 0 && pos < size) {
        		this.infoList.kupaiPostInfoList.remove(pos);
        		delete = true;
        		adapter.notifyDataSetChanged();
        	}
        	if (delete) { //更新缓存
        		// The cache is rewritten under the own-list name whenever a row was removed,
        		// whatever isMyInfo is.
        		saveList(this.infoList, LIST_MY_POST);
        	}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kupai_my_activity);
		context = this;
		appState = AppState.getInstance();
		
		final Intent intent = getIntent();
		if (null != intent) {
			// "myinfo" defaults to false, so a missing extra treats the list as another user's.
			this.userId = intent.getStringExtra("uid");
			isMyInfo = intent.getBooleanExtra("myinfo", false);
		}
		
		loadingGif = (GifView) findViewById(R.id.loading_pb);
        loadingGif.setMovieResource(R.raw.loading);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull refresh starts off; showContent and showErrorView turn it on once the first result
        // is drawn.
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setOnScrollListener(new KupaiMyScrollListener(this));
        
        initTitleBar();
        initButton();

		this.loadingLayout = (LinearLayout) findViewById(R.id.content_loading_layout);

		this.emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        this.emptyLayout.setOnClickListener(this.clickListener);
        this.emptyImage = (ImageView) findViewById(R.id.empty_layout_img);
        this.emptyImage.setOnClickListener(this.clickListener);
        this.noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        this.errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        this.errorLayout.setOnClickListener(this.clickListener);
        //footer
        this.footerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.full_loading_layout, null);
        this.footerGif = (GifView) this.footerLayout.findViewById(R.id.foot_loading_pb);
        this.footerGif.setMovieResource(R.raw.load_more);
        this.footerText = (TextView) this.footerLayout.findViewById(R.id.foot_loading_textview);
		this.headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.full_loading_layout, null);
		this.listView.addHeaderView(headerView);
        this.listView.addFooterView(footerLayout);
        
		if (adapter == null) {
			// Bound to infoList's own list object, so later changes appear after
			// notifyDataSetChanged.
			adapter = new KupaiListAdapter(KupaiMyActivity.this, this.infoList.kupaiPostInfoList, this.handler);
			if (isMyInfo) {
				adapter.setShowNotice(true);
			}
            listView.setAdapter(adapter);
        }

        //加载图片的质量
		if (adapter != null) {
        	// Thumbnail quality is read again in onResume so a changed setting takes effect on
        	// return.
        	columnCount = KupaiApi.getThumbQuality(this);
        	adapter.setMaxImageSize(columnCount);
        }
        prefs = getSharedPreferences("is_send_request_data", Context.MODE_PRIVATE);
		// First load; on the own page this goes to the cache before the network.
		reload();
	}
	
	@Override
	public void onDestroy() {
		// The task is cancelled first so it stops working for a destroyed screen.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (adapter != null) {
			adapter.recycleDefaultBitmap();
		}
		if (handler != null) {
			// A null token removes every pending callback and message, so none is handled after
			// destroy.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		lastRefreshTime = 0;
    	//加载图片的质量
		if (adapter != null) {
        	columnCount = KupaiApi.getThumbQuality(this);
        	adapter.setMaxImageSize(columnCount);
        }
		//请求数据标记为"1"时重新刷新
    	if (prefs.getString("is_send_request_data", "").equals("1")) {
    		canRefresh = true;
    	    currentPage = 1;
    	    lastRefreshTime = 0;
    	    if (infoList != null) {
				int size = infoList.size();
				if (size > 0) {
					pendingPosts.clear();
	    			pendingPosts.addAll(infoList.getKupaiPostInfoList()
	    					.subList(0, size >= pageSize ? pageSize : size));
				}
			}
    	    loadData(true, true);
    		prefs.edit().putString("is_send_request_data", LIST_NEW_POST).commit();
		}
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

}
