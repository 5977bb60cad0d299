package com.zenlalio.advert.download;

import android.graphics.Bitmap;

import com.zenlalio.advert.recommend.model.AppInfo;

import java.io.File;
import java.io.Serializable;

/**
 * What to download and how to show it. It reaches DownloadService as an intent extra, so the
 * bitmaps and the listener, which are set there, are not serialised.
 */
public class DownloadInfo implements Serializable
{
	public String name;
	public String fromUrl;
	public long fileId;
	public String version;
	public String icon;
	public int versionCode;
	public String packageName;
	public long fileSize;
	private final int type;
	private boolean silent;
	private boolean showToast;
	private int autoInstall;
	private String fileName;
	private AppInfo appInfo;
	private transient Bitmap iconBitmap;
	private transient Bitmap image;
	transient TaskListener listener;

	/** Type 2 is an app from the recommendation list. */
	public DownloadInfo(int type) { this.type = type; }

	public int getType() { return type; }
	public String getUrl() { return fromUrl; }
	public void setUrl(String url) { this.fromUrl = url; }
	public String getTitle() { return name; }
	public void setName(String name) { this.name = name; }
	public long getSize() { return fileSize; }
	public void setFileSize(long size) { this.fileSize = size; }
	public String getVersionName() { return version; }
	public void setVersion(String version) { this.version = version; }
	public int getVersionCode() { return versionCode; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getIconUrl() { return icon; }
	public void setIcon(String iconUrl) { this.icon = iconUrl; }
	public void setIcon(Bitmap bitmap) { this.iconBitmap = bitmap; }
	public void setImage(Bitmap bitmap) { this.image = bitmap; }
	public void setFileId(long fileId) { this.fileId = fileId; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public AppInfo getAppInfo() { return appInfo; }
	public void setAppInfo(AppInfo appInfo) { this.appInfo = appInfo; }
	public boolean isShowToast() { return showToast; }
	public void setShowToast(boolean showToast) { this.showToast = showToast; }
	public void setSilent(boolean silent) { this.silent = silent; }
	public int getAutoInstall() { return autoInstall; }
	public void setAutoInstall(int autoInstall) { this.autoInstall = autoInstall; }
	public void setListener(TaskListener listener) { this.listener = listener; }

	/** The icon is a local file only when it was given as a path rather than a URL. */
	public boolean hasIconPath() { return icon != null && new File(icon).isFile(); }
	public String getIconPath() { return icon; }
	public boolean hasImagePath() { return appInfo != null && appInfo.picUrls != null && appInfo.picUrls.length > 0 && new File(appInfo.picUrls[0]).isFile(); }
	public String getImagePath() { return appInfo.picUrls[0]; }
}
