/*
 * Opens the advert behind a tapped banner position and reports the tap to analytics. Thread links
 * go to a post screen or a web view, chosen by the advert's special flag, and other links go to a
 * generic URL screen.
 */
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
    // Positions can run past the list, as in a looping gallery, so they wrap: with 5 adverts,
    // position 12 shows advert 2.
    int index = position % items.size();
    String url = Uri.parse(((AdvertItem)items.get(index)).chainUrl).toString();
    if (url.contains("thread"))
    {
      String tid;
      try
      {
        // A tid that can't be extracted is sent as null rather than aborting the tap.
        tid = this.home.extractTid(url);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        tid = null;
      }
      int special = ((AdvertItem)items.get(index)).special;
      // A special value of 0 opens the native post screen; positive values open the web view.
      if (special == 0)
        intent.setClass(this.home.activity, PostFinalActivity.class);
      else if (special > 0)
        intent.setClass(this.home.activity, StartWebViewActivity.class);
      intent.putExtra("urladdress", url);
      intent.putExtra("tid", tid);
    }
    else
    {
      intent.setClass(this.home.activity, LoadUrlActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("title", "");
    }
    // The analytics label is the index plus the text after "tid=", so "forum.php?tid=88" at index
    // 2 gives "2_88". Without exactly one "tid=" it uses the text before the first one, which is
    // the whole URL when none is present.
    String[] urlParts = ((AdvertItem)items.get(index)).chainUrl.split("tid=");
    if (urlParts.length == 2)
    {
      HashMap eventParams = new HashMap();
      eventParams.put(this.home.getResources().getString(R.string.praise_click_listener_01dc), String.valueOf(index) + "_" + urlParts[1]);
      MobclickAgent.onEvent(this.home.context, "adverts", eventParams);
    }
    else
    {
      HashMap eventParams = new HashMap();
      eventParams.put(this.home.getResources().getString(R.string.praise_click_listener_01dc), String.valueOf(index) + "_" + urlParts[0]);
      MobclickAgent.onEvent(this.home.context, "adverts", eventParams);
    }
    this.home.startActivity(intent);
  }
}
