/*
 * Publishes a post on a worker thread. It uploads the activity's images through ImageUploader,
 * collects the uploaded items, builds the post JSON and sends it to the publish API;
 * SendPostResponseHandler turns the reply into handler messages. Upload progress flows from
 * SendPostProgressListener through postProgress to updateProgress on the UI thread. Cancellation
 * has two sources: cancelling this task, or the activity's active flag going false, which
 * SendPostCancelCheck reports to the uploader. Every message goes through sendMessage, which drops
 * it once the task is cancelled.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.download.DownloadGroup;
import com.zenlalio.android.coolyou.download.DownloadItem;
import com.zenlalio.android.coolyou.download.ImageUploader;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.util.ArrayList;

class SendPostAsyncTask extends AsyncTask<String, Integer, Void> {
    final KupaiSendActivity activity;

    SendPostAsyncTask(KupaiSendActivity a) {
        this.activity = a;
    }

    /**
     * The response handler uses this too, so no reply reaches the activity after cancel(), even
     * one arriving from the network later.
     */
    void sendMessage(Message msg) {
        if (!isCancelled()) {
            this.activity.sendHandler.sendMessage(msg);
        }
    }

    // Lets the upload progress callback publish progress on this task.
    void postProgress(Integer... values) {
        // publishProgress is protected in AsyncTask, so only this subclass may call it; the values
        // reach onProgressUpdate on the UI thread.
        publishProgress(values);
    }

    /**
     * Runs on the worker thread. With an empty imageUris nothing is uploaded or published; only the
     * active flag is set.
     */
    protected Void sendPost(String... params) {
        Log.d(KupaiSendActivity.TAG, "SendPostAsyncTask");

        // Expects tag, subject and text in that order; fewer than three params throws
        // ArrayIndexOutOfBoundsException here.
        final String tag = params[0];
        final String subject = params[1];
        final String text = params[2];

        if (this.activity.imageUris.size() > 0) {
            // Set before the uploader starts, because the cancel checker reads it and would
            // otherwise report a cancel at once.
            this.activity.active = true;
            this.activity.imageUploader = new ImageUploader(this.activity.appContext);
            this.activity.imageUploader.setProgressListener(new SendPostProgressListener(this));
            this.activity.imageUploader.setCancelChecker(new SendPostCancelCheck(this));

            // pendingCount is the same field that updateProgress writes from each progress index.
            DownloadGroup group = this.activity.imageUploader.uploadPicturesFrom(this.activity.imageUris, "coolpai", this.activity.flagged, this.activity.pendingCount);
            final ArrayList<DownloadItem> items = this.activity.imageUploader.getUploadedPics();

            // Appends rather than replaces, so items already in pictureItems are kept and go into
            // the post JSON.
            if (items != null && items.size() != 0) {
                this.activity.pictureItems.addAll(items);
            }

            // Reached when the cancel checker saw active false during the upload, or the task was
            // cancelled. active is restored to true, and nothing is published or reported.
            if (!this.activity.active || isCancelled()) {
                this.activity.active = true;
                return null;
            }

            if (group != null) {
                // Only index 200 leads to publishing. Any other index reports 10014 with the
                // group's title, and a null group sends no message at all.
                if (group.index == 200) {
                    final String images = this.activity.buildPostJson(this.activity.pictureItems, tag, subject, text);
                    // Checked again after buildPostJson, so a cancel during it still stops the
                    // publish.
                    if (isCancelled()) {
                        return null;
                    }

                    if (images != null) {
                        // With flagged set, 70009 reaches the handler before the request is
                        // sent.
                        if (this.activity.flagged) {
                            final Message sendFinalMessage = this.activity.sendHandler.obtainMessage();
                            sendFinalMessage.what = 70009;
                            sendMessage(sendFinalMessage);
                        }

                        // A fresh requester is stored on the activity for each publish; its reply
                        // goes to SendPostResponseHandler, which posts 10003 or 10011.
                        this.activity.httpRequester = new HttpRequester(false);
                        this.activity.httpRequester.setListener(new SendPostResponseHandler(this));
                        this.activity.httpRequester.postWithCookie(KupaiApi.BASE_URL, KupaiApi.publishParams("publish", images), AppUtils.getCookieString());
                    } else {
                        // A null JSON result is reported the same way as a failed upload group.
                        final Message message = this.activity.sendHandler.obtainMessage();
                        message.what = 10014;
                        message.obj = group.title;
                        sendMessage(message);
                    }
                } else {
                    final Message message = this.activity.sendHandler.obtainMessage();
                    message.what = 10014;
                    message.obj = group.title;
                    sendMessage(message);
                }
            }
        }

        // Every path that reaches here leaves active true, as the early return does.
        this.activity.active = true;

        return null;
    }

    protected void updateProgress(Integer... values) {
        if (this.activity.hintText != null && this.activity.tipText != null && this.activity.progressBar != null) {
            // values[0] is the upload index and values[1] the percent. Example: (2, 45) sets
            // pendingCount to 2, the bar to 45, the hint's number to 3 and the tip to "45%".
            // Nothing changes while any of the three views is null.
            this.activity.pendingCount = values[0];
            final int progress = values[1];
            this.activity.progressBar.setProgress(progress);

            final Resources res = this.activity.getResources();
            String str = String.format(res.getString(R.string.kupai_send_settings_upload_progress), (activity.pendingCount + 1));
            this.activity.hintText.setText(str);
            this.activity.tipText.setText(String.valueOf(progress) + "%");
        }
    }

    @Override
    protected Void doInBackground(String[] params) {
        return sendPost(params);
    }

    @Override
    protected void onPreExecute() {
        if (this.activity.hintText != null && this.activity.tipText != null && this.activity.progressBar != null) {
            this.activity.hintText.setText(R.string.kupai_send_settings_upload);
            this.activity.tipText.setText("0%");
            // The bar's maximum comes from pollDelay, while progress updates set the bar to the
            // percent value.
            this.activity.progressBar.setMax((int) this.activity.pollDelay);
            this.activity.progressBar.setProgress(0);
        }
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        updateProgress(values);
    }
}
