package com.zenlalio.android.coolyou.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.AdvertItem;
import com.zenlalio.android.coolyou.post.PostFinalActivity;
import com.zenlalio.android.coolyou.square.LoadUrlActivity;
import com.zenlalio.android.coolyou.square.StartWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

class AdvertItemClickListener
  implements AdapterView.OnItemClickListener
{
  final HomeFragment home;

  AdvertItemClickListener(HomeFragment paramHomeFragment)
  {
    this.home = paramHomeFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ArrayList localArrayList = (ArrayList)this.home.advertList.advertItemList;
    if (localArrayList.size() == 0)
      return;
    Intent localIntent = new Intent();
    int i = paramInt % localArrayList.size();
    String str1 = Uri.parse(((AdvertItem)localArrayList.get(i)).chainUrl).toString();
    if (str1.contains("thread"))
    {
      String str2;
      try
      {
        str2 = this.home.extractTid(str1);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        str2 = null;
      }
      int j = ((AdvertItem)localArrayList.get(i)).special;
      if (j == 0)
        localIntent.setClass(this.home.activity, PostFinalActivity.class);
      else if (j > 0)
        localIntent.setClass(this.home.activity, StartWebViewActivity.class);
      localIntent.putExtra("urladdress", str1);
      localIntent.putExtra("tid", str2);
    }
    else
    {
      localIntent.setClass(this.home.activity, LoadUrlActivity.class);
      localIntent.putExtra("url", str1);
      localIntent.putExtra("title", "");
    }
    String[] arrayOfString = ((AdvertItem)localArrayList.get(i)).chainUrl.split("tid=");
    if (arrayOfString.length == 2)
    {
      HashMap localHashMap2 = new HashMap();
      localHashMap2.put(this.home.getResources().getString(R.string.praise_click_listener_01dc), String.valueOf(i) + "_" + arrayOfString[1]);
      MobclickAgent.onEvent(this.home.context, "adverts", localHashMap2);
    }
    else
    {
      HashMap localHashMap1 = new HashMap();
      localHashMap1.put(this.home.getResources().getString(R.string.praise_click_listener_01dc), String.valueOf(i) + "_" + arrayOfString[0]);
      MobclickAgent.onEvent(this.home.context, "adverts", localHashMap1);
    }
    this.home.startActivity(localIntent);
  }
}
