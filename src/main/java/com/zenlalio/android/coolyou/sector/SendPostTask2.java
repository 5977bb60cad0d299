/*
 * Background task that posts a reply built from SubBlockActivity's state. When images are queued,
 * it uploads them, appends one attachment tag per successful upload to replyText and collects
 * picture ids into postUrl. It then sends the reply through a ReplyPoster bound to the activity's
 * handler. Without images it sends the text directly. In both paths, any reply target is appended
 * as a trailing line first.
 */
package com.zenlalio.android.coolyou.sector;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.coolyou.download.DownloadGroup;
import com.zenlalio.android.coolyou.download.ImageUploader;
import com.zenlalio.android.coolyou.download.UploadTaskBuilder;
import com.zenlalio.android.coolyou.square.ReplyPoster;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.TimingLog;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class SendPostTask2 extends AsyncTask {

	final SubBlockActivity activity;

	SendPostTask2(SubBlockActivity subblockactivity) {
		activity = subblockactivity;
	}

	protected Void sendPost(Void avoid[]) {
		// Resets the timing log and starts the "Request-ReplyPost" entry, so the log covers only
		// this send.
		TimingLog.reset();
		TimingLog.addLine("Request-ReplyPost", "reply post onclick begin!");
		TimingLog.markStart("Request-ReplyPost");
		ReplyPoster replyposter = new ReplyPoster(activity.activityContext, activity.handler, false);
		if (activity.imageUris.size() > 0) {
			String s = AppUtils.getCookieString();
			int j = activity.imageUris.size();
			// The latch gets one count per queued image URI and is handed to the uploader.
			CountDownLatch countdownlatch = new CountDownLatch(j);
			ImageUploader imageuploader = new UploadTaskBuilder(activity.activityContext).setUris(activity.imageUris).setCookie(s).setType("post").setLatch(countdownlatch).setUrl(activity.uploadApi).build();
			imageuploader.startUploads();
			ConcurrentHashMap<String, DownloadGroup> concurrenthashmap = imageuploader.getResults();
			Object aobj[] = ((AbstractMap) concurrenthashmap).keySet().toArray();
			// The keys are Strings, so sorting puts them in lexicographic order, which fixes the
			// order in which attachment tags and picture ids are concatenated.
			Arrays.sort(aobj);
			int k = aobj.length;
			int l = 0;
			int i = 0;
			String s1 = "\n";
			String s2 = "";
			// stop at the first failed upload and report it
			while (l < k) {
				DownloadGroup downloadgroup = concurrenthashmap.get(aobj[l]);
				// A group index of 1 counts as a successful upload. Any other value sends message
				// 10014 carrying the group's title, which SubBlockHandler routes to the callback's
				// onText, and then stops the loop.
				if (downloadgroup.index == 1) {
					i++;
					s1 = s1 + ImageUploader.attachTag(downloadgroup.category);
					s2 = s2 + ImageUploader.formatPicId(downloadgroup.category);
					l++;
				} else {
					Message message = new Message();
					message.what = 10014;
					message.obj = downloadgroup.title;
					activity.handler.sendMessage(message);
					break;
				}
			}

			// The reply is sent only if every image succeeded. For example, with three images
			// where the second fails, i is 1 and nothing is sent.
			if (i == activity.imageUris.size()) {
				activity.replyText += s1;
				activity.postUrl = s2;
				// A non-empty replyTarget is appended as a trailing indented line prefixed with
				// "--".
				if (!"".equals(activity.replyTarget)) {
					activity.replyText += (new StringBuilder()).append("\n         --").append(activity.replyTarget).toString();
				}
				Log.d(SubBlockActivity.TAG, (new StringBuilder()).append("SENDPOST_CONTENT:").append(activity.replyText).append("SENDPOST_IMAGE_ID:").append(activity.postUrl).toString());
				replyposter.sendReply(activity.threadListRequestUrl, activity.replyType, activity.replyContent, activity.replyText, activity.postUrl);
			}
		} else {
			if (!"".equals(activity.replyTarget)) {
				activity.replyText += (new StringBuilder()).append("\n         --").append(activity.replyTarget).toString();
			}
			Log.d(SubBlockActivity.TAG, (new StringBuilder()).append("SENDPOST_CONTENT:").append(activity.replyText).append("SENDPOST_IMAGE_ID:").append(activity.postUrl).toString());
			replyposter.sendReply(activity.threadListRequestUrl, activity.replyType, activity.replyContent, activity.replyText, activity.postUrl);
		}
		return null;
	}

	protected Object doInBackground(Object aobj[]) {
		return sendPost(null);
	}
}
