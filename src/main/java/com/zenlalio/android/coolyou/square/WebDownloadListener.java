/*
 * Turns a WebView download into a DownloadManager request. It first requires mounted external
 * storage and shows a dialog if it is missing. It then rebuilds the URL and builds a request saved
 * under the public Downloads directory, carrying the page's cookies and user agent. The request
 * goes to a DownloadEnqueueThread, and a toast is shown.
 */
package com.zenlalio.android.coolyou.square;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.ParseException;
import android.net.Uri;
import android.net.WebAddress;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;

class WebDownloadListener implements DownloadListener {
    final StartWebViewActivity activity;

    WebDownloadListener(StartWebViewActivity a0) {
        this.activity = a0;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // The file name is guessed before the storage check, from the URL, the content disposition
        // and the MIME type.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            String title;
            String message;
            // MEDIA_SHARED means the storage is shared over USB; every other unmounted state gets
            // the no-card text.
            if (state.equals(Environment.MEDIA_SHARED)) {
                title = "SD card is in use";
                message = "SD card is busy";
            } else {
                title = "No SD card";
                message = "No SD card";
            }
            // The dialog is built on appContext, and its OK button has no listener, so it only
            // closes the dialog.
            new AlertDialog.Builder(this.activity.appContext).setTitle(title).setIconAttribute(android.R.attr.alertDialogIcon).setMessage(message).setPositiveButton("OK", null).show();
            return;
        }

        // The URL is rebuilt through WebAddress, which throws ParseException for a URL it can't
        // read. The Request constructor throws IllegalArgumentException for URIs that are not
        // http or https. Both paths show a toast.
        WebAddress webAddr;
        String fullUrl;
        Request request;
        try {
            webAddr = new WebAddress(url);
            fullUrl = webAddr.toString();
            request = new Request(Uri.parse(fullUrl));
        } catch (IllegalArgumentException | ParseException e) {
            Toast.makeText(this.activity.appContext, "Can't download", Toast.LENGTH_SHORT).show();
            return;
        }
        request.setMimeType(mimetype);
        // The guessed file name is used as is inside the public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.allowScanningByMediaScanner();
        // The host of the rebuilt URL is shown as the download's description.
        request.setDescription(webAddr.getHost());
        // Cookies are read for the original URL rather than the rebuilt one.
        String cookies = CookieManager.getInstance().getCookie(url);
        request.addRequestHeader("cookie", cookies);
        request.addRequestHeader("User-Agent", userAgent);
        request.addRequestHeader("Referer", null);
        // The notification shows during the download and stays after it completes.
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The request is enqueued unless the MIME type is null and the URL is empty. Enqueueing
        // runs off the calling thread.
        if (mimetype == null && TextUtils.isEmpty(fullUrl)) {
            return;
        }
        // The manager comes from appContext and is passed to the thread together with the finished
        // request.
        final DownloadManager manager = (DownloadManager) this.activity.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Thread thread = new DownloadEnqueueThread(this,"Browser download", manager, request);
        thread.start();
        // The toast appears as soon as the thread starts, before enqueue has run or succeeded.
        Toast.makeText(this.activity.appContext, this.activity.getResources().getString(R.string.notice_file_downloading),Toast.LENGTH_SHORT).show();
    }
}
