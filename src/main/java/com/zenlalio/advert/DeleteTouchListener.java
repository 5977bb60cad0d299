/*
 * Touch handler for the delete popup shown over a download row: on finger-down it removes that
 * task from whichever store holds it, rebuilds the activity's list and closes the popup.
 */
package com.zenlalio.advert;

import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.advert.downloadcenter.DownloadManagerHolder;
import com.zenlalio.advert.download.DownloadManagerImpl;
import com.zenlalio.advert.download.DownloadService;
import com.zenlalio.advert.download.DownloadTask;

final class DeleteTouchListener
  implements View.OnTouchListener
{
  private final DownloadTask item;
  private DownloadManagerActivity parentActivity;

  DeleteTouchListener(DownloadManagerActivity downloadManagerActivity, DownloadTask dItem)
  {
    this.parentActivity = downloadManagerActivity;
    this.item = dItem;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    int action = event.getAction();
    try {
      // Action 0 is MotionEvent.ACTION_DOWN, so the delete runs once at touch-down, and later
      // events of the same gesture do nothing.
      if (action == 0) {
        // A task the manager knows by URL is removed as completed. Otherwise the running
        // DownloadService removes it by id, or, when no service instance exists, its row is
        // deleted from the database directly.
        if (DownloadManagerImpl.getInstance(this.parentActivity.appContext).hasDownloadUrl(this.item.getUrl())) {
          DownloadManagerImpl.getInstance(this.parentActivity.appContext).removeCompleted(this.item);
        }
        else {
          DownloadService downloadService = DownloadService.getInstance();
          if (downloadService != null)
            downloadService.removeDownload(this.item.getId());
          else
          	DownloadManagerHolder.getDownloadManager().getDbProvider().deleteTask(this.item);
        }
        this.parentActivity.refreshList();
        this.parentActivity.popupWindow.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returns true for every event, so the touch is consumed even when the action is not down or
    // the delete threw.
    return true;
  }
}
