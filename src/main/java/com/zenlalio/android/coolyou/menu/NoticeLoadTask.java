package com.zenlalio.android.coolyou.menu;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.entity.NoticeItem;

import java.util.ArrayList;

public class NoticeLoadTask extends AsyncTask<Void, Void, ArrayList<NoticeItem>>
{
  final HomeFragment home;

  public NoticeLoadTask(HomeFragment paramHomeFragment)
  {
    this.home = paramHomeFragment;
  }

  @Override
  protected ArrayList<NoticeItem> doInBackground(Void[] paramArrayOfVoid)
  {
    return fetchNotices(paramArrayOfVoid);
  }

  protected ArrayList<NoticeItem> fetchNotices(Void... paramArrayOfVoid)
  {
    ArrayList<NoticeItem> localArrayList;
    try
    {
      localArrayList = new NoticeRequest(this.home, "http://bbs.forum.example/apkapi/quotation.php", "get").getNoticeList();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localArrayList = null;
    }
    return localArrayList;
  }

  @Override
  protected void onPostExecute(ArrayList<NoticeItem> paramArrayList)
  {
    showNotices(paramArrayList);
  }

  protected void showNotices(ArrayList<NoticeItem> paramArrayList)
  {
    this.home.showNotices(paramArrayList);
    if (this.home.forceRefresh)
      this.home.forceRefresh = false;
  }
}
