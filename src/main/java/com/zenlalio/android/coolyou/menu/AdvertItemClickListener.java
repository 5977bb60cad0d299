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

  AdvertItemClickListener(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ArrayList items = (ArrayList)this.home.advertList.advertItemList;
    if (items.size() == 0)
      return;
    Intent intent = new Intent();
    int i = position % items.size();
    String str1 = Uri.parse(((AdvertItem)items.get(i)).chainUrl).toString();
    if (str1.contains("thread"))
    {
      String str2;
      try
      {
        str2 = this.home.extractTid(str1);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        str2 = null;
      }
      int j = ((AdvertItem)items.get(i)).special;
      if (j == 0)
        intent.setClass(this.home.activity, PostFinalActivity.class);
      else if (j > 0)
        intent.setClass(this.home.activity, StartWebViewActivity.class);
      intent.putExtra("urladdress", str1);
      intent.putExtra("tid", str2);
    }
    else
    {
      intent.setClass(this.home.activity, LoadUrlActivity.class);
      intent.putExtra("url", str1);
      intent.putExtra("title", "");
    }
    String[] arrayOfString = ((AdvertItem)items.get(i)).chainUrl.split("tid=");
    if (arrayOfString.length == 2)
    {
      HashMap eventParams = new HashMap();
      eventParams.put(this.home.getResources().getString(R.string.praise_click_listener_01dc), String.valueOf(i) + "_" + arrayOfString[1]);
      MobclickAgent.onEvent(this.home.context, "adverts", eventParams);
    }
    else
    {
      HashMap eventParams = new HashMap();
      eventParams.put(this.home.getResources().getString(R.string.praise_click_listener_01dc), String.valueOf(i) + "_" + arrayOfString[0]);
      MobclickAgent.onEvent(this.home.context, "adverts", eventParams);
    }
    this.home.startActivity(intent);
  }
}
