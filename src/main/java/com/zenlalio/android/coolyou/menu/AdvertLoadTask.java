/*
 * Requests adverts on a background thread through AdvertBannerParser, hands them to the fragment
 * on the main thread, then clears the fragment's forceRefresh flag.
 */
package com.zenlalio.android.coolyou.menu;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.entity.AdvertItem;

import java.util.ArrayList;

public class AdvertLoadTask extends AsyncTask<Void, Void, ArrayList<AdvertItem>>
{
  final HomeFragment home;

  public AdvertLoadTask(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  protected ArrayList<AdvertItem> doInBackground(Void[] params)
  {
    return fetchAdverts(params);
  }

  protected ArrayList<AdvertItem> fetchAdverts(Void... params)
  {
    ArrayList<AdvertItem> adverts;
    try
    {
      adverts = new AdvertBannerParser(this.home, "http://bbs.forum.example/adv/img_new.php", 0, 5, "advert").getAdvertList();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // JSON errors are caught inside the parser, so null here means some other exception escaped
      // it, and showAdverts can receive null as well as an empty list.
      adverts = null;
    }
    return adverts;
  }

  @Override
  protected void onPostExecute(ArrayList<AdvertItem> adverts)
  {
    showAdverts(adverts);
  }

  protected void showAdverts(ArrayList<AdvertItem> adverts)
  {
    this.home.showAdverts(adverts);
    if (this.home.forceRefresh)
      this.home.forceRefresh = false;
  }
}
