/*
 * Posts a reply off the UI thread, first uploading any images the activity has selected. With
 * images, it builds an uploader with the current cookie and a latch, starts the uploads, then
 * walks the results. For each successful upload it appends an attachment tag to the text and a
 * picture id. The reply is sent only if every image uploaded; the first failure sends message
 * 10014 with that upload's title. Without images, the reply is sent straight away.
 */
package com.zenlalio.android.coolyou.square;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.coolyou.download.DownloadGroup;
import com.zenlalio.android.coolyou.download.ImageUploader;
import com.zenlalio.android.coolyou.download.UploadTaskBuilder;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.TimingLog;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class ReplyPostTask extends AsyncTask<Void, Void, Void> {

	final StartWebViewActivity activity;

	ReplyPostTask(StartWebViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Appends to activity.accumulatedText and sets pendingText, so running it twice on the same
	 * activity adds the tags and signature twice.
	 */
	protected Void postReply(Void... unused) {
		TimingLog.reset();
		TimingLog.addLine("Request-ReplyPost", "reply post onclick begin!");
		TimingLog.markStart("Request-ReplyPost");

		ReplyPoster replyPoster = new ReplyPoster(activity.appContext, activity.sendHandler, false);

		if (activity.selectedImages.size() > 0) {
			String cookieString = AppUtils.getCookieString();
			int count = activity.selectedImages.size();
			// One count per selected image, handed to the uploader.
			CountDownLatch latch = new CountDownLatch(count);
			
			ImageUploader uploader = new UploadTaskBuilder(activity.appContext)
				.setUris(activity.selectedImages)
				.setCookie(cookieString)
				.setType("post")
				.setLatch(latch)
				.setUrl(activity.uploadUrl)
				.build();

			uploader.startUploads();

			// Results are sorted by key so the attachments keep their order; stop at the first failed upload
			ConcurrentHashMap<String, DownloadGroup> uploadedResults = uploader.getResults();
			Object[] ids = uploadedResults.keySet().toArray();
			Arrays.sort(ids);
			int successed = 0;
			int length = ids.length;
			// imgs starts with a newline so the attachment tags begin on a line after the typed
			// text.
			String imgs = "\n";
			String img_ids = "";
			for (int j = 0; j < length; j++) {
				DownloadGroup element = uploadedResults.get(ids[j]);
				if (element.index == 1) {
					successed++;
					imgs += ImageUploader.attachTag(element.category);
					img_ids += ImageUploader.formatPicId(element.category);
				} else {
					Message message = activity.sendHandler.obtainMessage();
					message.what = 10014;
					message.obj = element.title;
					activity.sendHandler.sendMessage(message);
					break;
				}
			}

			// Comparing against the selected count also blocks sending when results are missing: 3
			// images with only 2 successful results gives successed 2, so no reply and no 10014
			// message.
			if (successed == activity.selectedImages.size()) {
				activity.accumulatedText += (imgs);
				activity.pendingText = img_ids;

				// Non-empty pendingData is appended as an indented signature line after the
				// attachments.
				if(!"".equals(activity.pendingData)){
					activity.accumulatedText += ("\n         --"+activity.pendingData);
				}
				
				Log.d("StartWebView", "SENDPOST_CONTENT:" + activity.accumulatedText + "SENDPOST_IMAGE_ID:" + activity.pendingText);

				replyPoster.sendReply(activity.threadListUrl, activity.actionType, activity.extraText, activity.accumulatedText, activity.pendingText);
			}

			return null;
		} else {
			// Same signature rule as the upload path, applied when there are no images.
			if(!"".equals(activity.pendingData)){
				activity.accumulatedText += ("\n         --"+activity.pendingData);
			}
			
			Log.d("StartWebView", "SENDPOST_CONTENT:" + activity.accumulatedText + "SENDPOST_IMAGE_ID:" + activity.pendingText);

			replyPoster.sendReply(activity.threadListUrl, activity.actionType, activity.extraText, activity.accumulatedText, activity.pendingText);
			return null;
		}

	}

	@Override
	protected Void doInBackground(Void... unused) {
		return postReply(unused);
	}

}
