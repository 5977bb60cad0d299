/*
 * Runs the reply submission off the UI thread. Attached images are uploaded through an
 * ImageUploader, and their attach tags and picture ids are collected. The reply is then sent
 * through ReplyPoster, which is given activity.handler. The task reads the text and addresses from
 * MainActivity fields when it runs and writes imageIds back to the activity.
 */
package com.zenlalio.android.coolyou.menu;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.coolyou.download.DownloadGroup;
import com.zenlalio.android.coolyou.download.ImageUploader;
import com.zenlalio.android.coolyou.download.UploadTaskBuilder;
import com.zenlalio.android.coolyou.square.ReplyPoster;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class SendPostTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;

	SendPostTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ReplyPoster mReplyPoster = new ReplyPoster(activity.appContext,
				activity.handler, false);
		
		// Upload the attached images first; the reply is sent only if all of them succeed
		if (activity.selectedImages.size() > 0) {
			
			String cookie = AppUtils.getCookieString();
			int size = activity.selectedImages.size();
			// The latch is sized to the image count and handed to the uploader through the
			// builder.
			CountDownLatch latch = new CountDownLatch(size);
			ImageUploader uploader = (new UploadTaskBuilder(activity.appContext))
					.setUris(activity.selectedImages).setCookie(cookie)
					.setType("post").setLatch(latch).setUrl(activity.uploadUrl)
					.build();
			uploader.startUploads();
			ConcurrentHashMap<String, DownloadGroup> results = uploader.getResults();
			Object[] objKeys = results.keySet().toArray();
			// Keys are sorted so the attach tags and ids are added in key order rather than the
			// map's iteration order.
			Arrays.sort(objKeys);

			StringBuilder content = new StringBuilder().append("\n");
			int successCount = 0;
			String ids = "";
			for (Object objKey : objKeys) {
				DownloadGroup info = results.get(objKey);
				// An index of 1 marks a successful upload. The first other entry posts message
				// 10014 with its title to the handler and ends the loop, so later results are not
				// examined.
				if (info.index == 1) {
					successCount++;
					String value = ImageUploader.attachTag(info.category);
					content.append(value);
					ids += ImageUploader.formatPicId(info.category);
				} else {
					Message message = new Message();
					message.what = 10014;
					message.obj = info.title;
					activity.handler
							.sendMessage(message);
					break;
				}
			}
			
			// Because the loop stops at the first failure, the counts match only if every result
			// succeeded and there is one result per image. For example, 3 images with the second
			// failing leave successCount at 1, and no reply is sent.
			if (successCount == activity.selectedImages.size()) {
				activity.appendText(content.toString());
				activity.imageIds = ids;
				// A non-empty threadUrl is appended as a trailing line after the text.
				if (!"".equals(activity.threadUrl)) {
					activity.appendText(
							new StringBuilder().append("\n         --")
									.append(activity.threadUrl).toString());
				}
				Log.d("MainActivity",
						(new StringBuilder("SENDPOST_CONTENT:"))
								.append(activity.textBuffer)
								.append(
										(new StringBuilder(
												"SENDPOST_IMAGE_ID:")))
								.append(activity.imageIds)
								.toString());
				mReplyPoster.sendReply(activity.threadListUrl,
						activity.replyType, activity.contentText,
						activity.textBuffer, activity.imageIds);
			}

			return null;
		}

		if (!"".equals(activity.threadUrl)) {
			activity.appendText((new StringBuilder("\n         --"))
					.append(activity.threadUrl).toString());
		}

		Log.d("MainActivity",
				(new StringBuilder("SENDPOST_CONTENT:"))
						.append(activity.textBuffer)
						.append((new StringBuilder("SENDPOST_IMAGE_ID:")))
						.append(activity.imageIds).toString());

		mReplyPoster.sendReply(activity.threadListUrl, activity.replyType,
				activity.contentText, activity.textBuffer, activity.imageIds);
		return null;
	}
}
