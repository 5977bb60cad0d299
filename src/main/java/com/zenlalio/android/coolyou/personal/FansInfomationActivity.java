/*
 * Shows another user's profile page and the list of that user's posts. The uid comes from the
 * launching Intent, and a LoadUserSpaceTask started by fetchData does the loading. onResult parses
 * the JSON reply into userBundle and postItems and reports only a message code to loadHandler.
 * bindUser fills the profile band, while showPosts fills the list header and merges posts into
 * postList, which HotPostAdapter shows inside the pull-to-refresh XListView. curPage, pageCount
 * and hasMore are shared paging state: onLoadMore advances curPage and onRefresh resets it to 1
 * before calling fetchData.
 */
package com.zenlalio.android.coolyou.personal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.entity.HotPostInfo;
import com.zenlalio.android.coolyou.entity.HotPostInfoList;
import com.zenlalio.android.coolyou.square.ActivityMessageHandler;
import com.zenlalio.android.coolyou.square.HotPostAdapter;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.utils.RequestHelper;
import com.zenlalio.android.coolyou.utils.ResultCallback;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TargetApi only silences lint's new-API warnings for this class; it adds no runtime version
 * check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FansInfomationActivity extends TitleBarActivity implements ResultCallback,
		PullRefreshListener, LoginCallback {

    /**
     * Inflated in onCreate and added as the list's header view; the header* fields below are
     * looked up inside it.
     */
    private LinearLayout headerView;

    /**常量表示分页的查询数*/
    static int pageSize = 10;
    
    /**存储总页数,从1开始*/
    private int pageCount = 1;
    
    /**当前页*/
	int curPage = 1;
	
    /**header view控件------------------------*/
    @SuppressWarnings("unused")
    private ImageView headerAvatarImage;
    
    @SuppressWarnings("unused")
    private TextView headerNameText;
    @SuppressWarnings("unused")
    private TextView followersText;
    @SuppressWarnings("unused")
    private TextView fansText;
    @SuppressWarnings("unused")
    private TextView viewsText;
    @SuppressWarnings("unused")
    private TextView coolpysText;
    @SuppressWarnings("unused")
    ImageView headerMutualIcon;
    
    private ImageView moreIcon;
	private LinearLayout themeLayout;//上面父控件，只用于背景
	@SuppressWarnings("unused")
	private LinearLayout headerBgLayout;//header背景
    
    /**content控件----------------------------------*/
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentFollowersText;
    private TextView contentFansText;
    private TextView contentViewsText;
    private TextView contentCoolpysText;
    private ImageView mutualIcon;
    ImageView contentMutualIcon;
    
    private ImageView followersIcon;
	private GifView loadingGif;
	private LinearLayout loadingLayout;
	private LinearLayout contentLayout;
	private LinearLayout footerLayout;
	private GifView footerGif;
	private TextView footerText;
	private LinearLayout retryLayout;
	private TextView headerTitle;
	
    /**
     * Created on the first showPosts call that reaches the adapter step, then reused; onDestroy
     * recycles its bitmaps and sets it to null.
     */
    HotPostAdapter adapter;
	private XListView listView;
	private Context appContext;
	Context activity; // 保存子类引用到父类，即当做Content
	
    /**存储用户id*/
    String uid;
    /**存储用户名称*/
    String username;
    /**
     * Holds "0" or "1" to pick the follow icon; written by onResult, bindUser and showPosts.
     */
    String mutual;
    private String avatarUrl;
    /**
     * Receives the outcome codes from onResult and onError; it is created in onCreate before the
     * first fetch so those messages have a target.
     */
    private FansInfoHandler loadHandler = null;
    private HotPostInfoList postList;
    /**
     * onResult appends each parsed post here, so posts from earlier responses stay; nothing in
     * this class clears it.
     */
    ArrayList<HotPostInfo> postItems = new ArrayList<HotPostInfo>();
    /**
     * Passed to HotPostAdapter; onDestroy drops its queued messages and releases it.
     */
    private ActivityMessageHandler handler;
	public AppState appState;
	/**
	 * Set only by onRefresh, at the moment it starts a refresh.
	 */
	private long lastRefreshTime;
	private LoadUserSpaceTask loadTask;
	RequestHelper dataHelper;
	/**
	 * A single bundle reused for every response; onResult overwrites the same keys each time, so
	 * it holds the latest user fields.
	 */
	Bundle userBundle = new Bundle();
	/**
	 * Starts true and onRefresh sets it false when it starts a refresh; while it is false,
	 * onLoadMore fetches nothing and a further refresh needs pageCount above 1.
	 */
	boolean hasMore = true;
	
	
	/**
	 * 按bgvalue设置背景
	 * @param bundle
	 * @param layout
	 * @return the theme index shown
	 */
	private int applyBackground(Bundle bundle, LinearLayout layout) {
		// A missing bgvalue makes Integer.valueOf throw on null, and non-numeric text throws too;
		// both fall to the catch and use theme 0.
		try {
			String bgValue = bundle.getString("bgvalue");
			int v = Integer.valueOf(bgValue);
			// Keeps v within 0 to 11 before it indexes themeIconsDark, so "12" or "-1" become 0
			// while "5" stays 5.
			if (v < 0 || v > 11) {
				v = Integer.valueOf("0");
			}
			layout.setBackgroundResource(PersonThemesActivity.themeIconsDark[v]);
			// bindUser uses this index to pick a text colour that reads on the chosen background.
			return v;
		} catch (Exception e) {
			//设置默认浅绿色
			int v = Integer.valueOf("0");
			layout.setBackgroundResource(PersonThemesActivity.themeIconsDark[v]);
			return v;
		}
	}

    /**
     * 手动布局，显示lodingLayout，fetchData
     */
    final void showLoadingAndFetch() {
        // Hides retry and content so only the loading spinner shows until the load reports back.
        this.retryLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        fetchData();
    }

    /**
     * 隐藏加载动画，显示加载完毕
     */
    private void showFooterEnd() {
    	this.footerLayout.setVisibility(View.VISIBLE);
    	this.footerGif.setVisibility(View.GONE);
    	this.footerText.setVisibility(View.VISIBLE);
        this.footerText.setText(getString(R.string.txt_load_end));// 加载完毕
    }
    
    /**
     * 停止刷新，更新刷新时间
     */
    private void stopRefreshing() {
		// Both indicators are stopped because the same method ends a pull-down refresh and a
		// pull-up load alike.
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		String time = CoolYouUtils.getCurrentTimeGmt8();
		this.listView.setRefreshTime(time);
    }
    
	/**
	 * 显示正在加载
	 */
	private void showFooterLoading() {
		this.footerLayout.setVisibility(View.VISIBLE);
		this.footerGif.setVisibility(View.VISIBLE);
		this.footerText.setVisibility(View.VISIBLE);
		this.footerText.setText(getString(R.string.txt_list_loading));
	}
	
	/**
	 * 吐丝提示
	 */
    public void showToast(int message) {
        // Uses the application context taken in onCreate, not the activity.
        Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
    }
    
	/**
	 * 加载用户信息
	 */
    public void bindUser(Bundle user) {
    	// Swaps loading and retry for the profile content; the content views are looked up again
    	// on every call.
    	this.loadingLayout.setVisibility(View.GONE);
    	this.retryLayout.setVisibility(View.GONE);
    	this.contentLayout.setVisibility(View.VISIBLE);
    
        this.avatarView = (ImageView) findViewById(R.id.AvatarImage);
        this.nameView = (TextView) findViewById(R.id.Name);
        this.mutualIcon = (ImageView) findViewById(R.id.MutualIcon);
        this.followersIcon = (ImageView) findViewById(R.id.FollowersIcon);
        this.contentFollowersText = (TextView) findViewById(R.id.Followers);
        this.contentFansText = (TextView) findViewById(R.id.Fans);
        this.contentViewsText = (TextView) findViewById(R.id.Views);
        this.contentCoolpysText = (TextView) findViewById(R.id.Coolpys);
        
        // Reads the keys that onResult writes into userBundle; Bundle.getString gives null for any
        // absent key.
        this.avatarUrl = user.getString("avatar");
        this.username = user.getString("username");
        this.mutual = user.getString("mutual");
        String grouptitle = user.getString("grouptitle");
        String views = user.getString("views");
        String fans = user.getString("fans");
        String followers = user.getString("followers");
        String coolpys = user.getString("coolpys");
        
        int theme = applyBackground(user, themeLayout);
        // the name on the band reads on every theme, as on the Me tab's header
        nameView.setTextColor(getResources().getColor(PersonThemesActivity.wordsColor(theme)));
        
        // For example, username "user" and grouptitle "member" give "user[member]"; each count is
        // put above its label, such as "12" then a newline then the follower label.
        String name = username + "[" + grouptitle + "]";
        String followers_str = followers + "\n" + this.getResources().getString(R.string.follower);
        String fans_str = fans + "\n" + this.getResources().getString(R.string.fans);
        String views_str = views + "\n" + this.getResources().getString(R.string.views_sayed);
        String coolpys_str = coolpys + "\n" + this.getResources().getString(R.string.coolpys);
        // The avatar is fetched only when the URL is not the empty string.
        if (!"".equals(avatarUrl)) {
        	appState.imageLoader.showImage(avatarUrl, this.avatarView);
        }
        this.nameView.setText(name);
        this.contentFollowersText.setText(followers_str);
        this.contentFansText.setText(fans_str);
        this.contentViewsText.setText(views_str);
        this.contentCoolpysText.setText(coolpys_str);

		// All counters and both icons share the one clickListener, which tells the views apart by
		// itself.
		this.contentFollowersText.setOnClickListener(clickListener);
		this.contentFansText.setOnClickListener(clickListener);
		this.contentViewsText.setOnClickListener(clickListener);
		this.contentCoolpysText.setOnClickListener(clickListener);
		this.mutualIcon.setOnClickListener(clickListener);
		this.followersIcon.setOnClickListener(clickListener);
        // Only "0" and "1" change the icon; any other value leaves its current background.
        if (this.mutual.equals("0")) {
        	this.contentMutualIcon.setBackgroundResource(R.drawable.button_noaddlike);
        }
        if (this.mutual.equals("1")) {
        	this.contentMutualIcon.setBackgroundResource(R.drawable.button_addlike);
        }
    }


    @Override
    public void onResult(String result) {
    	// Logs the whole raw response.
    	Log.i("FansInfomation", "ParseDataSuccess: response:" + result);
    	JSONObject responseJson;
		try {
			responseJson = new JSONObject(result);
			// "result", "data" and every field read with getString are required; a missing one
			// throws JSONException and ends in message 202.
			String resultinfo = responseJson.getString("result");
			JSONObject dataJson = responseJson.getJSONObject("data");
			String targetId = dataJson.getString("uid");
			String avatar = dataJson.getString("avatar");
			String authorName = dataJson.getString("username");
			String groupTitle = dataJson.getString("grouptitle");
			String viewnum = dataJson.getString("views");
			mutual = dataJson.getString("mutual");
			String fans = dataJson.getString("fans");
			String followers = dataJson.getString("followers");
			String coolpysum = dataJson.getString("coolpys");
			
			JSONObject threadlist = dataJson.getJSONObject("threadlist");
			JSONArray list = threadlist.getJSONArray("list");
			
			//当前主页总页数
			int pageTotal = threadlist.getInt("count");
			// optString with a "0" default, so a reply without bgvalue still parses and later
			// falls back to theme 0.
			String bgvalue = dataJson.optString("bgvalue", "0");
			
			// userBundle is filled before the result code is checked, so even a reply reporting an
			// error overwrites the stored user fields.
			userBundle.putString("uid", targetId);
			userBundle.putString("avatar", avatar);
			userBundle.putString("username", authorName);
			userBundle.putString("grouptitle", groupTitle);
			userBundle.putString("views", viewnum);
			userBundle.putString("mutual", mutual);
			userBundle.putString("fans", fans);
			userBundle.putString("followers", followers);
			userBundle.putString("coolpys", coolpysum);
			userBundle.putString("bgvalue", bgvalue);
			
			// A result of "0" sends 50002 and "-1" sends 203; any other result appends the posts,
			// but only when the list is non-empty.
			if (resultinfo.equals("0")) {
				CoolYouUtils.sendMessageWhat(loadHandler, 50002);
			} else if (resultinfo.equals("-1")) {
				CoolYouUtils.sendMessageWhat(loadHandler, 203);
			} else if (list.length() != 0) {
				for (int i = 0, len=list.length(); i < len; i++) {
					JSONObject lis = list.getJSONObject(i);
					
					HotPostInfo post = new HotPostInfo();
					
					post.username = lis.getString("author");// 用户名
					post.uid = lis.getString("authorid");// uid
					post.tid = lis.getString("tid");// 帖子ID
					post.views = lis.getString("views");// 查看
					post.replies = lis.getString("replies");// 回复
					post.recommend_add = lis.getString("recommend_add");// 喜爱
					post.message = lis.getString("message");// 内容
					post.subject = lis.getString("subject");// 主题
					post.dateline = lis.getString("dateline");// 发表时间
					post.authorimg = lis.getString("authorimg");// 作者头像
					post.attachmentimg_1 = lis.getString("attachmentimg_1");// 图片1
					post.attachmentimg_2 = lis.getString("attachmentimg_2");// 图片2
					post.thread_url = lis.getString("thread_url");
					
					// Each post carries the page total from "count"; showPosts reads it back from
					// the first post to set pageCount.
					post.page_total = String.valueOf(pageTotal);
						
					postItems.add(post);
				}
			}
			// Sent after every branch that parsed without an exception, so a "0" or "-1" reply
			// posts two messages: 50002 or 203, then 200.
			CoolYouUtils.sendMessageWhat(loadHandler, 200);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure sends 202, the same code that onError uses.
			CoolYouUtils.sendMessageWhat(loadHandler, 202);
		}
   	
    }
    
    /**
     * 加载贴子列表
     */
    public void showPosts(ArrayList<HotPostInfo> posts, Bundle user) {
        // Fills the list header band from the same bundle keys that bindUser reads for the content
        // band.
        this.avatarUrl = user.getString("avatar");
        this.username = user.getString("username");
        this.mutual = user.getString("mutual");
        String grouptitle = user.getString("grouptitle");
        String views = user.getString("views");
        String fans = user.getString("fans");
        String followers = user.getString("followers");
        String coolpys = user.getString("coolpys");
        
        String name = username + "[" + grouptitle + "]";
        String followers_str = followers + "\n" + this.getResources().getString(R.string.follower);
        String fans_str = fans + "\n" + this.getResources().getString(R.string.fans);
        String views_str = views + "\n" + this.getResources().getString(R.string.views_sayed);
        String coolpys_str = coolpys + "\n" + this.getResources().getString(R.string.coolpys);
        if (!"".equals(avatarUrl)) {
        	appState.imageLoader.showImage(avatarUrl, this.headerAvatarImage);
        }
        this.headerNameText.setText(name);
        this.followersText.setText(followers_str);
        this.fansText.setText(fans_str);
        this.viewsText.setText(views_str);
        this.coolpysText.setText(coolpys_str);
        
        // The theme index returned here is not used, and the header name keeps its existing
        // colour.
        applyBackground(user, this.headerBgLayout);
        if (this.mutual.equals("0")) {
        	this.headerMutualIcon.setBackgroundResource(R.drawable.button_noaddlike);
        }
        if (this.mutual.equals("1")) {
        	this.headerMutualIcon.setBackgroundResource(R.drawable.button_addlike);
        }
        
        // The list container is created lazily on the first call.
        if(postList == null){
        	 this.postList = new HotPostInfoList();
        }
		// When the inner list is null, as it is after onDestroy, the whole update is skipped,
		// including stopping the refresh indicators.
		if(this.postList.hotPostInfoList != null){
			if (posts != null){

				// Loading page 1 replaces the list, and the adapter is told right away so it does
				// not keep drawing rows that were removed.
				if( this.curPage == 1 ){
					this.postList.hotPostInfoList.clear();
					if(this.adapter != null){
						adapter.notifyDataSetChanged();
					}
				}
				
				// pageCount comes from the first new post's page_total, for example "3" gives 3
				// pages.
				this.pageCount = Integer.valueOf(posts.get(0).page_total);
				this.postList.setPageSize(pageCount);
				// A post is appended only when no stored post has the same tid; with stored tids A
				// and B, incoming B and C add only C.
				if (this.postList.hotPostInfoList.size() > 0) {
					for (int i = 0; i < posts.size(); i++) {
						boolean isRepeat = true;
						for (int j = 0; j < this.postList.hotPostInfoList.size(); j++) {
							if (this.postList.hotPostInfoList.get(j).tid.equals(posts.get(i).tid)) {
								isRepeat = false;
							}
						}
						if (isRepeat) {
							this.postList.hotPostInfoList.add(posts.get(i));
						}
					}
				} else {
					this.postList.hotPostInfoList.addAll(posts);
				}
				
				// Records which page the list now holds, so the values read back below match this
				// load.
				this.postList.curPageSize = this.curPage;
				
				this.setLoadingState(true);
			}
			
			// Both values are read back from postList, so when posts is null they keep whatever
			// postList last stored.
			this.pageCount = this.postList.getPageSize();
			this.curPage = this.postList.curPageSize;
			
	        // 设置内容
	        if(adapter == null){
	        	// On the first call the adapter is built over the live list; later calls hand it
	        	// the same list and ask it to redraw.
	        	adapter = new HotPostAdapter(this, this.postList.hotPostInfoList, this.handler);
	        	this.listView.setAdapter(adapter);
	        }else{
	        	adapter.setPosts(this.postList.hotPostInfoList);
	        	adapter.notifyDataSetChanged();
	        }
        
			// 提示此列表全部加载结束
			if (this.pageCount <= 1 || this.curPage >= this.pageCount) {
				this.showFooterEnd();
			}
			
			listView.setLoadStatus(LoadState.SUCCESS);

			//下拉刷新header view 
			this.stopRefreshing();
		}
    }

    /**
	 * 设置加载状态，没有加载成功就显示retry
	 */
    public void setLoadingState(boolean isSuccess) {
    	// Either way the loading spinner goes away; a failure leaves the retry layout showing so
    	// the user can tap to reload.
    	if (isSuccess) {
        	this.loadingLayout.setVisibility(View.GONE);
        	this.retryLayout.setVisibility(View.GONE);
    	} else {
			this.loadingLayout.setVisibility(View.GONE);
			this.retryLayout.setVisibility(View.VISIBLE);
    	}
    }


    @Override
    public void onLoginDone() {
    }

    @Override
	public void onMenuClick() {
		// After the title bar's own handling, the list jumps back to its top row.
		super.onMenuClick();
		// 回到顶部
		this.listView.setSelection(0);
	}
    
    /**
     * 执行AsyncTask,加载数据
     */
    public void fetchData() {
		// When offline no task is started and the retry layout is shown instead.
		if (this.appState.isNetworkAvailable()) {
			// A task that has not been cancelled yet is cancelled before the new one starts, so a
			// late reply from the old request does not mix with the new one.
			if (this.loadTask != null) {
				if (!this.loadTask.isCancelled()) {
					this.loadTask.cancel(true);
					this.loadTask = null;
				}
			}
			this.loadTask = new LoadUserSpaceTask(this);
			this.loadTask.execute();
		} else {
			showError();
		}
	}
    
	/**
	 * 界面显示异常
	 */
    public void showError() {
    	this.loadingLayout.setVisibility(View.GONE);
    	this.retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
    	// Reports a failed request with 202, the code also used when the JSON cannot be parsed.
    	CoolYouUtils.sendMessageWhat(loadHandler, 202);
    }

    /**
     * 初始化listview header,添加listener
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the views, the list header and footer, and loadHandler all exist
        // before showLoadingAndFetch starts the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_space_activity);
        super.initTitleBar();
        titleBar.setTitleText(getResources().getString(R.string.see_user_title));
        
        this.appContext = AppState.getApplicationContext();
        this.appState = AppState.getInstance();
        this.activity = this;
        
        Intent intent = this.getIntent();
        // getStringExtra gives null when the launching Intent has no "uid" extra.
        this.uid = intent.getStringExtra("uid");
        
        // 用户头像融合图
        this.headerView = (LinearLayout) this.getLayoutInflater().inflate(R.layout.header_userbackground, null);
        this.headerBgLayout = (LinearLayout)this.headerView.findViewById(R.id.userBackground);
        this.headerAvatarImage = (ImageView) this.headerView.findViewById(R.id.userAvatarImage);
        this.headerNameText = (TextView) this.headerView.findViewById(R.id.userNameText);
        this.headerMutualIcon = (ImageView) this.headerView.findViewById(R.id.userMutualIcon);
        this.moreIcon = (ImageView) this.headerView.findViewById(R.id.userMoreIcon);
        this.followersText = (TextView) this.headerView.findViewById(R.id.userFollowersText);
        this.fansText = (TextView) this.headerView.findViewById(R.id.userFansText);
        this.viewsText = (TextView) this.headerView.findViewById(R.id.userViewsText);
        this.coolpysText = (TextView) this.headerView.findViewById(R.id.userCoolpysText);

        this.headerTitle = (TextView) this.findViewById(R.id.header_title);
        // The header title is set to the about-us string resource.
        this.headerTitle.setText(R.string.txt_about_us);
        
        this.loadingGif = (GifView) this.findViewById(R.id.app_loading_anim);
        this.loadingGif.setMovieResource(R.raw.movie_loading_wait);

        // 列表
        this.listView = (XListView) this.findViewById(R.id.user_space_list);
        // Pull-up loading is turned off on the list itself; more pages go through onLoadMore,
        // which this class registers as the XListView listener.
        this.listView.setPullLoadEnable(false);
        this.listView.setXListViewListener(this);
		this.listView.addHeaderView(headerView);
		
        this.loadingLayout = (LinearLayout) this.findViewById(R.id.user_space_loading);
        this.contentLayout = (LinearLayout) this.findViewById(R.id.profile_content);
        this.themeLayout = (LinearLayout) this.contentLayout.findViewById(R.id.theme_background);
        
        this.retryLayout = (LinearLayout) this.findViewById(R.id.user_space_retry);
        // Tapping the retry layout goes to FansInfoClickListener, which is handed this activity.
        this.retryLayout.setOnClickListener(new FansInfoClickListener(this));
        
        // 上拉加载更多布局
    	this.footerLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.listview_footer, null);
    	this.footerGif = (GifView) this.footerLayout.findViewById(R.id.app_loading_anim_more);
    	this.footerGif.setMovieResource(R.raw.movie_loading_normal);
    	this.footerText = (TextView) this.footerLayout.findViewById(R.id.txt);
    	
    	this.handler = new ActivityMessageHandler(this);
    	
        headerAvatarImage = (ImageView) this.findViewById(R.id.userAvatarImage);
        headerNameText = (TextView) this.findViewById(R.id.userNameText);
        followersText = (TextView) this.findViewById(R.id.userFollowersText);
        fansText = (TextView) this.findViewById(R.id.userFansText);
        viewsText = (TextView) this.findViewById(R.id.userViewsText);
        coolpysText = (TextView) this.findViewById(R.id.userCoolpysText);
        this.contentMutualIcon = (ImageView) this.findViewById(R.id.MutualIcon);

		this.followersText.setOnClickListener(clickListener);
		this.fansText.setOnClickListener(clickListener);
		this.viewsText.setOnClickListener(clickListener);
		this.coolpysText.setOnClickListener(clickListener);
		this.contentMutualIcon.setOnClickListener(clickListener);
		this.headerMutualIcon.setOnClickListener(clickListener);
        this.moreIcon.setOnClickListener(clickListener);
		
        // The footer is built above and added here; showFooterEnd and showFooterLoading switch its
        // text and animation.
        this.listView.addFooterView(footerLayout);
	    this.listView.setOnScrollListener(new FansInfoScrollListener(this));
		
        // Created before the fetch below, because onResult and onError post their codes to it.
        this.loadHandler = new FansInfoHandler(this);
        
        this.showLoadingAndFetch();
    }

    /**
     * Activity生命周期结束，回收bitmap等资源
     */
    @Override
    protected void onDestroy() {
	    super.onDestroy();
	    // The load task is cancelled so it does not finish into a destroyed activity.
	    if (this.loadTask != null) {
		    this.loadTask.cancel(true);
		    this.loadTask = null;
	    }
	    // Drops any queued outcome codes so none is handled after destroy.
	    if (this.loadHandler != null) {
		    this.loadHandler.removeCallbacksAndMessages(null);
	    }
	    if(this.adapter != null){
		    adapter.recycleBitmaps();
			this.adapter = null;
		}
		// Clearing the list and setting it to null makes any later showPosts call skip its update.
		if (this.postList != null && this.postList.hotPostInfoList != null) {
			this.postList.hotPostInfoList.clear();
			this.postList.hotPostInfoList = null;
		}
		if (this.handler != null) {
		    this.handler.removeCallbacksAndMessages(null);
		    this.handler.release();
		}
    }
			
    @Override
    public void onLoadMore() {
    	// Checked once and reused for both the guard and the toast.
    	boolean isNetworkAvailable = this.appState.isNetworkAvailable();
		// For example, with curPage 2 and pageCount 3 a load goes ahead; with curPage 3, a single
		// page, or no network it only stops the indicators.
		if (curPage >= pageCount || pageCount==1 || !isNetworkAvailable) {
			this.stopRefreshing();
			if (!isNetworkAvailable) {
				AppUtils.showToastById(this, R.string.txt_network_null);
			}
			return;
		}
		
		if (hasMore) {
	    	this.showFooterLoading();
	    	// curPage is advanced before the fetch, so the request and the later showPosts see the
	    	// next page number.
	    	curPage ++;
	        this.fetchData();
		}
    }

    @Override
    public void onRefresh() {
    	boolean isNetworkAvailable = this.appState.isNetworkAvailable();
		// The refresh needs hasMore or more than one page, plus a network; the time check passes
		// whenever the clock has moved on since the last refresh.
		if ((hasMore || pageCount > 1) && isNetworkAvailable && (System.currentTimeMillis() - this.lastRefreshTime > 0)) {
			this.lastRefreshTime = System.currentTimeMillis();
			// Old posts are dropped and curPage is reset to 1, so the reply replaces the list
			// rather than appending to it.
			if (this.postList != null) {
		    	this.postList.hotPostInfoList.clear();
			}
			this.curPage = 1;
	        this.fetchData();
	        hasMore = false;
	        this.listView.startRefresh();
		} else {
	    	// A refused refresh shows the end footer and stops the indicators, with a toast only
	    	// when the cause is no network.
	    	this.showFooterEnd();
            this.stopRefreshing();
			if (!isNetworkAvailable) {
				AppUtils.showToastById(this, R.string.txt_network_null);
			}
		}
    }


	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this listener
	 * already exists when onCreate and bindUser attach it.
	 */
	View.OnClickListener clickListener =new FansInfoMenuClickListener(FansInfomationActivity.this);
	
}
