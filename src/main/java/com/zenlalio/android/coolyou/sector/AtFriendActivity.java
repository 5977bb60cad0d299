/*
 * Lets the user pick friends to mention with @, showing recently picked friends first and merging
 * server pages into one list. onCreate reads the cached recent list stored in AppState under
 * cacheKey, clears its flags, wires the views and calls showLoading, which starts a
 * LoadFriendsTask. Results come back through applyFriendList or appendFriendList, which merge new
 * names into friendInfoList without duplicates and hand it to a FriendAdapter. curPage,
 * totalPages, canLoadMore and reloading are paging state shared with onLoadMore and onRefresh.
 * mergeSelected writes selections back into the cache, and buildAtText turns a list into mention
 * text.
 */
package com.zenlalio.android.coolyou.sector;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.AtFriendItem;
import com.zenlalio.android.coolyou.entity.FriendHandler;
import com.zenlalio.android.coolyou.entity.myFriendinfoList;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class AtFriendActivity extends BaseActivity implements PullRefreshListener
{
	private TitleBar titleBar;
	public Context context;
	public ArrayList<AtFriendItem> selectedFriends;
	public Set<String> selectedNames;
	/**
	 * AppState key under which the recent list is read in onCreate and written by mergeSelected.
	 */
	private String cacheKey = "mycontactlist";
	public AppState appState;
	EditText searchInput;
	XListView listView;
	FriendAdapter adapter;
	/**
	 * 1-based page number; onLoadMore advances it and onRefresh resets it to 1.
	 */
	int curPage = 1;
	private int totalPages = 1;
	/**
	 * onRefresh clears this while its reload is pending, and the apply and append methods set it
	 * again, so onLoadMore does not advance the page in between.
	 */
	boolean canLoadMore = true;
	boolean reloading;
	private long lastRefreshTime;
	public ArrayList<AtFriendItem> cachedFriends;
	public StringBuilder builder = null;
	private ImageView clearButton;
	public String text = null;
	private String refreshTime;
	private LinearLayout footerView;
	private TextView footerText;
	FriendHandler handler;
	/**
	 * Not read in this class; the pageSize parameters of the apply and append methods shadow it.
	 */
	static int pageSize = 10;
	private int selectedCount = 0;
	private boolean showCheckbox;
	private myFriendinfoList friendInfoList;
	static final String atUserUrl = CoolYouUtils.getBbsUrl()
			+ "apkapi/getatuser_new.php";
	private GifView loadingGif;
	LinearLayout loadingLayout;
	private TextView emptyHint;
	LinearLayout errorLayout;
	LinearLayout emptyLayout;
	LinearLayout bottomBar;
	private LoadFriendsTask loadTask;
	String keyword = null;
	TextView statusText;
	private ActivityHandler uiHandler = null;
	FriendListLoader dataLoader;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_friend_activity_0003);
		initTitleBar();
		appState = AppState.getInstance();
		context = this;
		statusText = (TextView) findViewById(R.id.friendbottomlayout);
		// 获取cache
		Serializable cachedFriendObj = appState.readObject(cacheKey);
		// Anything other than an ArrayList under the key, or nothing at all, starts an empty
		// recent list.
		if (cachedFriendObj != null && cachedFriendObj instanceof ArrayList)
		{
			cachedFriends = (ArrayList<AtFriendItem>) cachedFriendObj;
		} else
		{
			cachedFriends = new ArrayList<AtFriendItem>();
		}

		// selectedCount is the number of cached entries; appendFriendList and FriendAdapter
		// receive it as the count of leading recent entries.
		selectedCount = cachedFriends.size();
		for (int i = 0; i < selectedCount; i++)
		{
			// Cached items come back unselected and with isLineVisible off, so earlier screen
			// state does not carry over.
			cachedFriends.get(i).isSelect = false;
			cachedFriends.get(i).isLineVisible = false;
		}

		clearButton = (ImageView) findViewById(R.id.search_button);
		searchInput = (EditText) findViewById(R.id.search_text);
		clearButton.setOnClickListener(new AtFriendSearchClickListener(this));

		appState = AppState.getInstance();
		handler = new FriendHandler(this);
		listView = (XListView) findViewById(R.id.mythread_list);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(new AtFriendScrollListener(this));
		// 底部栏
		footerView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.post_final_activity_004e, null);
		loadingGif = (GifView) footerView.findViewById(R.id.loadingImage);
		loadingGif.setMovieResource(R.raw.kupai_special_activity_0000);
		footerText = (TextView) footerView.findViewById(R.id.loadingText);

		emptyHint = (TextView) findViewById(R.id.reloading_nodata_tip);
		// loadingLayout加载状态
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		GifView loadingImage = (GifView) findViewById(R.id.at_gif);
		loadingImage.setMovieResource(R.raw.kupai_special_activity_0002);

		errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		errorLayout.setOnClickListener(new FriendOnClickListener(this));
		// The footer is added here, before the apply and append methods set any adapter.
		listView.addFooterView(footerView);
		bottomBar = (LinearLayout) findViewById(R.id.bottomBar);

		uiHandler = new ActivityHandler(this);

		showLoading();
	}

	private void initTitleBar(){
		titleBar = (TitleBar) findViewById(R.id.addfriends_titlebar);  
		titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.at_friend_activity_012b)); 
		titleBar.setTitleText(getResources().getString(R.string.at_friend_activity_0277));
		titleBar.setTitleBarIconLister(new AtFriendCallbackImpl(this)); 
	}
	final void showLoading()
	{
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		fetchFriends(false);
		// fetchFriends only shows a toast when offline, so the offline case switches straight to
		// the error layout, which has a FriendOnClickListener attached.
		if (!appState.isNetworkAvailable())
			showList(false);
	}

	private void showFooterLoading()
	{
		footerView.setVisibility(View.VISIBLE);
		loadingGif.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.post_final_activity_001e));
	}

	private void showFooterEnd()
	{
		footerView.setVisibility(View.VISIBLE);
		loadingGif.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText(getString(R.string.post_final_activity_014e));
	}

	/**
	 * Stops both the refresh header and the load-more footer, then stamps the time from
	 * getCurrentTimeGmt8 as the last refresh time.
	 */
	private void finishRefresh()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		refreshTime = CoolYouUtils.getCurrentTimeGmt8();
		listView.setRefreshTime(refreshTime);
	}

	private void hideFooter()
	{
		footerView.setVisibility(View.GONE);
		loadingGif.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
	}

	public String buildAtText(ArrayList<AtFriendItem> customList)
	{
		Iterator<AtFriendItem> tempIterator = customList.iterator();
		String text = "";
		while (tempIterator.hasNext())
		{
			String tempText = "@" + ((AtFriendItem) tempIterator.next()).Friendname
					+ " ";
			text += tempText;
			Log.e("frname", text);
		}

		return text;
	}

	/**
	 * Prepends to the recent list the adapter's selections that are not already cached, then saves
	 * it. When the list holds exactly five entries, each insert drops the last one, so it stays at
	 * five; below five it grows. Example: cache [A,B,C,D,E] and selections [B,F,G] drop B as
	 * already cached, then F gives [F,A,B,C,D] and G gives [G,F,A,B,C].
	 */
	public void mergeSelected()
	{
		ArrayList<AtFriendItem> selectedList = new ArrayList<AtFriendItem>();

		if (adapter != null)
		{
			selectedList.addAll(adapter.getSelectedItems());
		}
		if (selectedList != null)
		{
			if (cachedFriends != null)
			{
				for (int i = 0; i < cachedFriends.size(); i++)
				{
					for (int j = 0; j < selectedList.size(); j++)
					{
						if (selectedList.get(j).Friendname.equals(cachedFriends
								.get(i).Friendname))
						{
							selectedList.remove(j);
							break;
						}
					}
				}
				for (int i = 0; i < selectedList.size(); i++)
				{
					if (cachedFriends.size() == 5)
					{
						cachedFriends.add(0, selectedList.get(i));
						cachedFriends.remove(cachedFriends.size() - 1);
					} else
					{
						cachedFriends.add(0, selectedList.get(i));
					}
				}
			}
			saveFriendCache(cachedFriends, cacheKey);
		}
	}

	/**
	 * Applies a page with the selection checkboxes enabled; the pageSize parameter is used as the
	 * total page count, not as a page length.
	 */
	public void applyFriendList(ArrayList<AtFriendItem> resultList, int pageSize)
	{
		showList(true);
		canLoadMore = true;
		showCheckbox = true;
		if (friendInfoList == null)
		{
			friendInfoList = new myFriendinfoList();
		}

		// 数据加载成功
		if (reloading)
		{
			// On a reload the list is replaced by this result, and the merge below then finds
			// every name already present and adds nothing.
			totalPages = pageSize;
			friendInfoList.setPageSize(totalPages);
			// 重新加载，先清空原先的数据
			friendInfoList.FriendInfoList.clear();

			friendInfoList.FriendInfoList.addAll(resultList);
		}

		if (resultList != null)
		{
			totalPages = pageSize;
			friendInfoList.setPageSize(totalPages);
			int flag = -1;

			if (friendInfoList.FriendInfoList != null)
			{

				if (friendInfoList.FriendInfoList.size() > 0)
				{
					// Adds each result whose Friendname is not yet in the list and keeps the
					// existing order; an empty list takes the whole result.
					for (int i = 0;i < resultList.size(); i++)
					{

						flag = -1;
						for (int j = 0; j < friendInfoList.FriendInfoList.size(); j++)
						{
							if (friendInfoList.FriendInfoList.get(j).Friendname
									.equals(resultList.get(i).Friendname))
							{
								flag = j;
								break;
							}
						}

						if (flag == -1)
						{
							friendInfoList.FriendInfoList.add(resultList.get(i));
						}
					}
				} else
				{
					friendInfoList.FriendInfoList.addAll(resultList);
				}
			}

			friendInfoList.curPageSize = curPage;
			// 剩余页数
			totalPages = friendInfoList.getPageSize();
			// 当前页数
			curPage = friendInfoList.curPageSize;

			if (friendInfoList.FriendInfoList != null)
				friendInfoList.FriendInfoList.get(0).isLineVisible = true;

			// The first result creates the adapter with uiHandler and the recent count; later
			// results swap its items and turn selection back on.
			if (adapter == null)
			{
				adapter = new FriendAdapter(this,
						friendInfoList.FriendInfoList, uiHandler, selectedCount,
						showCheckbox);
				listView.setAdapter(adapter);
			} else
			{
				adapter.setItems(friendInfoList.FriendInfoList);
				// 再次加载,设置可选择
				adapter.setSelectable(true);
				adapter.notifyDataSetChanged();
			}

			// 是否还有更多
			if (totalPages > 1 && curPage < totalPages)
			{

			} else
			{
				showFooterEnd();
			}

			// 设置状态
			listView.setLoadStatus(LoadState.SUCCESS);
			finishRefresh();
		}
	}

	public void saveFriendCache(ArrayList<AtFriendItem> resultList, String cacheKey)
	{
		if (resultList != null)
		{
			appState.saveObject(resultList, cacheKey);
		}
	}

	/**
	 * true shows the list, hides the loading, error and empty layouts and drops any pending 50003
	 * message on handler; false hides loading and the list and shows the error layout.
	 */
	public void showList(boolean showList)
	{
		if (showList)
		{
			if (handler.hasMessages(50003))
				handler.removeMessages(50003);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else
		{
			loadingLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Works like showList, except that true does not make the list visible. false shows the empty
	 * layout, with hint text picked by status: 1 and 2 have their own strings, and other values
	 * keep the current hint.
	 */
	public void showStatus(boolean showList, int status)
	{
		if (showList)
		{
			if (handler.hasMessages(50003))
				handler.removeMessages(50003);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);

		} else
		{
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			if (status == 1)
				emptyHint.setText(R.string.at_friend_activity_0014);
			else if (status == 2)
				emptyHint.setText(R.string.at_friend_activity_0015);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies a page with checkboxes off and keeps recent friends at the top. Result names already
	 * in the cache are dropped, the rest are merged without duplicates, and on page 1 the cache
	 * goes in front. Example: cache [A,B], selectedCount 2 and result [B,C,D] give [C,D], then
	 * [A,B,C,D], and isLineVisible is set on A and on C, the first entry after the recent ones.
	 */
	public void appendFriendList(ArrayList<AtFriendItem> resultList, int pageSize)
	{
		showList(true);
		statusText.setText(getResources().getString(R.string.at_friend_activity_0018));
		canLoadMore = true;
		showCheckbox = false;

		if (friendInfoList == null)
		{
			friendInfoList = new myFriendinfoList();
		}

		if (friendInfoList.FriendInfoList != null)
		{

			if (resultList != null)
			{
				totalPages = pageSize;
				friendInfoList.setPageSize(totalPages);

				int flag = -1;
				// 去掉缓存中已存在的用户
				if (cachedFriends != null)
				{
					for (int i = 0; i < cachedFriends.size(); i++)
					{
						for (int j = 0; j < resultList.size(); j++)
						{
							if (resultList.get(j).Friendname
									.equals(cachedFriends.get(i).Friendname))
							{
								resultList.remove(j);
								break;
							}
						}

					}
				}
				if (friendInfoList.FriendInfoList.size() > 0)
				{

					// Clears isLineVisible everywhere, so only the entries marked further down
					// carry it.
					for (int k = 0; k < friendInfoList.FriendInfoList.size(); k++)
					{
						friendInfoList.FriendInfoList.get(k).isLineVisible = false;
					}
					for (int i = 0;i < resultList.size(); i++)
					{

						flag = -1;
						for (int j = 0; j < friendInfoList.FriendInfoList.size(); j++)
						{
							if (friendInfoList.FriendInfoList.get(j).Friendname
									.equals(resultList.get(i).Friendname))
							{
								// 如果 resultList 的第 i 项在原来的列表中出现，则把flag置为j
								flag = j;
								break;
							}
						}
						if (flag == -1)
						{
							friendInfoList.FriendInfoList.add(resultList.get(i));
						}
					}
				} else
				{
					friendInfoList.FriendInfoList.addAll(resultList);
				}

				if (cachedFriends != null)
				{
					// 第一页,加入已选的联系人
					if (curPage == 1)
					{
						friendInfoList.FriendInfoList.addAll(0, cachedFriends);
					}
					// The size check keeps get(selectedCount) inside the list when there are no
					// entries beyond the recent ones.
					if (friendInfoList.FriendInfoList.size() > selectedCount)
						friendInfoList.FriendInfoList.get(selectedCount).isLineVisible = true;
					friendInfoList.FriendInfoList.get(0).isLineVisible = true;
				}

				friendInfoList.curPageSize = curPage;
			}

			// 剩余页数
			totalPages = friendInfoList.getPageSize();
			// 当前页数
			curPage = friendInfoList.curPageSize;

			// Entries the adapter reports as selected get isSelect set again on the merged list,
			// matched by Friendname, so selections survive the item swap below.
			if (adapter != null)
			{
				selectedFriends = adapter.getSelectedItems();

				for (AtFriendItem items : selectedFriends)
				{

					for (int i = 0; i < friendInfoList.FriendInfoList.size(); i++)
					{
						if (items.Friendname
								.equals(friendInfoList.FriendInfoList.get(i).Friendname))
						{
							friendInfoList.FriendInfoList.get(i).isSelect = true;
							break;
						}
					}

				}
			}
			if (adapter == null)
			{
				adapter = new FriendAdapter(this,
						friendInfoList.FriendInfoList, uiHandler, selectedCount,
						showCheckbox);
				listView.setAdapter(adapter);
			} else
			{

				adapter.setDisplayMode(selectedCount);
				adapter.setItems(friendInfoList.FriendInfoList);
				// 再次加载,设置可选择
				adapter.setSelectable(false);
				adapter.notifyDataSetChanged();
			}

			// 是否还有更多
			if (totalPages > 1 && curPage < totalPages)
			{

			} else
			{
				showFooterEnd();
			}
			finishRefresh();
		}
	}

	/**
	 * Cancels the previous LoadFriendsTask, if any, before starting a new one; when offline it
	 * starts nothing and only shows a toast.
	 */
	public void fetchFriends(boolean fetchMode)
	{
		boolean isNetAvailable = appState.isNetworkAvailable();
		if (isNetAvailable)
		{
			if (loadTask != null && !loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = null;
			}
			loadTask = new LoadFriendsTask(this);
			loadTask.execute();
		}
		if (!isNetAvailable)
			AppUtils.showToastById(this, R.string.send_action_listener_017d);
	}

	/**
	 * Stops without fetching when the last page is reached, there is only one page, or the network
	 * is down: with curPage 2 and totalPages 2 it only ends the refresh indicators. Otherwise,
	 * unless a refresh has cleared canLoadMore, it shows the footer spinner, advances curPage and
	 * fetches.
	 */
	@Override
	public void onLoadMore()
	{
		reloading = false;
		boolean isNetAvailable = appState.isNetworkAvailable();
		if (curPage >= totalPages || totalPages == 1 || !isNetAvailable)
		{
			finishRefresh();
			if (!isNetAvailable)
				AppUtils.showToastById(this, R.string.send_action_listener_017d);
			return;
		}

		// 可以继续加载时，显示加载提示
		if (canLoadMore)
		{
			showFooterLoading();
			curPage++;
			fetchFriends(true);
		}
	}

	/**
	 * Reloads from page 1 after clearing the current list and blocks load-more until the result
	 * arrives. When neither canLoadMore nor more than one page holds, or when offline, it shows
	 * the end footer instead.
	 */
	@Override
	public void onRefresh()
	{
		hideFooter();
		boolean isNetAvailable = appState.isNetworkAvailable();
		if ((canLoadMore || totalPages > 1) && isNetAvailable
				&& (System.currentTimeMillis() - lastRefreshTime) > 0)
		{
			lastRefreshTime = System.currentTimeMillis();

			if (friendInfoList != null)
				friendInfoList.FriendInfoList.clear();

			curPage = 1;
			fetchFriends(true);
			canLoadMore = false;
			listView.startRefresh();
		} else
		{
			showFooterEnd();
			finishRefresh();
			if (!isNetAvailable)
				AppUtils.showToastById(this, R.string.send_action_listener_017d);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// Removing every callback and message keeps work queued on uiHandler, which FriendAdapter
		// also holds, from reaching the destroyed activity.
		super.onDestroy();
		if (uiHandler != null)
		{
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
	}
}
