/*
 * Posted to the UI thread by RefreshThread; it makes the activity's current adapter redraw its
 * rows.
 */
package com.zenlalio.advert;

final class NotifyDataRunnable
  implements Runnable
{
  private RefreshThread thread;

  NotifyDataRunnable(RefreshThread refreshThread)
  {
    this.thread = refreshThread;
  }

  @Override
  public final void run() {
    this.thread.activity.adapter.notifyDataSetChanged();
  }
}
