/*
 * Background task that sends MoreTopActivity's post through ReplyPoster, uploading any selected
 * images first. The uploader gets a CountDownLatch sized to the image count, and its results are
 * walked in sorted key order. Each success appends an attach tag to the text and a picture id to
 * the id string. The post is sent only when every image succeeded; the first failure instead posts
 * message 10014 with that result's title to the activity handler. In both paths a non-empty
 * signature is appended before sending.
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

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class SendPostTask extends AsyncTask<Void, Void, Void> {

    final MoreTopActivity activity;

    SendPostTask(MoreTopActivity activity) {
        this.activity = activity;
    }

    protected Void sendPost(Void... params) {
        // The timing log is reset and restarted on every send, so earlier timings are discarded.
        TimingLog.reset();
        TimingLog.addLine("Request-ReplyPost", "reply post onclick begin!");
        TimingLog.markStart("Request-ReplyPost");

        ReplyPoster replyPoster = new ReplyPoster(activity.appContext, activity.handler, false);

        if (activity.selectedImageUris.size() > 0) {// 有要发送的图片
            String cookie = AppUtils.getCookieString();
            int imageCount = activity.selectedImageUris.size();
            CountDownLatch latch = new CountDownLatch(imageCount);

            ImageUploader uploader = (new UploadTaskBuilder(activity.appContext))
                    .setUris(activity.selectedImageUris).setCookie(cookie)
                    .setType("post").setLatch(latch)
                    .setUrl(activity.uploadUrl).build();

            uploader.startUploads();

            ConcurrentHashMap<String, DownloadGroup> resutMap = uploader.getResults();

            Object[] keyObjects = resutMap.keySet().toArray();
            // Sorting the keys fixes the order in which image tags are appended, regardless of the
            // hash map's iteration order.
            Arrays.sort(keyObjects);

            String imageUrls = "\n";
            String imageIds = "";
            int i = 0;
            for (Object obj : keyObjects) {
                DownloadGroup result = resutMap.get(obj);
                // Here index 1 counts as a successful upload; any other value stops the loop at
                // the first failure.
                if (result.index == 1) {
                    i++;
                    imageUrls = imageUrls + ImageUploader.attachTag(result.category);
                    imageIds = imageIds + ImageUploader.formatPicId(result.category);
                } else {
                    Message msg = new Message();
                    msg.what = 10014;
                    msg.obj = result.title;
                    activity.handler.sendMessage(msg);
                    break;
                }
            }

            // Example: with three URIs and the second upload failing, i stays at 1 and nothing is
            // sent; with all three succeeding, i is 3 and the post goes out.
            if (i == activity.selectedImageUris.size()) {// 上传全部成功
                activity.accumulatedText += imageUrls;
                activity.extraUrl = imageIds;
                // A non-empty pendingUrl is appended as a signature line after the image tags.
                if (!"".equals(activity.pendingUrl)) {
                    String msg = "\n         --" + activity.pendingUrl;
                    activity.accumulatedText += msg;
                }
                Log.d(MoreTopActivity.logTag, "SENDPOST_CONTENT:" + activity.accumulatedText
                        + "SENDPOST_IMAGE_ID:" + activity.extraUrl);
                replyPoster.sendReply(activity.threadListUrl, activity.replyType,
                        activity.pendingMessage, activity.accumulatedText, activity.extraUrl);
            }

        } else {
            if (!"".equals(activity.pendingUrl)) {// 有签名档
                String msg = "\n         --" + activity.pendingUrl;
                activity.accumulatedText += msg;
            }
            Log.d(MoreTopActivity.logTag, "SENDPOST_CONTENT:" + activity.accumulatedText
                    + "SENDPOST_IMAGE_ID:" + activity.extraUrl);
            // Without images, extraUrl is sent as whatever value the activity already holds.
            replyPoster.sendReply(activity.threadListUrl, activity.replyType,
                    activity.pendingMessage, activity.accumulatedText, activity.extraUrl);
        }
        return null;
    }

    protected Void doInBackground(Void... params) {
        return sendPost(params);
    }

}
