/*
 * Fetches the current notice on a background thread with op "get" through NoticeRequest, passes
 * the result to the fragment on the main thread, then clears forceRefresh.
 */
package com.zenlalio.android.coolyou.menu;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.entity.NoticeItem;

import java.util.ArrayList;

public class NoticeLoadTask extends AsyncTask<Void, Void, ArrayList<NoticeItem>>
{
  final HomeFragment home;

  public NoticeLoadTask(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  protected ArrayList<NoticeItem> doInBackground(Void[] params)
  {
    return fetchNotices(params);
  }

  protected ArrayList<NoticeItem> fetchNotices(Void... params)
  {
    ArrayList<NoticeItem> notices;
    try
    {
      notices = new NoticeRequest(this.home, "http://bbs.forum.example/apkapi/quotation.php", "get").getNoticeList();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // NoticeRequest catches its own JSON errors and returns an empty list, so null here means
      // another exception escaped, and showNotices can receive either.
      notices = null;
    }
    return notices;
  }

  @Override
  protected void onPostExecute(ArrayList<NoticeItem> notices)
  {
    showNotices(notices);
  }

  protected void showNotices(ArrayList<NoticeItem> notices)
  {
    this.home.showNotices(notices);
    if (this.home.forceRefresh)
      this.home.forceRefresh = false;
  }
}
