/*
 * Activity that lists every download task from DownloadManagerImpl and lets the user delete one
 * through a popup. onCreate reads the query type and title flag from the intent, styles the title
 * bar from per-query-type preferences and asset drawables, and builds the list once. onStart
 * launches a RefreshThread that redraws the list every two seconds while the screen is visible,
 * and onStop ends it. The helper listeners work through the package-visible fields appContext,
 * adapter, refreshing, popupWindow, resources and screenWidthDp.
 */
package com.zenlalio.advert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

import com.zenlalio.advert.image.cache.impl.ImageCache;
import com.zenlalio.advert.image.core.ImageLoader2;
import com.zenlalio.advert.image.core.ImageLoaderBuilder;
import com.zenlalio.advert.image.core.ImageLoaderConfig;
import com.zenlalio.advert.util.device.DeviceUtils;
import com.zenlalio.advert.image.core.assist.ExecutionOrder;
import com.zenlalio.advert.common.AdvertPrefs;
import com.zenlalio.advert.download.DownloadManagerImpl;
import com.zenlalio.advert.recommend.DownloadListAdapter;

import java.util.ArrayList;

public class DownloadManagerActivity extends Activity
{
  /**
   * Press highlight for the back button: black at alpha 51 out of 255, about 20%.
   */
  private static final int pressedColor = Color.argb(51, 0, 0, 0);
  private static final int transparentColor = Color.argb(0, 0, 0, 0);
  Context appContext;
  DownloadListAdapter adapter;
  /**
   * RefreshThread reads this on every loop; onStart sets it and onStop clears it to end the
   * thread.
   */
  boolean refreshing = false;
  /**
   * Key for the title colour, background and back-button preferences; the intent extra replaces
   * the default "0" whenever an intent is present.
   */
  private String queryType = "0";
  private ListView listView;
  private ArrayList downloadItems = new ArrayList();
  private RelativeLayout titleBar;
  private TextView titleText;
  private ImageView divider;
  private boolean showHomeTitle = true;
  private int titleTextColor = 0;
  private int titleBackgroundColor = 0;
  private boolean showBackButton = true;
  private Thread refreshThread;
  /**
   * DownloadItemClickListener sets this on each item click, and DeleteTouchListener dismisses it
   * after a delete.
   */
  PopupWindow popupWindow;
  ResourceLoader resources;
  private DownloadManagerImpl downloadManager;
  /**
   * Screen width in dp, used to centre the delete popup horizontally.
   */
  int screenWidthDp;

