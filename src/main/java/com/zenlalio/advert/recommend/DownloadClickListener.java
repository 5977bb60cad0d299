/*
 * Turns a tap on a recommendation row's action button into the step that matches the button's
 * install status: start, resume or pause a download, install the finished package, or launch the
 * installed app. The status is read from a CustomProgress held as the tapped view's tag. The
 * download task is looked up by the item's web URL in the adapter's shared download manager. After
 * each download step the button status is set to match and its progress is redrawn from the task.
 * Start and update also report a statistics event.
 */
package com.zenlalio.advert.recommend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.advert.StoragePaths;
import com.zenlalio.advert.util.device.DeviceUtils;
import com.zenlalio.advert.common.AdvertLogger;
import com.zenlalio.advert.download.DownloadTask;
import com.zenlalio.advert.format.SizeFormatter;
import com.zenlalio.advert.recommend.model.AppInfo;
import com.zenlalio.advert.view.CustomProgress;
import com.zenlalio.advert.view.InstallStatus;

final class DownloadClickListener implements View.OnClickListener {
    private final AppInfo item;
    private RecommendAdapter adapter;

    DownloadClickListener(RecommendAdapter adapter, final AppInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            // The lookup runs before downloadApk, so a task created by that call is not seen here;
            // updateProgress skips a null task.
            DownloadTask task = adapter.downloadManager.findTaskByUrl(item.webUrl);
            // The clicked view must carry its CustomProgress as tag; a missing or different tag
            // throws, and the catch at the end handles it.
            CustomProgress progress = (CustomProgress) v.getTag();
            if (progress.getStatus() == InstallStatus.Default) {
                // An empty or null URL makes the tap do nothing. Otherwise free space in the APK
                // directory must cover item.size plus a 50,000,000 margin; for a size of
                // 12,000,000 the check asks for 62,000,000.
                if (!TextUtils.isEmpty(item.webUrl)) {
                    // check disk space
                    if (SizeFormatter.hasEnoughSpace(
                            StoragePaths.advertApkDirectory,
                            item.size + 50 * 1000000)) {
                        adapter.downloadManager.downloadApk(item,
                                2);
                        progress.setStatus(InstallStatus.Downloading);
                        RecommendStatistics.reportDownloadStart(adapter.context,
                                item.resId);
                        RecommendAdapter.updateProgress(progress, task);
                    } else {
                        // 空间不足
                        Toast.makeText(adapter.context,
                                adapter.config.getString("disk_capacity_to_up"),
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (progress.getStatus() == InstallStatus.Open) {
                Intent intent = DeviceUtils.getLaunchIntent(adapter.context,
                        item.packageName);
                adapter.context.startActivity(intent);
            } else if (progress.getStatus() == InstallStatus.Install) {
                // Installs from the task matched by this item's URL.
                DeviceUtils.installApk(adapter.context, task);
            } else if (progress.getStatus() == InstallStatus.Paused) {
                // Paused and Downloading flip into each other: a tap resumes or pauses the task by
                // id and sets the opposite status.
                adapter.downloadManager.resumeDownload(task.getId());
                progress.setStatus(InstallStatus.Downloading);
                RecommendAdapter.updateProgress(progress, task);
            } else if (progress.getStatus() == InstallStatus.Downloading) {
                adapter.downloadManager.pauseDownload(task.getId());
                progress.setStatus(InstallStatus.Paused);
                RecommendAdapter.updateProgress(progress, task);
            } else if (progress.getStatus() == InstallStatus.Update) {
                if (!TextUtils.isEmpty(item.webUrl)) {
                    // check disk space
                    if (SizeFormatter.hasEnoughSpace(
                            StoragePaths.advertApkDirectory,
                            item.size + 50 * 1000000)) {
                        adapter.downloadManager.downloadApk(item,
                                2);
                        progress.setStatus(InstallStatus.Downloading);
                        // Same path as Default, except an update is reported as a download request
                        // rather than a download start.
                        RecommendStatistics.reportDownloadRequest(
                                adapter.context, item.resId);
                        RecommendAdapter.updateProgress(progress, task);
                    } else {
                        // 空间不足
                        Toast.makeText(adapter.context,
                                adapter.config.getString("disk_capacity_to_up"),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Catching everything keeps a failing tap from crashing the list; only a log line
            // remains.
            AdvertLogger.logError("adapterList setOnClickListener error:" + e);
        }
    }
}
