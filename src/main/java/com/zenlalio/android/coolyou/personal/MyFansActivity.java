/*
 * Shows a paged list of users (followed users, followers or profile visitors, chosen by the "type"
 * extra) fetched from a server endpoint. onCreate picks the request URL, title and list type, and
 * showLoading then calls loadData, which starts a FansLoadTask. Results come back through onResult
 * and onError, which only post a code (200–203) to FansHandler. showFriends merges the parsed
 * users into friendInfo.FriendInfoList, feeds FansListAdapter and sets the footer. Pull-to-refresh
 * and load-more change currentPage and totalPage before calling loadData again, and canLoadMore
 * stops a load-more from starting while a refresh is pending.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.entity.AtFriendItem;
import com.zenlalio.android.coolyou.entity.myFriendinfoList;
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

public class MyFansActivity extends TitleBarActivity implements ResultCallback, PullRefreshListener {

    private XListView listView;

    public AppState appState;

    private FansListAdapter adapter;

    RequestHelper helper;

    String uid;

    private myFriendinfoList friendInfo;

    /**
     * Users parsed from responses; onResult appends to it and only onRefresh clears it, so on
     * load-more it keeps earlier pages and showFriends skips names already shown.
     */
    public ArrayList<AtFriendItem> friendList = new ArrayList<AtFriendItem>();

    private LinearLayout footerView;

    private TextView footerText;

    private TextView headerText;

    private GifView footerGif;

    /**
     * Set to false by onRefresh once its request has started and back to true by showFriends;
     * onLoadMore requests the next page only while it is true.
     */
    boolean canLoadMore = true;

    static int pageSize = 10;

    /**
     * Defaults to the follow list; onCreate replaces it when the "type" extra matches one of the
     * three known values.
     */
    String requestUrl = CoolYouUtils.getBbsUrl() + "apkapi/home.php?mod=follow&op=followerlist";

    private FansLoadTask loadTask;

    private LinearLayout loadingLayout, errorLayout, emptyLayout;

    private GifView loadingGif;

    /**
     * "0" for followed users, "1" for followers, "2" for visitors; handed to FansListAdapter so it
     * can render rows per list kind.
     */
    private String listType = "0";

    int currentPage = 1;

    /**
     * Taken from the response's "count" field through the first parsed item, so it is the page
     * count the server reports, not a value computed from pageSize.
     */
    private int totalPage = 1;

    /**
     * Starts at 0, so the first refresh always passes the elapsed-time check in onRefresh.
     */
    private long lastRefreshMillis;

    private String refreshTime;

    private FansHandler handler = null;

    /**
     * Read from the "myinfo" extra, which reads as false when absent, and passed to the adapter.
     */
    private Boolean isMyInfo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_my_fans);
        super.initTitleBar();

        headerText = (TextView) findViewById(R.id.firstline);

        Intent intent = this.getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("type");
            uid = intent.getStringExtra("uid");
            isMyInfo = intent.getBooleanExtra("myinfo", false);
            // The three checks are independent; a type matching none of them keeps the default
            // follow-list URL and listType "0" without setting a title.
            if (type.equals("myguanzhu")) {
                listType = "0";
                requestUrl = CoolYouUtils.getBbsUrl() + "apkapi/home.php?mod=follow&op=followerlist";
                titleBar.setTitleText(getResources().getString(R.string.me_guanzhu));
                headerText.setText(R.string.guan_zhu);
            }
            if (type.equals("myfans")) {
                listType = "1";
                requestUrl = CoolYouUtils.getBbsUrl() + "apkapi/home.php?mod=follow&op=fanslist";
                titleBar.setTitleText(getResources().getString(R.string.me_fans));
                headerText.setText(R.string.guan_zhu_me);
            }
            if (type.equals("myvisitor")) {
                listType = "2";
                requestUrl = CoolYouUtils.getBbsUrl() + "apkapi/home.php?mod=spacecp&op=visitors";
                titleBar.setTitleText(getResources().getString(R.string.me_visitor));
                headerText.setText(R.string.fang_wen_me);
            }
        }

        appState = AppState.getInstance();

        loadingGif = (GifView) findViewById(R.id.loading);
        loadingGif.setMovieResource(R.drawable.loading);
        listView = (XListView) findViewById(R.id.fans_list);
        // The list's built-in load-more is off; paging progress is shown through footerView, added
        // below.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(new FansScrollListener(this));

        footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.pull_to_refresh_footer, null);
        footerGif = (GifView) footerView.findViewById(R.id.spin);
        footerGif.setMovieResource(R.drawable.feeddetail_more_loading);
        footerText = (TextView) footerView.findViewById(R.id.datetime);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        emptyLayout.setOnClickListener(new FansRefreshClickListener(this));
        errorLayout.setOnClickListener(new MyFansClickListener(this));
        listView.addFooterView(footerView);
        handler = new FansHandler(this);
        // Starts the first request right away, with the full-screen loading layout showing.
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops queued result codes so FansHandler does not update views of a destroyed activity.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadMore() {

        boolean isOnline = appState.isNetworkAvailable();
        // Stops without a request on the last page, when there is only one page, or when offline.
        // Example: totalPage 3 and currentPage 3 ends the spinner and leaves currentPage at 3.
        if (currentPage >= totalPage || totalPage == 1 || !isOnline) {
            finishListLoading();
            if (!isOnline) {
                AppUtils.showToastById(MyFansActivity.this, R.string.network_connect_error);
            }
            return;
        }
        if (canLoadMore) {
            showFooterLoading();
            // Advanced before loadData; showFriends later copies currentPage into
            // friendInfo.curPageSize.
            currentPage += 1;
            loadData();
        }

    }

    @Override
    public void onRefresh() {
        hideFooter();
        boolean isOnline = appState.isNetworkAvailable();
        // Refresh is refused when the single page is already being reloaded (canLoadMore false
        // with totalPage at most 1), when offline, or when no millisecond has passed since the
        // last accepted refresh.
        if ((canLoadMore == false && (totalPage <= 1)) || !isOnline
                || System.currentTimeMillis() - lastRefreshMillis <= 0L) {
            showFooterNoMore();
            finishListLoading();
            if (!isOnline) {
                AppUtils.showToastById(MyFansActivity.this, R.string.network_connect_error);
            }

        } else {
            lastRefreshMillis = System.currentTimeMillis();
            // Both the raw list and the adapter's backing list are emptied so the next response is
            // not merged with rows from the old data, and the adapter is notified at once so the
            // stale rows vanish.
            if (friendList != null) {
                friendList.clear();
            }
            if (friendInfo != null && friendInfo.FriendInfoList != null) {
                friendInfo.FriendInfoList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            currentPage = 1;
            loadData();
            // Cleared only after loadData, so a load-more arriving before the response is ignored.
            canLoadMore = false;
            listView.showRefreshing();
        }
    }

    /**
     * Hides the error and empty layouts before showing the loader; used for the first load.
     */
    final void showLoading() {
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadData();
    }

    private void showFooterLoading() {
        footerView.setVisibility(View.VISIBLE);
        footerGif.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(getString(R.string.loading_more));
    }

    private void hideFooter() {
        footerView.setVisibility(View.GONE);
        footerGif.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    private void showFooterNoMore() {
        footerView.setVisibility(View.VISIBLE);
        footerGif.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(getString(R.string.nocontent));
    }

    /**
     * Ends both pull indicators and stamps the header with the current time from CoolYouUtils.
     */
    private void finishListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        refreshTime = CoolYouUtils.getCurrentTimeGmt8();
        listView.setRefreshTime(refreshTime);
    }

    /**
     * Handler codes: 201 for result "0" or a zero count, 203 for result "-1", and 200 after the
     * users are appended to friendList. "data", "user" and "count" are read before the status is
     * checked, so a response without them fails parsing and is reported with code 202.
     */
    @Override
    public void onResult(String result) {
        try {
            org.json.JSONObject jsonRootObject = new org.json.JSONObject(result);
            String rusultstatus = jsonRootObject.getString("result");
            JSONObject detailobj = jsonRootObject.getJSONObject("data");
            JSONArray usersobj = detailobj.getJSONArray("user");
            int page_total = detailobj.getInt("count");
            // Checks run in this order, so a response with result "-1" and count 0 posts 201, not
            // 203.
            if (rusultstatus.equals("0")) {
                CoolYouUtils.sendMessageWhat(handler, 201);
                return;
            }
            if (page_total == 0) {
                CoolYouUtils.sendMessageWhat(handler, 201);
                return;
            }
            if (rusultstatus.equals("-1")) {
                CoolYouUtils.sendMessageWhat(handler, 203);
                return;
            }
            // A missing field in any user throws and posts 202, but the users parsed before it
            // stay in friendList.
            for (int i = 0; i < usersobj.length(); i++) {
                org.json.JSONObject message = usersobj.getJSONObject(i);
                AtFriendItem item = new AtFriendItem();
                item.uid = message.getString("uid");
                item.Friendname = message.getString("username");
                item.FriendimageUri = message.getString("avatar");
                item.signe = message.getString("sightml");
                item.mutual = message.getString("mutual");
                item.vmutual = message.getString("vmutual");
                item.grouptitle = message.getString("grouptitle");
                // The page count is copied onto each item; showFriends reads it back from the
                // first one.
                item.page_total = String.valueOf(page_total);
                friendList.add(item);
            }
            CoolYouUtils.sendMessageWhat(handler, 200);
        } catch (JSONException e) {
            e.printStackTrace();
            CoolYouUtils.sendMessageWhat(handler, 202);
        }
    }

    public void showFriends(ArrayList<AtFriendItem> friendList) {
        hideStateLayouts();
        canLoadMore = true;
        if (friendInfo == null) {
            friendInfo = new myFriendinfoList();
        }
        // When FriendInfoList is null this returns before the adapter or footer change, although
        // the state layouts are already hidden and canLoadMore is set.
        if (friendInfo.FriendInfoList == null) {
            return;
        }
        if (friendList != null) {
            // Only the first item is read, since onResult gives every item the same page_total.
            totalPage = Integer.valueOf(friendList.get(0).page_total);
            friendInfo.setPageSize(totalPage);
            // Merges by Friendname only. Example: shown A, B and incoming B, C leaves A, B, C,
            // since B is skipped. Each incoming name is checked against the whole list, so the
            // cost grows with both sizes.
            if (friendInfo.FriendInfoList.size() > 0) {
                // only add users whose name is not in the list yet
                for (int i = 0; i < friendList.size(); i++) {
                    boolean isNew = true;
                    for (int j = 0; j < friendInfo.FriendInfoList.size(); j++) {
                        if (friendInfo.FriendInfoList.get(j).Friendname.equals(friendList.get(i).Friendname)) {
                            isNew = false;
                        }
                    }
                    if (isNew) {
                        friendInfo.FriendInfoList.add(friendList.get(i));
                    }
                }
            } else {
                friendInfo.FriendInfoList.addAll(friendList);
            }
            // Records which page this data came from so the next two lines can read paging state
            // back from friendInfo.
            friendInfo.curPageSize = currentPage;
        }
        totalPage = friendInfo.getPageSize();
        currentPage = friendInfo.curPageSize;
        if (adapter == null) {
            adapter = new FansListAdapter(MyFansActivity.this, friendInfo.FriendInfoList, listType, isMyInfo);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(friendInfo.FriendInfoList);
            adapter.notifyDataSetChanged();
        }
        // Example: totalPage 1, or currentPage 3 of 3, shows the "no content" footer instead of
        // leaving a blank one.
        if (totalPage <= 1 || currentPage >= totalPage) {
            showFooterNoMore();
        }
        listView.setLoadStatus(LoadState.SUCCESS);
        finishListLoading();

    }

    /**
     * Any task still running is cancelled first, so only the newest request's result is expected;
     * offline shows the error layout and starts nothing.
     */
    public void loadData() {
        if (appState.isNetworkAvailable()) {
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new FansLoadTask(this);
            loadTask.execute();

        } else {
            showError();

        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        listView.setSelection(0);
    }

    /**
     * Leaves emptyLayout as it is; only showLoading and showEmpty change it.
     */
    public void hideStateLayouts() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    public void showError() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {

        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onError() {
        // Posts the same code as a JSON parse failure, so FansHandler cannot tell a failed request
        // from a bad response.
        CoolYouUtils.sendMessageWhat(handler, 202);
    }
}
