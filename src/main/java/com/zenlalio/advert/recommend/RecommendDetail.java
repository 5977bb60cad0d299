/*
 * Shows a detail screen for one recommended app and drives its install button. onCreate sets up
 * the window, the shared image loader and the views, reads the AppInfo passed as the "Asset" extra
 * and fills the views through bindAsset. It then starts a DetailImageLoadThread and registers a
 * DetailDownloadListener with the download manager. updateStatus maps the app's download and
 * install state onto the CustomProgress button, and updateProgress copies a task's progress onto
 * it. onResume starts a DetailRefreshThread at most once per resume, onPause interrupts it, and
 * onDestroy unregisters the listener.
 */
package com.zenlalio.advert.recommend;

import com.zenlalio.android.coolyou.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.advert.ResourceLoader;
import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.common.AdvertPrefs;
import com.zenlalio.advert.util.device.DeviceUtils;
import com.zenlalio.advert.image.core.DisplayOptionsBuilder;
import com.zenlalio.advert.image.core.ImageLoader2;
import com.zenlalio.advert.image.core.ImageLoaderBuilder;
import com.zenlalio.advert.image.core.ImageLoaderConfig;
import com.zenlalio.advert.image.core.assist.ExecutionOrder;
import com.zenlalio.advert.image.core.assist.ImageScaleType2;
import com.zenlalio.advert.image.core.display.RoundedBitmapDisplayer;
import com.zenlalio.advert.image.cache.impl.ImageCache;
import com.zenlalio.advert.download.DownloadManagerImpl;
import com.zenlalio.advert.download.DownloadTask;
import com.zenlalio.advert.download.TaskListener;
import com.zenlalio.advert.format.SizeFormatter;
import com.zenlalio.advert.recommend.model.AppInfo;
import com.zenlalio.advert.view.CustomProgress;
import com.zenlalio.advert.view.InstallStatus;

public class RecommendDetail extends Activity {
    /**
     * This light black overlay is the pressed-state background of the share and back buttons; the
     * transparent color is the fallback for every other state.
     */
    private static final int SCRIM_COLOR = Color.argb(0x33, 0, 0, 0);
    private static final int TRANSPARENT_COLOR = Color.argb(0, 0, 0, 0);
	Context appContext;
	ResourceLoader resourceLoader;
	private ImageView backButton;
	private TextView titleView;
	private ImageView iconView;	
	private ImageView shareButton;
	private TextView summaryView;
	private MyRatingBar ratingBar;
	private TextView sizeAndVersionView;
	CustomGallery screenshotGallery;
	private TextView languageView;
	private TextView companyView;
	private TextView downloadCountView;
	private TextView dateView;
	private TextView descriptionView;
	CustomProgress progressButton;
	DownloadManagerImpl downloadManager;
	private TaskListener downloadListener;
	/**
	 * Set from the intent in onCreate. When it is null, bindAsset, share and updateStatus do
	 * nothing.
	 */
	AppInfo asset;
	private Thread resumeThread;
	/**
	 * True between onResume and onPause, so that a repeated onResume does not start a second
	 * refresh thread.
	 */
	boolean resumed = false;
	/**
	 * Selects which title colors and back-button setting AdvertPrefs returns; onCreate overwrites
	 * it from the intent.
	 */
	private String queryType = "1";
	private boolean showHomeTitle = true;
	/**
	 * Zero means no custom color is configured, so the layout's default stays.
	 */
	private int titleTextColor = 0;
	private int titleBackgroundColor = 0;
	private ImageView divider;
	private boolean showBackButton = true;
	/**
	 * The app name fills both the title and the summary. The icon loads asynchronously with a stub
	 * background, rounded corners of 10, and caching in memory and on disc.
	 */
	private void bindAsset(final AppInfo asset) {
		if(asset != null) {
			this.titleView.setText(asset.appName);
			// ratings below three are shown as three stars
			this.ratingBar.setRating(asset.score < 3 ? 3 : asset.score);
			this.summaryView.setText(asset.appName);
			sizeAndVersionView.setText(SizeFormatter.formatSize(asset.size) + "     版本：" + asset.versionName);
			try {
				ImageLoader2.getInstance().displayImage(
						asset.iconUrl,
						iconView,
						new DisplayOptionsBuilder()
								.showStubImage(resourceLoader.getDrawable(
										"recommend_icon_bg", true))
								.imageScaleType(ImageScaleType2.EXACTLY).cacheInMemory(true)
								.displayer(new RoundedBitmapDisplayer(10)).cacheOnDisc(true)
								.build(), null);
			} catch (OutOfMemoryError error) {
				// An OutOfMemoryError while starting the icon load is printed, and the remaining
				// text fields are still filled.
				error.printStackTrace();
			}
			
			companyView.setText("公司：" + asset.shortCompany);
			downloadCountView.setText("下载：" + SizeFormatter.formatCount(asset.downloadTimes));
			languageView.setText("语言：中文");
			dateView.setText("日期：" + asset.publishTime);
		
			descriptionView.setText(asset.summary);
		}
	}

