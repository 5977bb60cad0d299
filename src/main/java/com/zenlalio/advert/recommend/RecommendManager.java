/*
 * Entry point of the recommendation feature. The constructor records the application context and
 * the package-name key and sets the storage paths. init starts the user-info threads, creates the
 * APK directory and returns the shared RecommendConfig. fetchList and fetchPackage start network
 * fetch threads, and are skipped entirely with no retry when no network is available. fetchList,
 * fetchPackage and disableCache return this, so calls can be chained.
 */
package com.zenlalio.advert.recommend;

import android.content.Context;

import com.zenlalio.advert.StoragePaths;
import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.common.AdvertPrefs;
import com.zenlalio.advert.util.device.DeviceUtils;

import java.io.File;

/**
 * 推荐应用管理器
 * 
 */
public class RecommendManager {

	RecommendConfig config = new RecommendConfig();
	Context context;

	/**
	 * @param context include Activity Context and Application Context
	 */
	public RecommendManager(Context context) {
		this.context = context;
		RecommendConfig.appContext = context.getApplicationContext();
		try {
			String key = context.getPackageName();
			AdvertPrefs p = AdvertPrefs.getInstance(context);
			String savedKey = p.getString("appKey", "");
			// The package name is written as appKey only when it differs, ignoring case, from the
			// saved value, so repeated construction does not rewrite the preferences.
			if (!savedKey.equalsIgnoreCase(context.getPackageName())) {
				AdvertPrefs.getInstance(context).putString("appKey", key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run after appContext is set above, because initPaths falls back to
		// appContext.getCacheDir().
		config.initPaths();
	}

	final void chmodFile(String path) {
		try {
			String command = "chmod 777 " + path;
			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec(command);
			// Blocks the calling thread until the chmod process exits. Any failure is only logged.
			proc.waitFor();
		} catch (Exception e) {
			AdvertLogger.logErrorTagged("chmod error", String.valueOf(e));
		}
	}

	/**
	 * 获取应用列表
	 * 
	 * @return RecommendManager
	 */
	public RecommendManager fetchList() {
		if (DeviceUtils.isNetworkAvailable(context)) {
			new FetchListThread(this).start();
		}
		return this;
	}

	/**
	 * 获取某个应用对应的推荐列表
	 * 
	 * @param packageName
	 * @return RecommendManager
	 */
	public RecommendManager fetchPackage(String packageName) {
		if (DeviceUtils.isNetworkAvailable(context)) {
			new PackageTaskThread(this, packageName).start();
		}
		return this;
	}

	/**
	 * 关闭缓存
	 * 
	 * @return
	 */
	public RecommendManager disableCache() {
		StoragePaths.showAdverts = false;
		return this;
	}

	/**
	 * manager初始化
	 */
	public RecommendConfig init() {
		new UserInfoAddThread(this).start();
		// disableCache clears showAdverts, so it must be called before init to keep the report
		// thread from starting. The add thread starts regardless.
		if (StoragePaths.showAdverts) {
			new UserInfoReportThread(this).start();
		}
		File file = new File(StoragePaths.advertApkDirectory);
		// The result of mkdirs is ignored, so a directory that already exists is fine.
		file.mkdirs();
		// When the preferences report a system uid, caching is forced on and a cleanup callback is
		// installed as the static listener.
		if (AdvertPrefs.getInstance(context).isUidSystem()) {
			config.setCacheEnabled(true);
			config.setListener(new FileCleanupCallback(this));
		}
		return config;
	}
}
