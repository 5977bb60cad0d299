/*
 * Holds the settings for the recommended-apps list screen and turns them into an Intent for
 * RecommendHome. It also writes process-wide static state: the application context, the callback
 * listener, the logger switch and the storage paths. Instance fields are copied into the Intent
 * extras at the moment it is built, so hideTitle and hideHeader must be called before
 * buildHomeIntent or startHome. initPaths needs appContext set beforehand, which
 * RecommendManager's constructor does.
 */
package com.zenlalio.advert.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.zenlalio.advert.StoragePaths;
import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.download.DownloadService;

/**
 * 推荐配置类
 * 
 */
public class RecommendConfig {
	/**
	 * 推荐应用列表页当前列表的名称
	 */
	private String queryTitle = "";
	/**
	 * 	推荐应用列表页当前列表的副标题
	 */
	private String queryHeader = "";
	protected boolean showRecommend = true;
	/**
	 * 应用列表页是否显示头布局
	 */
	protected boolean showTitle = true;
	/**
	 * 应用列表页是否显示尾布局
	 */
	protected boolean showHeader = true;
	/**
	 * 是否允许调试信息
	 */
	private boolean debugEnabled = false;
	/**
	 * 加载中文字
	 */
	private String loadingText = "";
	/**
	 * 上下文
	 */
	public static Context appContext;
	/**
	 * 回调监听器
	 */
	public static FileCallback listener;
	public static Drawable placeholderDrawable;

	protected RecommendConfig() {
	}

	/**
	 * 创建应用列表页的Intent
	 * 
	 * @param param
	 * @return Intent
	 */
	public Intent buildHomeIntent(Context context, int param) {
		Intent intent = new Intent(context, RecommendHome.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The query type is put as a String, not an int, so the receiving activity has to read it
		// with getStringExtra.
		intent.putExtra("extra_querytype", String.valueOf(param));
		// The value sent under extra_title is queryHeader, not queryTitle.
		intent.putExtra("extra_title", String.valueOf(queryHeader));
		intent.putExtra("extra_hometitle", showTitle);
		intent.putExtra("extra_homeheader", showHeader);
		intent.putExtra("extra_loadingtext", loadingText);
		return intent;
	}

	/**
	 * 设置回调监听
	 * 
	 * @param listener
	 * @return
	 */
	public RecommendConfig setListener(FileCallback listener) {
		// The listener is static, so setting it through any config replaces it for every instance.
		RecommendConfig.listener = listener;
		return this;
	}

	/**
	 * 隐藏头
	 * 
	 */
	public void hideTitle() {
		showTitle = false;
	}

	/**
	 * 启动应用列表页
	 * 
	 * @param param
	 */
	public void startHome(int param) {
		// Does nothing while appContext is null. The new-task flag is required because the
		// activity is started from an application context rather than an Activity.
		if (appContext != null) {
			Intent intent = new Intent(appContext, RecommendHome.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("extra_querytype", String.valueOf(param));
			intent.putExtra("extra_title",
					String.valueOf(queryHeader));
			intent.putExtra("extra_hometitle", showTitle);
			intent.putExtra("extra_homeheader", showHeader);
			intent.putExtra("extra_loadingtext", loadingText);
			appContext.startActivity(intent);
		}
	}

	/**
     * Sets a debug mode.
     * 
     * @param isDebug
     */
    public void setDebugMode(boolean isDebug) {
    	// Flips the shared logger flag for the whole process, not just for this config.
    	AdvertLogger.enabled = isDebug;
    }

	/**
	 * 设置是否允许缓存
	 */
	public RecommendConfig setCacheEnabled(boolean enabled) {
		// Writes a static flag, so the setting applies process-wide and returns this for chaining.
		StoragePaths.enabled = enabled;
		return this;
	}

	/**
	 * 隐藏尾
	 */
	public void hideHeader() {
		showHeader = false;
	}

	/**
	 * 设置SDCard的路径
	 */
	protected void initPaths() {
		// The root falls back to the app cache directory when external storage is not mounted or
		// reading its path throws. Either way, advertApkDirectory is rebuilt by appending
		// advertDirectory to the chosen root, so it always follows the root picked here.
		if (isSdCardMounted()) {
			try {
				StoragePaths.sdcardRoot = Environment.getExternalStorageDirectory()+"";
			} catch (Exception e) {
				StoragePaths.sdcardRoot = appContext.getCacheDir()+"";
			}
		} else {
			StoragePaths.sdcardRoot = appContext.getCacheDir()+"";
		}
		StoragePaths.advertApkDirectory = StoragePaths.sdcardRoot+StoragePaths.advertDirectory;
	}

	/**
	 * SDCard是否存在
	 */
	protected boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 暂停下载
	 */
	public void pauseDownloads() {
		// Acts only when the download service singleton already exists; it is not created here.
		if(DownloadService.getInstance() != null){
			DownloadService.getInstance().pauseAllDownloads();
		}
	}
}
