/*
 * Turns a download started inside LoadUrlActivity's web view into a DownloadManager request. It
 * first checks that external storage is mounted and shows an alert if it is not. It then builds
 * the request from the URL, guessed file name, MIME type, cookies and user agent, and hands it to
 * a DownloadThread, which enqueues it off the calling thread. A toast then reports where the file
 * is saved.
 */
package com.zenlalio.android.coolyou.square;

import android.app.AlertDialog;
import android.app.DownloadManager;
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

class DownloadStartListener implements DownloadListener {
    final LoadUrlActivity activity;

    DownloadStartListener(LoadUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
        DownloadManager.Request request = null;
        // The name is guessed from the URL, Content-Disposition and MIME type, and becomes the
        // file name under the public Downloads directory.
        String filename = URLUtil.guessFileName(url, contentDisposition,
                mimetype);

        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            String title;
            String error;
            // MEDIA_SHARED means the card is present but shared over USB. Every other non-mounted
            // state is reported as no card.
            if (status.equals(Environment.MEDIA_SHARED)) {
                error = "SD card is busy";
                title = "SD card is in use";
            } else {
                error = "No SD card";
                title = "No SD card";
            }

            new AlertDialog.Builder(activity.appContext)
                    .setTitle(title)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setMessage(error)
                    .setPositiveButton("OK", null)
                    .show();
        } else {

            WebAddress w;
            String address;
            try {
                // A URL that WebAddress cannot parse, or a scheme that DownloadManager.Request
                // rejects, ends in the "Can't download" toast with nothing queued.
                w = new WebAddress(url);
                address = w.toString();
                Uri uri = Uri.parse(address);
                request = new DownloadManager.Request(uri);
            } catch (IllegalArgumentException | ParseException e) {
                Toast.makeText(activity.appContext,
                        "Can't download", Toast.LENGTH_SHORT).show();
                return;
            }
            request.setMimeType(mimetype);
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, filename);
            request.allowScanningByMediaScanner();
            // The host from the parsed address is shown as the download's description.
            request.setDescription(w.getHost());
            // Cookies the web view holds for this URL are forwarded, so a download behind a login
            // keeps the same session.
            String cookies = CookieManager.getInstance().getCookie(url);
            request.addRequestHeader("cookie", cookies);
            request.addRequestHeader("User-Agent", userAgent);
            request.addRequestHeader("Referer", null);
            // The notification stays visible while downloading and after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // The request is enqueued unless mimetype is null and the address is empty.
            if (mimetype == null && TextUtils.isEmpty(address)) {
                return;
            }
            final DownloadManager manager = (DownloadManager) activity.appContext
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            // Enqueuing runs on its own named thread so the caller does not wait on the
            // DownloadManager call.
            Thread thread = new DownloadThread(this, "Browser download", manager,
                    request);
            thread.start();
            Toast.makeText(activity.appContext,
                    activity.getResources().getString(R.string.save_to), Toast.LENGTH_SHORT).show();
        }
    }
}
