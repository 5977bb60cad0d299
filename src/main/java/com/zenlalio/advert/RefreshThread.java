/*
 * Polling loop that asks the UI thread to redraw the activity's adapter every two seconds while
 * the refreshing flag stays true. It stops when the flag is false at a check or when it is
 * interrupted.
 */
package com.zenlalio.advert;

final class RefreshThread extends Thread
{
  DownloadManagerActivity activity;

  RefreshThread(DownloadManagerActivity downloadManagerActivity)
  {
    this.activity = downloadManagerActivity;
  }

  @Override
  public final void run() {
    boolean runFlag = this.activity.refreshing;
    while (runFlag)
    {
      if (this.activity.adapter != null) {
        this.activity.runOnUiThread(new NotifyDataRunnable(this));
      }
      try
      {
        sleep(2000L);
      }
      catch (InterruptedException e)
      {
        break;
      }
      runFlag = this.activity.refreshing;
    }
  }
}
