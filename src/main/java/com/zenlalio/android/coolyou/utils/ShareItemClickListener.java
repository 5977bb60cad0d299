/*
 * Handles taps on the first share panel, choosing the behavior by position in the order
 * loadDefaultItems builds. Positions 0 and 1 send a WeChat webpage message to chat or timeline, 2
 * hands off to the helper's ShareCallback, 3 shares through QQ, and 4 calls the dialog's
 * showProgress. Installed checks go through ShareHelper.isInstalledTarget; a missing app gets a
 * toast of the item label plus share_tip.
 */
package com.zenlalio.android.coolyou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.analytics.sdk.EventTracker;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.views.ShareDialog;

final class ShareItemClickListener implements AdapterView.OnItemClickListener{
	final Context context;
	final ShareDialog dialog;
	final String title;
	final String imageUrl;
	final String targetUrl;
	final String summary;
	final ShareHelper owner;
	ShareItemClickListener(ShareHelper owner,Context context, ShareDialog dialog, String title, String imageUrl, String targetUrl,String summary){
		this.owner=owner;
		this.context = context;
		this.dialog = dialog;
		this.title = title;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
		this.summary=summary;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String msg=context.getResources().getString(R.string.share_tip);
		AppInfo appInfo=owner.shareItems.get(position);
		switch (position) {
		case 2:
			EventTracker.onEvent(owner.context, "shareweibo", "pass", 1);
			// With no callback nothing happens and the dialog stays open; otherwise the dialog
			// closes before the callback runs or the toast shows.
			if(owner.callback != null){
				dialog.dismiss();
				if(owner.callback.isAvailable()){
					owner.callback.onShare(title, imageUrl, targetUrl);
				}else{
					Toast.makeText(context, appInfo.getPackageName() + msg, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 3:
			EventTracker.onEvent(owner.context, "shareQQ", "pass", 1);
			if(owner.isInstalledTarget(context, position)){
				// This Bundle is passed unchanged to the SDK call in QQLoginRunnable; its summary
				// is the title with the summary appended, capped by appendSummary.
				Bundle params = new Bundle();
				params.putString("title", ShareHelper.getDefaultTitle(context));
				params.putString("summary", ShareHelper.appendSummary(context, title, summary));
				params.putString("targetUrl", targetUrl);
				params.putString("imageUrl", imageUrl);
				params.putInt("req_type", 1);
				owner.shareToQQ(context,params);
			}else{
				AppUtils.showToast(context, appInfo.getPackageName()+msg);
			}
			// The dialog closes whether or not QQ is installed.
			if(dialog.isShowing())
				dialog.dismiss();
			break;
		case 4:
			EventTracker.onEvent(owner.context, "shareother", "pass", 1);
			// No dismissal here; the dialog stays up.
			dialog.showProgress();
			break;
		default:
			if(owner.isInstalledTarget(context, position)){
				Bitmap bitmap;
				// Uses the share_default drawable when imageUrl is null or empty, or when the
				// loader returns null.
				if (imageUrl != null && !imageUrl.equals("")) {
					bitmap = AppState.getInstance().imageLoader.loadBitmap(imageUrl);
					if (bitmap == null)
						bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default);
				} else {
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default);
				}
				// The 150x150 thumbnail is JPEG-compressed into thumbData below.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
				WXWebpageObject webpage = new WXWebpageObject();  
				webpage.webpageUrl = targetUrl;  
				WXMediaMessage msg1 = new WXMediaMessage(webpage);  
				// With a title, the title carries the summary and the description wraps the title.
				// Without one, a default title is used and the description is the URL plus suffix,
				// or null if the URL is empty.
				if (title!=null && !title.equals(""))
				{
					msg1.title = ShareHelper.appendSummary(context,title,summary);;  
					msg1.description = ShareHelper.decorateDescription(context,title);  
				} else {
					msg1.title = context.getResources().getString(
							R.string.share_title_default);
					msg1.description = ShareHelper.appendSuffix(context,targetUrl);
				}
				msg1.thumbData = JpegUtils.compressToJpeg(thumbBmp,true);  
				SendMessageToWX.Req req = new SendMessageToWX.Req();  
				// Unique transaction id such as "webpage12345" from appendTimestamp.
				req.transaction = owner.appendTimestamp("webpage");  
				req.message = msg1;  
				// With five items only positions 0 and 1 reach this branch, so one of the two
				// scenes is set.
				if (position == 0) {
					req.scene = SendMessageToWX.Req.WXSceneSession;
					EventTracker.onEvent(owner.context, "shareweixin", "pass", 1);
				}
				if (position == 1) {
					EventTracker.onEvent(owner.context, "sharefriend", "pass", 1);
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}
				// The API is created and registered on every tap and kept on the helper.
				owner.wxApi = WXAPIFactory.createWXAPI(context,ShareHelper.appId, true);
				owner.wxApi.registerApp(ShareHelper.appId); 
				// 调用api接口发送数据到微信  
				owner.wxApi.sendReq(req);
				if(dialog.isShowing())
					dialog.dismiss();
			}else{
				AppUtils.showToast(context, appInfo.getPackageName()+msg);
			}
			break;
		}
		
	}
	
}
