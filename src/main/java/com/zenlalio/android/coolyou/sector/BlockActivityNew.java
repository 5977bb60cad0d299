/*
 * Shows forum blocks sorted into three named areas, each a BlockAreaLayout whose list is backed by
 * a BlockListAdapter. onCreate builds the views and calls loadBlocks(false). If AppState holds a
 * cached "block" object, that is shown. Otherwise a BlockListTask is started when the network is
 * up, or the retry view is shown when it is not. Loaded entities reach fillGroups, which clears
 * the three BlockListEntity groups, sorts each entity into a group by matching its text against
 * the area names, then refreshes or hides each area. groups, areaLayouts and adapters are parallel
 * lists indexed 0 to 2, so their order must match the indices areaIndex returns.
 */
package com.zenlalio.android.coolyou.sector;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.square.ActivityMessageHandler;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.BlockAreaLayout;
import com.zenlalio.android.coolyou.views.GifView;

import java.io.Serializable;
import java.util.ArrayList;

public class BlockActivityNew extends BaseActivity implements LoginCallback {
  /**
   * Number of areas walked in fillGroups; it must not exceed the size of groups, areaLayouts and
   * adapters, which hold three entries each.
   */
  private int areaCount = 3;

  private String firstAreaName;
  private String secondAreaName;
  private String thirdAreaName;
  private BlockListTask loadTask;
  private ScrollView scrollView;
  private LinearLayout loadingLayout;
  private LinearLayout retryLayout;
  private GifView loadingGif;

  private BlockAreaLayout firstArea;
  private BlockAreaLayout hotArea;
  private BlockAreaLayout newArea;
  /**
   * Static, so one value is shared by every instance and replaced each time onCreate runs.
   */
  static String cacheDir = "";
  ActivityMessageHandler squareHelper;
  BlockActivityNew activity;
  public AppState appState;

  private BlockListEntity firstGroup = null;
  private BlockListEntity hotGroup = null;
  private BlockListEntity newGroup = null;
  private ArrayList<BlockListEntity> groups = null;

  /**
   * Must run after setContentView, since every view is looked up by id; initAreas also creates the
   * groups that fillGroups and refreshArea index into.
   */
  private void initViews() {
    loadingGif = (GifView) findViewById(R.id.loading_gif);
    loadingGif.setMovieResource(R.raw.loading);
    scrollView = (ScrollView) findViewById(R.id.block_scroll_view);
    loadingLayout = (LinearLayout) findViewById(R.id.loading_frame);
    retryLayout = (LinearLayout) findViewById(R.id.retry_frame);
    initAreas();
    retryLayout.setOnClickListener(new CancelClickListener(this));
  }

  private ArrayList<BlockAreaLayout> areaLayouts;

  /**
   * Groups and layouts are added in the same order (first, hot, new), so index i in each list
   * refers to the same area. The area names read here are the keys areaIndex compares against.
   */
  private void initAreas() {
    firstGroup = new BlockListEntity();
    hotGroup = new BlockListEntity();
    newGroup = new BlockListEntity();
    groups = new ArrayList<BlockListEntity>();
    groups.add(firstGroup);
    groups.add(hotGroup);
    groups.add(newGroup);

    areaLayouts = new ArrayList<BlockAreaLayout>();
    firstAreaName = getResources().getString(R.string.block_area_first);
    firstArea = (BlockAreaLayout) findViewById(R.id.first_area);
    firstArea.setAreaNameText(firstAreaName);
    areaLayouts.add(firstArea);

    secondAreaName = getResources().getString(R.string.block_area_second);
    hotArea = (BlockAreaLayout) findViewById(R.id.hot_area);
    hotArea.setAreaNameText(secondAreaName);
    areaLayouts.add(hotArea);

    thirdAreaName = getResources().getString(R.string.block_area_third);
    newArea = (BlockAreaLayout) findViewById(R.id.new_area);
    newArea.setAreaNameText(thirdAreaName);
    areaLayouts.add(newArea);
  }

