package com.zenlalio.android.coolyou.menu;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.entity.AdvertItem;

import java.util.ArrayList;

public class AdvertLoadTask extends AsyncTask<Void, Void, ArrayList<AdvertItem>>
{
  final HomeFragment home;

  public AdvertLoadTask(HomeFragment paramHomeFragment)
  {
    this.home = paramHomeFragment;
  }

  @Override
  protected ArrayList<AdvertItem> doInBackground(Void[] paramArrayOfVoid)
  {
    return fetchAdverts(paramArrayOfVoid);
  }

  protected ArrayList<AdvertItem> fetchAdverts(Void... paramArrayOfVoid)
  {
    ArrayList<AdvertItem> localArrayList;
    try
    {
      localArrayList = new AdvertBannerParser(this.home, "http://bbs.forum.example/adv/img_new.php", 0, 5, "advert").getAdvertList();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localArrayList = null;
    }
    return localArrayList;
  }

  @Override
  protected void onPostExecute(ArrayList<AdvertItem> paramArrayList)
  {
    showAdverts(paramArrayList);
  }

  protected void showAdverts(ArrayList<AdvertItem> paramArrayList)
  {
    this.home.showAdverts(paramArrayList);
    if (this.home.forceRefresh)
      this.home.forceRefresh = false;
  }
}
