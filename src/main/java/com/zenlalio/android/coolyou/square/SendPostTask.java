/*
 * Sends a post in the background in two stages. Attached images are first uploaded through an
 * ImageUploader, and only when every upload succeeds does PostRequest send the form with the
 * images' attach tags and ids. The execute params are content, tail and subject, in that order.
 * Upload progress comes back through SendPostProgressListener into onProgressUpdate, which drives
 * the activity's progress bar and hint text. An editExtras holding "pagenum" sends the activity's
 * contentStrings list with editTid; otherwise a single message string is built.
 */
package com.zenlalio.android.coolyou.square;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.download.DownloadGroup;
import com.zenlalio.android.coolyou.download.ImageUploader;
import com.zenlalio.android.coolyou.download.UploadTaskBuilder;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class SendPostTask extends AsyncTask<String, Integer, Void> {
    final SendPostActivity activity;

    SendPostTask(SendPostActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String[] params) {
        Log.d(SendPostActivity.logTag, "SendPostAsyncTask");
        String content = params[0];
        String tail = params[1];
        String subject = params[2];
        // The false argument picks the kind of client that is passed to HttpClientFactory.
        PostRequest postRequest = new PostRequest(this.activity.appContext, this.activity.sendHandler, false);
        if (this.activity.imageUris.size() > 0) {
            String cookie = AppUtils.getCookieString();
            int imageCount = this.activity.imageUris.size();
            // The latch counts one per image and is handed to the uploader.
            CountDownLatch latch = new CountDownLatch(imageCount);
            ImageUploader uploader = new UploadTaskBuilder(this.activity.appContext).setUris(this.activity.imageUris).setCookie(cookie).setType("post").setLatch(latch).setUrl(this.activity.unusedExtra1).build();
            uploader.setProgressListener(new SendPostProgressListener(this));
            uploader.startUploads();
            // Cancellation is checked after the uploads and again right before each post request.
            if (!isCancelled()) {
                ConcurrentHashMap<String, DownloadGroup> results = uploader.getResults();
                Object[] keys = results.keySet().toArray();
                // Sorting the result keys fixes the order in which attach tags and ids are
                // appended: key order rather than map iteration order.
                Arrays.sort(keys);
                int length = keys.length;
                int successCount = 0;
                String attachTags = "\n";
                String imageIds = "";
                int index = 0;
                // Stops at the first failed upload and reports it to the handler
                while (index < length) {
                    DownloadGroup result = results.get(keys[index]);
                    // An index of 1 marks a successful upload in this loop.
                    if (result.index == 1) {
                        successCount++;
                        attachTags = attachTags + ImageUploader.attachTag(result.category);
                        imageIds = imageIds + ImageUploader.formatPicId(result.category);
                        index++;
                        continue;
                    }
                    Message message = new Message();
                    // Message code 10014 carries the failed result's title as its object.
                    message.what = 10014;
                    message.obj = result.title;
                    this.activity.sendHandler.sendMessage(message);
                    break;
                }
                // The post goes out only when every image succeeded. A failure stops the loop
                // early, so successCount falls short and nothing is posted.
                if (successCount == this.activity.imageUris.size())
                    if ((this.activity.editExtras != null) && ((this.activity.editExtras == null) || (this.activity.editExtras.containsKey("pagenum")))) {
                        // In list mode, the attach tags become a separate list entry and the
                        // message field is sent empty.
                        this.activity.contentStrings.add(attachTags);
                        this.activity.unusedExtra2 = imageIds;
                        if (!"".equals(tail))
                            this.activity.contentStrings.add("\n         --" + tail);
                        if (!isCancelled()) {
                            postRequest.post(this.activity.unusedSubject, this.activity.postAction, subject, "", this.activity.unusedExtra2, this.activity.postTypeId, this.activity.editTid, this.activity.contentStrings);
                            // editTid and contentStrings are reset after each post so the next send
                            // starts empty.
                            this.activity.editTid = "";
                            this.activity.contentStrings.clear();
                        }
                    } else {
                        // Example with content hi, two images and tail T: the message is hi, a
                        // newline, both attach tags, then a newline, nine spaces, -- and T.
                        String message = content + attachTags;
                        this.activity.unusedExtra2 = imageIds;
                        if (!"".equals(tail))
                            message = message + "\n         --" + tail;
                        Log.d(SendPostActivity.logTag, "SENDPOST_CONTENT:" + message + "SENDPOST_IMAGE_ID:" + this.activity.unusedExtra2);
                        if (!isCancelled()) {
                            ArrayList<String> contentList = new ArrayList<>();
                            postRequest.post(this.activity.unusedSubject, this.activity.postAction, subject, message, this.activity.unusedExtra2, this.activity.postTypeId, "", contentList);
                        }
                    }
            }
        } else if (!isCancelled()) {
            // Without images, no upload happens and imgnum is whatever unusedExtra2 already holds.
            if ((this.activity.editExtras != null) && ((this.activity.editExtras == null) || (this.activity.editExtras.containsKey("pagenum")))) {
                if (!tail.equals(""))
                    this.activity.contentStrings.add("\n         --" + tail);
                if (!isCancelled()) {
                    postRequest.post(this.activity.unusedSubject, this.activity.postAction, subject, "", this.activity.unusedExtra2, this.activity.postTypeId, this.activity.editTid, this.activity.contentStrings);
                    this.activity.editTid = "";
                    this.activity.contentStrings.clear();
                }
            } else {
                // The tail is appended only when non-empty, after a newline, nine spaces and --.
                if (!tail.equals(""))
                    content = content + "\n         --" + tail;
                Log.d(SendPostActivity.logTag, "SENDPOST_CONTENT:" + content + "SENDPOST_IMAGEID_LIST:" + this.activity.unusedExtra2);
                if (!isCancelled()) {
                    ArrayList<String> contentList = new ArrayList<>();
                    postRequest.post(this.activity.unusedSubject, this.activity.postAction, subject, content, this.activity.unusedExtra2, this.activity.postTypeId, "", contentList);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        if ((this.activity.hintTextView != null) && (this.activity.progressBar != null)) {
            // The hint starts at 0 sent images, and the bar's maximum is set to the number of
            // images.
            String hint = String.format(this.activity.getResources().getString(R.string.str_send_index_hint), new Object[]{Integer.valueOf(0)});
            this.activity.hintTextView.setText(hint);
            this.activity.progressBar.setMax(this.activity.imageUris.size());
            this.activity.progressBar.setProgress(0);
        }
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        if ((this.activity.hintTextView != null) && (this.activity.progressBar != null)) {
            // Progress is the number of images uploaded: with 3 images and 1 remaining, the bar
            // shows 2.
            int remaining = values[1].intValue();
            this.activity.progressBar.setProgress(this.activity.imageUris.size() - remaining);
            String hint = String.format(this.activity.getResources().getString(R.string.str_send_index_hint), new Object[]{Integer.valueOf(this.activity.imageUris.size() - remaining)});
            // Once none remain, the hint adds that the server response is awaited.
            if (remaining == 0) {
                hint = hint + " " + this.activity.getString(R.string.str_sendpost_geting_response);
            }
            this.activity.hintTextView.setText(hint);
        }
    }

    // Lets the upload callback publish progress from outside this task
    void publishUploadProgress(Integer... values) {
        // publishProgress is protected in AsyncTask, and the values it receives are delivered to
        // onProgressUpdate on the UI thread.
        publishProgress(values);
    }
}