  @SuppressLint("NewApi")
@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.blocks);
    appState = AppState.getInstance();
    activity = this;
    squareHelper = new ActivityMessageHandler(activity);
    cacheDir = CoolYouUtils.getBlockForumUrl(activity);
    initViews();
    loadBlocks(false);
    // The receiver registered here is unregistered in onDestroy, so the two calls must stay
    // paired.
    registerAlarmReceiver();
  }

  @Override
  protected void onDestroy() {
    unregisterReceiver(newsAlarmReceiver);
    super.onDestroy();
  }

  private BroadcastReceiver newsAlarmReceiver = new AtFriendReceiver(this);

  private void registerAlarmReceiver() {
    if (newsAlarmReceiver != null) {
      IntentFilter filter = new IntentFilter();
      if (filter != null) {
        filter.addAction("com.zenlalio.android.coolyou.newsalarm");
        filter.addAction("com.zenlalio.android.coolyou.canclenewsalarm");
        registerReceiver(newsAlarmReceiver, filter);
      }
    }
  }

  /**
   * Sums the measured height of every adapter row, measured with unspecified size. Each row view
   * is built anew with no convertView, and dividers and padding are not counted. A list with no
   * adapter, or with an empty adapter, gives 0.
   */
  public int measureListHeight(ListView listView) {
    int totalHeight = 0;

    ListAdapter adapter = listView.getAdapter();
    if (adapter == null) {
      return totalHeight;
    }
    for (int i = 0; i < adapter.getCount(); i++) {
      View listItem = adapter.getView(i, null, listView);
      if (listItem != null) {
        listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        totalHeight += listItem.getMeasuredHeight();
      }
    }

    return totalHeight;
  }

  // Unknown area names fall back to the first area
  int areaIndex(String areaName) {
    if (areaName.equals(firstAreaName)) {
      return 0;
    }
    if (areaName.equals(secondAreaName)) {
      return 1;
    }
    if (areaName.equals(thirdAreaName)) {
      return 2;
    }
    return 0;
  }

  /**
   * Set by refreshArea just before use: true only for area 0.
   */
  private Boolean isExpanded = false;
  /**
   * One adapter per area, created on first refresh and reused by later loads.
   */
  private BlockListAdapter[] adapters = {null, null, null};

  void showLoadingView() {
    scrollView.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);
    retryLayout.setVisibility(View.GONE);
  }

  /**
   * Area 0 passes true and the others pass false, either into the adapter constructor or into
   * setSubscribed. The first call for an index creates the adapter over that group's blocks list.
   * Later calls reuse it, so they depend on fillGroups having changed that same list in place. The
   * list's max height is then set to the summed row height; for example, three rows of 80 px give
   * 240.
   */
  void refreshArea(int index) {
    if (index == 0) {
      isExpanded = true;
    } else {
      isExpanded = false;
    }
    if (adapters[index] == null) {
      // 填充列表
      adapters[index] = new BlockListAdapter(activity, groups.get(index).blocks, squareHelper,
          isExpanded);
      areaLayouts.get(index).setListAdapter(adapters[index]);
    } else {
      adapters[index].setSubscribed(isExpanded);
      adapters[index].notifyDataSetChanged();
    }
    int listViewHeight = measureListHeight(areaLayouts.get(index).getListView());
    areaLayouts.get(index).setListMaxHeight(listViewHeight);
  }

  /**
   * With forceReload true, a fresh BlockListTask always starts and any running one is cancelled,
   * even when the network is reported down; in that case only the toast is added first. With
   * false, the cache is tried through loadCachedOrNetwork.
   */
  synchronized void loadBlocks(Boolean forceReload) {
    boolean networkAvailable = appState.isNetworkAvailable();
    if (!networkAvailable) {
      AppUtils.showToastById(activity, R.string.bbs_networkfalse);
    }
    if (forceReload) {
      if (loadTask != null && !loadTask.isCancelled()) {
        loadTask.cancel(true);
        loadTask = null;
      }
      loadTask = new BlockListTask(this);
      loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      loadCachedOrNetwork(networkAvailable);
    }
  }

  public void onBlocksLoaded(ArrayList<BlockListEntity> us) {
    fillGroups(us);
  }

  /**
   * A cached "block" object is cast unchecked to a list of BlockListEntity and shown at once, with
   * no network request. Without a cache, checkNetwork chooses between the loading view plus a new
   * task, or the retry view.
   */
  @SuppressWarnings("unchecked")
  void loadCachedOrNetwork(Boolean checkNetwork) {
    Serializable serial = appState.readObject("block");
    if (serial != null) {
      ArrayList<BlockListEntity> entities = (ArrayList<BlockListEntity>) serial;
      showContentView();
      fillGroups(entities);
    } else {
      if (checkNetwork) {
        showLoadingView();
        if (loadTask != null && !loadTask.isCancelled()) {
          loadTask.cancel(true);
          loadTask = null;
        }
        loadTask = new BlockListTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } else {
        showRetryView();
      }
    }
  }

  /**
   * Reloads with forceReload true, so each call starts a new task after the toast.
   */
  public void showErrorAndReload(String errorMsg) {
    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
    loadBlocks(true);
  }

  /**
   * An empty list returns early, leaving the current view state and groups as they were. Otherwise
   * every group is cleared and refilled. Entities whose text maps to the same area are merged: the
   * later text is kept and blocks are appended in order. For example, two entities both named
   * after the second area fill group 1 with both block lists. Areas left with no blocks are hidden
   * rather than refreshed.
   */
  void fillGroups(ArrayList<BlockListEntity> entities) {
    if (entities.size() == 0) {
      return;
    }
    showContentView();
    // 填充列表
    for (int i = 0; i < areaCount; i++) {
      groups.get(i).text = "";
      groups.get(i).blocks.clear();
    }
    for (int i = 0; i < entities.size(); i++) {
      int index = areaIndex(entities.get(i).text);
      groups.get(index).text = entities.get(i).text;
      groups.get(index).blocks.addAll(entities.get(i).blocks);
    }
    if (groups.size() == 0) {
      return;
    }
    for (int i = 0; i < areaCount; i++) {
      if (groups.get(i).blocks.size() != 0) {
        refreshArea(i);
        areaLayouts.get(i).setVisibility(View.VISIBLE);
      } else {
        areaLayouts.get(i).setVisibility(View.GONE);
      }
    }
  }

  void showRetryView() {
    scrollView.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.GONE);
    retryLayout.setVisibility(View.VISIBLE);
  }

  void showContentView() {
    scrollView.setVisibility(View.VISIBLE);
    loadingLayout.setVisibility(View.GONE);
    retryLayout.setVisibility(View.GONE);
  }

  public void onLoadFailed() {
    showRetryView();
  }

  /**
   * Uses loadBlocks(false), so a cached list, if present, is shown without fetching again.
   */
  @Override
  public void onLoginDone() {
    loadBlocks(false);
  }
}