  /**
   * Reloads every task and installs a new adapter instead of updating the old one, so
   * RefreshThread's redraws then go to this new adapter. The title shows "all downloads" with the
   * count, e.g. 所有下载(3) for three tasks.
   */
  final void refreshList()
  {
    this.downloadItems = this.downloadManager.getAllTasks();
    this.adapter = new DownloadListAdapter(this, this.downloadItems);
    this.listView.setAdapter(this.adapter);
    this.titleText.setText("所有下载(" + this.downloadItems.size() + ")");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.resources = ResourceLoader.getInstance(this);
    this.appContext = getApplicationContext();
    // The loader is a process-wide singleton built from the first context it gets, so this second
    // call only returns the existing instance.
    this.resources = ResourceLoader.getInstance(this.appContext);
    this.downloadManager = DownloadManagerImpl.getInstance(this.appContext);
    requestWindowFeature(1);
    // Pixel width divided by density and truncated; e.g. 1080 px at density 3.0 gives 360 dp.
    this.screenWidthDp = ((int)(this.appContext.getResources().getDisplayMetrics().widthPixels / this.appContext.getResources().getDisplayMetrics().density));
    // Sets up the shared image loader with three threads, an in-memory cache and newest-first
    // (LIFO) ordering.
    ImageLoaderConfig config = new ImageLoaderBuilder(this.appContext).threadPoolSize(3).enableCache().memoryCache(new ImageCache()).executionOrder(ExecutionOrder.LIFO).build();
    ImageLoader2.getInstance().init(config);
    setContentView(R.layout.download_main);
    if (getIntent() != null)
    {
      // getStringExtra returns null when the extra is absent, and that null then becomes the query
      // type used for the preference lookups below.
      this.queryType = getIntent().getStringExtra("extra_querytype");
      this.showHomeTitle = getIntent().getBooleanExtra("extra_hometitle", true);
    }
    TextView manageText = (TextView)findViewById(R.id.manage_text);
    manageText.setText(ResourceLoader.getString("download_management"));
    this.listView = ((ListView)findViewById(R.id.download_list));
    StateListDrawable stateListDrawable = new StateListDrawable();
    // Both the pressed and the default state map to a fully transparent colour, so list rows show
    // no selection highlight.
    stateListDrawable.addState(new int[] { 16842919, 16842910 }, new ColorDrawable(0));
    stateListDrawable.addState(new int[0], new ColorDrawable(0));
    this.listView.setSelector(stateListDrawable);
    this.listView.setOnItemClickListener(new DownloadItemClickListener(this));
    findViewById(R.id.title_desc_layout).setBackgroundDrawable(this.resources.getDrawable("advert_title_desc_bg", true));
    this.titleText = ((TextView)findViewById(R.id.title_text));
    this.titleBar = ((RelativeLayout)findViewById(R.id.title_bar));
    ImageView backView = (ImageView)findViewById(R.id.back_button);
    this.divider = ((ImageView)findViewById(R.id.divider));
    this.divider.setImageDrawable(this.resources.getDrawable("button_divider", true));
    if (!this.showHomeTitle)
      findViewById(R.id.home_title_layout).setVisibility(View.GONE);
    // A colour of 0 means none is configured, so the default text colour or the asset background
    // is kept.
    this.titleTextColor = AdvertPrefs.getInstance(this.appContext).getTitleColor(this.queryType);
    this.titleBackgroundColor = AdvertPrefs.getInstance(this.appContext).getTitleBackgroundColor(this.queryType);
    if (this.titleTextColor != 0)
      manageText.setTextColor(this.titleTextColor);
    if (this.titleBackgroundColor != 0)
    {
      // Only the first four of the eight radii are set, so the top-left and top-right corners
      // round by 4 dp and the bottom corners stay square.
      float[] outerR = new float[8];
      outerR[0] = DeviceUtils.dip2px(this.appContext, 4);
      outerR[1] = DeviceUtils.dip2px(this.appContext, 4);
      outerR[2] = DeviceUtils.dip2px(this.appContext, 4);
      outerR[3] = DeviceUtils.dip2px(this.appContext, 4);
      RoundRectShape cornerShape = new RoundRectShape(outerR, null, null);
      ShapeDrawable shapeDrawable = new ShapeDrawable(cornerShape);
      Paint shapePaint = shapeDrawable.getPaint();
      shapePaint.setColor(this.titleBackgroundColor);
      this.titleBar.setBackgroundDrawable(shapeDrawable);
    }
    else {
      this.titleBar.setBackgroundDrawable(this.resources.getDrawable("advert_title_bg", true));
    }
    this.showBackButton = AdvertPrefs.getInstance(this.appContext).isShowBack(this.queryType);
    // With the back button on, a back arrow with a press highlight finishes the activity when
    // tapped. Otherwise a static icon is shown, the divider is hidden and no click handler is
    // attached.
    if (this.showBackButton)
    {
      StateListDrawable imageStateListDrawable = new StateListDrawable();
      imageStateListDrawable.addState(new int[] { 16842919, 16842910 }, new ColorDrawable(pressedColor));
      imageStateListDrawable.addState(new int[0], new ColorDrawable(transparentColor));
      backView.setBackgroundDrawable(imageStateListDrawable);
      backView.setImageDrawable(this.resources.getDrawable("yl_ic_ab_back_holo_light", false));
      backView.setOnClickListener(new FinishClickListener(this));
    }
    else {
      backView.setImageDrawable(this.resources.getDrawable("recommend_icon", false));
      this.divider.setVisibility(View.GONE);
    }
    // Runs last because it needs downloadManager, listView and titleText, which are set above.
    refreshList();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // The flag stops a second thread from starting if onStart runs again while a refresh is still
    // marked as running.
    if (!this.refreshing)
    {
      this.refreshing = true;
      this.refreshThread = new RefreshThread(this);
      this.refreshThread.start();
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Clearing the flag ends the loop at its next check, and the interrupt wakes the thread from
    // its two-second sleep so it exits at once.
    this.refreshing = false;
    if (this.refreshThread != null) {
      this.refreshThread.interrupt();
    }
    this.refreshThread = null;
  }
}
