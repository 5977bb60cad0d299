/*
 * Builds the two-panel share dialog and holds the state its listeners read. share stores the
 * caller's context and callback on the single instance, rewrites forum thread URLs and calls
 * showShareDialog. That method fills the first panel with five fixed targets and the second with
 * installed text-sharing apps plus a copy entry. Listeners read shareItems, context, callback and
 * wxApi back from this instance, so each share call replaces what they see. Installed apps are
 * queried once and kept in static fields.
 */
package com.zenlalio.android.coolyou.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.views.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareHelper 
{
	// WeChat session, WeChat timeline, Weibo, QQ, other apps
	private static String []targetPackages={"com.tencent.mm","com.tencent.mm","com.sina.weibo","com.tencent.mobileqq",""};
	
	/**
	 * Activity class names, index-aligned with targetPackages and the first-panel positions;
	 * buildTargetList drops these same activities from the second panel so no app appears twice.
	 */
	private static String []targetActivities={"com.tencent.mm.ui.tools.ShareImgUI","com.tencent.mm.ui.tools.ShareToTimeLineUI",
	                                            "com.sina.weibo.ComposerDispatchActivity","com.tencent.mobileqq.activity.JumpActivity",""};
	/**
	 * Every ACTION_SEND text/plain activity except this app's own; filled once by loadShareTargets
	 * and not reloaded afterwards.
	 */
	private static ArrayList<AppInfo> shareTargets;
	private static PackageManager packageManager=null;
	/**
	 * The five first-panel items, indexed by click position in ShareItemClickListener and
	 * isInstalledTarget.
	 */
	List<AppInfo> shareItems;
	/**
	 * Handles position 2 of the first panel; when null, tapping that item does nothing.
	 */
	ShareCallback callback=null;
	IWXAPI wxApi;
	Context context;
	private static ShareHelper instance; 
	private ShareHelper(){}
	public static ShareHelper getInstance(){
	 if(instance==null)
	  {
             instance = new ShareHelper();
	  }
	 
	    return instance;
        }
	/**
	 * Sets the context and callback that the dialog's listeners read; the URL is formatted once
	 * here and passed to both panels and the copy button.
	 */
	public  void share(Context context, ShareCallback callback, String title, String shareUrl, String imageUrl,String btnContainer,String summary)
	{
		this.context=context;
		this.callback = callback;
		shareUrl=formatForumUrl(context, shareUrl);
		showShareDialog(context, shareUrl, title, imageUrl, btnContainer,summary);
	}
	
	private SimpleAdapter.ViewBinder viewBinder = new ShareIconViewBinder(this);
	/**
	 * Keys must match the from array in showShareDialog; the name column gets getPackageName,
	 * which holds the display label rather than a package.
	 */
	private ArrayList<HashMap<String, Object>> toMapList(List<AppInfo> shareItems) {
		ArrayList<HashMap<String, Object>> shareMaps = new ArrayList<HashMap<String, Object>>();  
		for (AppInfo appInfo : shareItems) {
			HashMap<String, Object> map = new HashMap<String, Object>();  
			map.put("shareAppIcon", appInfo.getIcon());  
			map.put("shareAppName",appInfo.getPackageName());
			shareMaps.add(map);  
		}
		return shareMaps;
	}

	/**
	 * Appends the current millis, e.g. "webpage" at 12345 ms gives "webpage12345"; null gives the
	 * digits alone.
	 */
	String appendTimestamp(String transaction){
		String suffix = String.valueOf(System.currentTimeMillis());
		if(transaction==null){
			return suffix;
		}else{
			return transaction + suffix;
		}
	}
	/**
	 * Context must be an Activity, or the cast throws ClassCastException. The SDK call runs on a
	 * new thread through QQLoginRunnable, so this method returns at once.
	 */
	void shareToQQ(Context context,Bundle params){
		Activity activity=(Activity)context;
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		new Thread(new QQLoginRunnable(this,tencent, activity, params)).start();
	}
	/**
	 * Formats the URL, joins summary, URL and share_link_suffix, puts the result on the clipboard
	 * as plain text and shows the given toast resource.
	 */
	public  static void copyLinkToClipboard(Context context, String shareUrl,
			String summary, int copiedToast){
		final String url = formatForumUrl(context, shareUrl);
		final String suffix = context.getResources()
				.getString(R.string.share_link_suffix);
		final String content = buildShareText(url, summary, suffix);
		ClipboardManager clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setPrimaryClip(ClipData.newPlainText(null, content));
		AppUtils.showToastById(context, copiedToast);
	}
	/**
	 * Parts are separated by two spaces: "T", "U", "S" give "T  U  S"; a null title gives "U  S".
	 */
	private static String buildShareText(String url, String title, String suffix){
		if (title == null) {
			return url + "  " +suffix;
		}else{
			StringBuilder b = new StringBuilder(title);
			b.append("  ");
			b.append(url);
			b.append("  ");
			b.append(suffix);
			return b.toString();
		}
	}
	/**
	 * Removes entries whose summary, the activity class name, equals the keyword; an empty keyword
	 * leaves the list untouched.
	 */
	private void removeTargetByPackage(List<AppInfo> shareTargets,String shareTargetKeyword){
		if(!shareTargetKeyword.equals("")){
			for (int j = 0; j < shareTargets.size(); j++) {
				String shareSummary=shareTargets.get(j).getSummary();
				if (shareSummary.equals(shareTargetKeyword)) {
					shareTargets.remove(j);
				}
			}
		}
	}
	static String getDefaultTitle(Context context){
		return context.getResources().getString(R.string.share_title_default);
	}
	/**
	 * Appends "(summary)" and cuts the title so that title plus summary stay within 511
	 * characters. A 600-char title with a 20-char summary totals 620, so the title keeps 491 chars
	 * and the result is 513 long. An empty or null summary returns the title as is.
	 */
	static String appendSummary(Context context, String title, String summay){
		if(!TextUtils.isEmpty(summay)){
			String wrap = "(" + summay + ")";
			int titleLen = title.length(), summayLen = summay.length();
			if (titleLen + summayLen <= 511) {
				title = title + wrap;
			}else{
				title = title.substring(0, 511 - summayLen) + wrap;
			}
		}
		return title;
	}
	/**
	 * Reads shareItems, so loadDefaultItems must run first.
	 */
	private ArrayList<HashMap<String, Object>> getShareItemMaps() {
		ArrayList<HashMap<String, Object>> shareMaps = new ArrayList<HashMap<String, Object>>();  
		for (AppInfo appInfo : shareItems) {
			HashMap<String, Object> map = new HashMap<String, Object>();  
			map.put("shareAppIcon", appInfo.getIcon());  
			map.put("shareAppName",appInfo.getPackageName());
			shareMaps.add(map);  
		}
		return shareMaps;
	}
	/**
	 * Each AppInfo stores the package in name, the activity class in summary, the label in
	 * packageName, and the icon; removeTargetByPackage, isInstalledTarget and
	 * ShareTargetClickListener rely on these slots. The PackageManager from the first context is
	 * kept for later calls.
	 */
	private static void loadShareTargets(Context context){
		shareTargets = new ArrayList<AppInfo>();
		if(packageManager==null){
			packageManager=context.getPackageManager();
		}
		new ArrayList<AppInfo>();
		Intent it = new Intent(Intent.ACTION_SEND, null);
		it.addCategory(Intent.CATEGORY_DEFAULT);
		it.setType("text/plain");
		List<ResolveInfo> resolves = packageManager.queryIntentActivities(it, 0);
		if (resolves != null) {
			for (ResolveInfo info : resolves) {
				AppInfo appinfo = new AppInfo();
				appinfo.setName(info.activityInfo.packageName);
				appinfo.setSummary(info.activityInfo.name);
				CharSequence label = info.loadLabel(packageManager);
				if (label != null) {
					appinfo.setPackageName(label.toString());
				}
				appinfo.setIcon(info.loadIcon(packageManager));
				if (!appinfo.getName().equals("com.zenlalio.android.coolyou")) {
					shareTargets.add(appinfo);
				} 
			}
		}
	}
	
	/**
	 * Only URLs containing tag, "viewthread" and "tid=" are rewritten into the def_share_forum_url
	 * pattern. The topic id runs to the next "&" or to the end, so "...viewthread...tid=42&page=2"
	 * yields "42". All other URLs return unchanged.
	 */
	private static String formatForumUrl(Context context, String orgUrl){
		final String tag = "http://bbs.forum.example/";
		final String patternMatch = "viewthread";
		final String tid = "tid=";
		int matchIndex = orgUrl.indexOf(tag);
		if(matchIndex!=-1&&orgUrl.indexOf(patternMatch)!=-1){
			int startTopicIdIndex = orgUrl.indexOf(tid);
			int endTopicIdIndex = orgUrl.indexOf("&",startTopicIdIndex);			
			if(startTopicIdIndex!=-1){
				String topicId = "";
				int nextIndex = startTopicIdIndex + tid.length();
				if(endTopicIdIndex==-1){
					topicId = orgUrl.substring(nextIndex);
				}else{
					topicId = orgUrl.substring(nextIndex, endTopicIdIndex);
				}
				String repUrlPattern = context.getResources().getString(R.string.def_share_forum_url);
				orgUrl = String.format(repUrlPattern, topicId);
			}
		}
		return orgUrl;
	}
	
	static String getSubject(Context context, String subject){
		String prefix= context.getResources().getString(R.string.share_subject_prefix);
		if(!TextUtils.isEmpty(subject)){
			return prefix + subject;
		}
		return prefix;
	}
	/**
	 * Works on a copy so the static cache keeps every app, removes the four activities already on
	 * the first panel, then appends the copy item last; ShareTargetClickListener treats the last
	 * position as that item.
	 */
	private List<AppInfo> buildTargetList(Context context){
		if(shareTargets == null){
			loadShareTargets(context);
		}
		List<AppInfo> targets = new ArrayList<AppInfo>();
		targets.addAll(shareTargets);
		removeTargetByPackage(targets, "com.tencent.mm.ui.tools.ShareImgUI");
		removeTargetByPackage(targets, "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		removeTargetByPackage(targets, "com.tencent.mobileqq.activity.JumpActivity");
		removeTargetByPackage(targets, "com.sina.weibo.ComposerDispatchActivity");
		
		AppInfo copyAppInfo=new AppInfo();
		copyAppInfo.setPackageName(context.getResources().getString(R.string.copy));
		copyAppInfo.setSummary(context.getResources().getString(R.string.copy));
		copyAppInfo.setIcon(context.getResources().getDrawable(R.drawable.ic_copy));
		targets.add(copyAppInfo);
		return targets;
	}
	/**
	 * URL, two spaces, then share_target_suffix; an empty or null URL returns null.
	 */
	static String appendSuffix(Context context, String targetUrl){
		if(!TextUtils.isEmpty(targetUrl)){
			String suffix = context.getResources().getString(R.string.share_target_suffix);
			return new StringBuffer().append(targetUrl).append("  ").append(suffix).toString();
		}
		return null;
	}
	/**
	 * Desc "D" gives prefix + "<D>" + suffix; an empty desc gives the prefix alone.
	 */
	static String decorateDescription(Context context, String desc){
		String prefix = context.getResources().getString(R.string.share_subject_prefix);
		String suffix = context.getResources().getString(R.string.share_description_suffix);
		if(!TextUtils.isEmpty(desc)){
			return new StringBuffer().append(prefix).append("<").append(desc).append(">").append(suffix).toString();
		}
		return prefix;
	}
	 /**
	  * loadDefaultItems must fill shareItems before getShareItemMaps builds the first adapter, and
	  * buildTargetList loads the static cache that isInstalledTarget scans on later clicks. Both
	  * panels use the same row layout and binder.
	  */
	 public void showShareDialog(final Context context, final String targetUrl, final String title, final String imgUrl, String btnFileName,final String summary) {
			ShareDialog dialog = new ShareDialog(context, R.style.share_dialog);
		    dialog.show();
			dialog.setConfirmListener(new ShareDialogButtonListener(this,context, targetUrl,title,dialog));
			this.loadDefaultItems(context);
			SimpleAdapter shareItemsAdapter = new SimpleAdapter(context, getShareItemMaps(), R.layout.share_item, new String[] {"shareAppIcon", "shareAppName"}, new int[] {R.id.shareAppIcon, R.id.shareAppName});
			shareItemsAdapter.setViewBinder(viewBinder);
			dialog.setFirstAdapter(shareItemsAdapter);
			dialog.setFirstItemClickListener(new ShareItemClickListener(this, context, dialog, title, imgUrl, targetUrl,summary));
			//第二个面板
			List<AppInfo> applist = buildTargetList(context);
			SimpleAdapter sdapter = new SimpleAdapter(context, toMapList(applist), R.layout.share_item, new String[] { "shareAppIcon", "shareAppName" }, new int[] { R.id.shareAppIcon, R.id.shareAppName });
			sdapter.setViewBinder(viewBinder);
			dialog.setSecondAdapter(sdapter);
			dialog.setSecondItemClickListener(new ShareTargetClickListener(this, context, title, applist, targetUrl,dialog));
	}
	final static String appId="YOUR_WECHAT_APP_ID";
	/**
	 * True when the first-panel item at sourceId shares its package with any cached ACTION_SEND
	 * target, meaning that app can receive shared text. Needs shareTargets loaded, which
	 * showShareDialog ensures before any click.
	 */
	protected boolean isInstalledTarget(Context context,int sourceId){
		boolean isInstalled=false;
		if(sourceId<=this.shareItems.size()){
			AppInfo appInfo=this.shareItems.get(sourceId);
			String shareName=appInfo.getName();
			for (int j=0;j<shareTargets.size();j++) {
				AppInfo shareTarget=shareTargets.get(j);
				String name=shareTarget.getName();
				if (name.equals(shareName)) {
					return true;
				}
			}
		}
		return isInstalled;
	}
	/**
	 * Clears and refills the five items. labels, drawables, targetPackages and targetActivities
	 * are read by the same index, so they must keep the same length and order;
	 * ShareItemClickListener's positions follow that order.
	 */
	private void loadDefaultItems(Context context) {
		if (shareItems == null) {
			shareItems = new ArrayList<AppInfo>();
		}
		shareItems.clear();
		String[] labels = new String[] { context.getResources().getString(R.string.weixin), context.getResources().getString(R.string.Circleoffriends), context.getResources().getString(R.string.weibo), context.getResources().getString(R.string.share_text_taobao) , context.getResources().getString(R.string.share_another_app)};
		Drawable[] drawables = new Drawable[] {
				context.getResources().getDrawable(R.drawable.ic_wechat_non),
				context.getResources()
						.getDrawable(R.drawable.ic_timeline_non),
				context.getResources().getDrawable(
						R.drawable.ic_weibo_non),
				context.getResources().getDrawable(R.drawable.ic_qq),
				context.getResources().getDrawable(R.drawable.ic_other) };
		for (int i = 0; i < labels.length; i++) {
			AppInfo appInfo = new AppInfo();
			appInfo.setName(targetPackages[i]);
			appInfo.setSummary(targetActivities[i]);
			appInfo.setPackageName(labels[i]);
			appInfo.setIcon(drawables[i]);
			shareItems.add(appInfo);
		}
	}
}
