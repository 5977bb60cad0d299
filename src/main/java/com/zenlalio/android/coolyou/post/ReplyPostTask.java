/*
 * Sends a reply on a background thread. With no images, the signature is appended and the request
 * goes out at once. With images, every uri is uploaded first and the results are walked in sorted
 * key order. Each counted upload adds an attach tag to the text and a pic id to the id string. The
 * reply is sent only when every image was counted.
 */
package com.zenlalio.android.coolyou.post;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.coolyou.download.DownloadGroup;
import com.zenlalio.android.coolyou.download.ImageUploader;
import com.zenlalio.android.coolyou.download.UploadTaskBuilder;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.TimingLog;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class ReplyPostTask extends AsyncTask<Void, Void, Void> {
    
    final PostFinalActivity activity;

	ReplyPostTask(PostFinalActivity activity) {
			this.activity = activity;
	}

	protected Void postReply (Void... unused) {
		TimingLog.reset();
		TimingLog.addLine("Request-ReplyPost", "reply post onclick begin!");
		TimingLog.markStart("Request-ReplyPost");
		// Server responses go to activity.postInfoCallback, and false selects the non-secure
		// client.
		PostReplyRequest replyrequest = new PostReplyRequest(
				activity.appContext, activity.postInfoCallback, false);
		ReplyRequest reqreplyRequest = activity.buildReplyRequest();

		if (activity.imageUris.size() > 0) { // 有图
			String cookie = AppUtils.getCookieString();
			CountDownLatch latch = new CountDownLatch(activity.imageUris.size());
			ImageUploader uploader = new UploadTaskBuilder(activity.appContext)
					.setUris(activity.imageUris).setCookie(cookie)
					.setType("post").setLatch(latch)
					.setUrl(PostFinalActivity.swfUploadUrl).build();
			uploader.startUploads();

			ConcurrentHashMap<String, DownloadGroup> results = uploader
					.getResults();
			Object[] urlKeys = ((AbstractMap<String, DownloadGroup>) results).keySet().toArray();
			Arrays.sort(urlKeys);
			int count = 0;
			String tag = "\n";
			String picid = "";
			for (Object key : urlKeys) {
				DownloadGroup group = results.get(key);
				// Entries with index 1 are counted. The first entry with any other index posts
				// message 10014, carrying the group's title, to messageHandler and stops the loop.
				if (group.index == 1) {
					count++;
					tag += ImageUploader.attachTag(group.category);
					picid = picid + ImageUploader.formatPicId(group.category);
				} else {
					Message msg = new Message();
					msg.what = 10014;
					msg.obj = group.title;
					activity.messageHandler.sendMessage(msg);
					break;
				}
			}

			// With three images and the second one not counted, count stays at 1, so the method
			// returns without sending a reply.
			if (count == activity.imageUris.size()) {
				activity.replyContent += tag;
				activity.replyImageId = picid;
				
				// An empty signature adds nothing. Otherwise the signature follows the text on a
				// new line, after nine spaces and "--".
				if(!"".equals(activity.signature)) {
				    activity.replyContent = activity.replyContent + "\n         --" + activity.signature;
				}
				
				Log.d("PostFinalActivity", "replyContent:" + activity.replyContent + "replyImageId:" + activity.replyImageId);
				reqreplyRequest.imageNum = activity.replyImageId;
				reqreplyRequest.message = activity.replyContent;// 添加了图片记录的回复内容
				replyrequest.send(reqreplyRequest);// 在后台线程中发送
			}
			return null;
		}

		
        if(!"".equals(activity.signature)) {
            activity.replyContent = activity.replyContent + "\n         --" + activity.signature;
        }

		Log.d("PostFinalActivity", "replyContent:" + activity.replyContent + "replyImageId:" + activity.replyImageId);
		reqreplyRequest.message = activity.replyContent;
		replyrequest.send(reqreplyRequest);
		return null;
	}
	
	@Override
    protected Void doInBackground (Void... unused) {
		return postReply(unused);
	}
}