	static void updateProgress(CustomProgress progressBtn,
			DownloadTask task) {
		// Does nothing unless both the button and the task are present, so a URL with no task
		// leaves the bar unchanged.
		if (progressBtn == null || task == null) {
			return;
		}
		progressBtn.setProgress(task.getProgress());
	}

	public final void share() {
		if (asset != null) {
			Intent sharIntent = new Intent(Intent.ACTION_SEND);
			sharIntent.setType("text/*");
			sharIntent.putExtra(Intent.EXTRA_SUBJECT, "给你分享一个有趣的app:"+asset.appName);
			sharIntent.putExtra(Intent.EXTRA_TEXT, ",点击链接下载：" + asset.webUrl + " ");
			// NEW_TASK is set on the inner send intent, which the chooser wraps; the chooser title
			// is the app name.
			sharIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(sharIntent, asset.appName));
		}
	}

	/**
	 * States are chosen in priority order. A URL known to hasUrl shows Paused when completed and
	 * Downloading otherwise. Failing that, a URL known to hasDownloadUrl shows Installing when a
	 * RecommendConfig listener is set and Install when it is not.
	 */
	public final void updateStatus() {
		if (progressButton == null || asset == null) {
			return;
		}
		if (downloadManager.hasUrl(asset.webUrl)) {
			if (downloadManager.isUrlCompleted(asset.webUrl)) {
				progressButton.setStatus(InstallStatus.Paused);
			} else {
				progressButton.setStatus(InstallStatus.Downloading);
			}
		} else {
			if (downloadManager.hasDownloadUrl(asset.webUrl)) {
				if (RecommendConfig.listener != null) {
					progressButton.setStatus(InstallStatus.Installing);
				} else {
					progressButton.setStatus(InstallStatus.Install);
				}
			} else { // not in download list
				// An app in neither download list is checked on the device: installed and outdated
				// by version code leads to the update branch, installed and current shows Open,
				// and not installed shows Default.
				if (DeviceUtils.isInstalled(appContext, asset.packageName)) {
					if (DeviceUtils.needsUpdate(appContext, asset.packageName, asset.versionCode)) {
						if (downloadManager.hasDownloadUrl(asset.webUrl)) {
							if (RecommendConfig.listener != null) {
								progressButton.setStatus(InstallStatus.Installing);
							} else {
								progressButton.setStatus(InstallStatus.Install);
							}
						} else {
							progressButton.setStatus(InstallStatus.Update);
						}
					} else {
						progressButton.setStatus(InstallStatus.Open);
					}
				} else {
					progressButton.setStatus(InstallStatus.Default);
				}
			}
		}

		// Progress is refreshed after every state choice, including Open and Default, whenever the
		// manager still holds a task for the URL.
		DownloadTask task = downloadManager.findTaskByUrl(asset.webUrl);
		updateProgress(progressButton, task);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		// The theme and the no-title feature are applied before setContentView, which
		// requestWindowFeature requires.
		setTheme(android.R.style.Theme_Translucent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		downloadManager = DownloadManagerImpl.getInstance(appContext);
		resourceLoader = ResourceLoader.getInstance(appContext);		
		View detailView = View.inflate(this, R.layout.recommend_detail, null);
		if (detailView != null) {
			setContentView(detailView);
		} else {
			finish();
		}
		if(getIntent() != null){
			// A missing querytype extra yields null here, replacing the default "1" before the
			// AdvertPrefs lookups.
			queryType = getIntent().getStringExtra("extra_querytype");
			showHomeTitle = getIntent().getBooleanExtra("extra_hometitle", true);
		}
    	// set up the shared image loader on first use
    	if(!ImageLoader2.getInstance().isInited()){
    		// Configured with three threads and LIFO execution order.
    		ImageLoaderConfig config = new ImageLoaderBuilder(appContext)
    		.threadPoolSize(3)
    		.denyCacheImageMultipleSizesInMemory()
    		.memoryCache(new ImageCache())
    		.executionOrder(ExecutionOrder.LIFO)
    		.build();
    		ImageLoader2.getInstance().init(config);
    	}
		// Any exception during view lookup or binding is only logged. The activity stays open, and
		// the download listener below is registered anyway.
		try {
			this.backButton = (ImageView) findViewById(R.id.back_button);
			this.titleView = (TextView) findViewById(R.id.title);
			this.iconView = (ImageView) findViewById(R.id.icon);
			iconView.setPadding(0, 0, 0, 0);
			this.shareButton = (ImageView) findViewById(R.id.share);
			this.summaryView = (TextView) findViewById(R.id.summary);
			this.ratingBar = (MyRatingBar) findViewById(R.id.rating);
			this.sizeAndVersionView = (TextView) findViewById(R.id.size_and_version);
			this.screenshotGallery = (CustomGallery) findViewById(R.id.gallery);
			screenshotGallery.setFadingEdgeLength(0);
			this.languageView = (TextView) findViewById(R.id.language);
			this.companyView = (TextView) findViewById(R.id.company);
			this.downloadCountView = (TextView) findViewById(R.id.download_times);
			this.dateView = (TextView) findViewById(R.id.date);
			this.descriptionView = (TextView) findViewById(R.id.description);
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.advert_title);

			findViewById(R.id.bottom_bar).setOnClickListener(new DetailCloseClickListener(this));			
			this.shareButton.setImageDrawable(resourceLoader.getDrawable("recommend_share", false));
	        // A StateListDrawable uses the first state set that matches, so the empty set is added
	        // last as the catch-all.
	        StateListDrawable sl1 = new StateListDrawable();
	        sl1.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, new ColorDrawable(SCRIM_COLOR));
	        sl1.addState(new int[] { }, new ColorDrawable(TRANSPARENT_COLOR));
	        shareButton.setBackgroundDrawable(sl1);
			findViewById(R.id.line1).setBackgroundDrawable(resourceLoader.getDrawable("recommend_line", false));
			findViewById(R.id.line2).setBackgroundDrawable(resourceLoader.getDrawable("recommend_line", false));
			this.divider = (ImageView) findViewById(R.id.divider);
			divider.setImageDrawable(resourceLoader.getDrawable("button_divider", true));
			this.progressButton = (CustomProgress) findViewById(R.id.progress_button);
			progressButton.setOnClickListener( new DetailActionClickListener(this));
			if(!showHomeTitle) {
				findViewById(R.id.left_back).setVisibility(View.GONE);
			}
			// Both colors come from AdvertPrefs for this queryType; zero keeps the default text
			// color and falls back to the advert_title_bg drawable.
			titleTextColor = AdvertPrefs.getInstance(appContext).getTitleColor(queryType);
			titleBackgroundColor = AdvertPrefs.getInstance(appContext).getTitleBackgroundColor(queryType);
			if(titleTextColor!=0){
				this.titleView.setTextColor(titleTextColor);
			}
			if(titleBackgroundColor != 0){
				// RoundRectShape takes corner radii as x,y pairs starting at top-left and going
				// clockwise. Only the top-left and top-right corners get 4 dp rounding, and the
				// bottom edge stays square.
				float[] outerR = new float[] { DeviceUtils.dip2px(appContext, 4.0F), DeviceUtils.dip2px(appContext, 4.0F),  
						DeviceUtils.dip2px(appContext, 4.0F), DeviceUtils.dip2px(appContext, 4.0F),0,0,0,0 };
				RoundRectShape rr = new RoundRectShape(outerR, null, null);//constract the RoundRectShape  
				ShapeDrawable mDrawable = new ShapeDrawable(rr);//constract a RoundRectShapeDrawable  
				mDrawable.getPaint().setColor(titleBackgroundColor);//set the color property  
				relativeLayout.setBackgroundDrawable(mDrawable);//set the background of the title bar by mDrawable
			} else {
				relativeLayout.setBackgroundDrawable(resourceLoader.getDrawable("advert_title_bg", true));
			}
			showBackButton = AdvertPrefs.getInstance(appContext).isShowBack(queryType);
			if(showBackButton){
	    		StateListDrawable sl = new StateListDrawable();
	    		sl.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled }, new ColorDrawable(SCRIM_COLOR));
	    		sl.addState(new int[] {}, new ColorDrawable(TRANSPARENT_COLOR));
	    		backButton.setBackgroundDrawable(sl);
				backButton.setImageDrawable(resourceLoader.getDrawable("yl_ic_ab_back_holo_light", false));
				backButton.setOnClickListener(new DetailCloseClickListener(this));
			} else {
				// With the back button turned off, its image slot shows the recommend icon
				// instead, has no click listener, and the divider is removed.
				backButton.setImageDrawable(resourceLoader.getDrawable("recommend_icon", false));
				divider.setVisibility(View.GONE);
			}
			asset = (AppInfo) getIntent().getSerializableExtra("Asset");
			bindAsset(asset);
			// Started only after bindAsset, once asset has been read from the intent.
			DetailImageLoadThread thread = new DetailImageLoadThread(this);
			thread.start();
		} catch (Exception e) {
			AdvertLogger.logError(String.valueOf(e));
		}
		// The listener holds this activity, so onDestroy must remove it to stop the manager from
		// calling back into a destroyed screen.
		this.downloadListener = new DetailDownloadListener(this);
		downloadManager.addListener(downloadListener);
	}

	@Override
	protected void onDestroy() {
		if (downloadListener != null) {
			downloadManager.removeListener(downloadListener);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// Interrupting only signals the thread. Clearing the field and the flag lets the next
		// onResume start a fresh one.
		if(resumeThread != null) {
			resumeThread.interrupt();
		}
		resumeThread = null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag keeps a second onResume without an onPause in between from starting another
		// thread.
		if(!resumed) {
			resumed = true;
			resumeThread = new DetailRefreshThread(this);
			resumeThread.start();
		}
	}
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds nothing beyond the default saved state.
        super.onSaveInstanceState(outState);
    }
}
