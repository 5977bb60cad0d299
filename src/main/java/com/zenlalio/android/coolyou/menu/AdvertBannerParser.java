/*
 * Fetches the home screen's advert and banner-block lists from the server and turns the JSON reply
 * into AdvertItem and BannerItem objects. All the work happens in the constructor, which sizes the
 * request to the screen, posts it and parses the reply, so callers build the parser off the main
 * thread and then read getAdvertList. A reply whose result field is not 1 leaves both lists empty,
 * and a JSON error stops parsing but keeps the items already added.
 */
package com.zenlalio.android.coolyou.menu;

import android.util.Log;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.AdvertItem;
import com.zenlalio.android.coolyou.entity.BannerItem;
import com.zenlalio.android.coolyou.entity.BannerType;
import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdvertBannerParser
{
  /**
   * Filled in reply order; never null after construction, though it may be empty.
   */
  private ArrayList<AdvertItem> advertList;
  private ArrayList<BannerItem> bannerList;
  final HomeFragment home;
  /**
   * Stays 0 unless a reply is parsed; 1 marks a reply whose lists are read.
   */
  private int result;

  public AdvertBannerParser(HomeFragment fragment, String url, int pid, int number, String entityName)
  {
    this.home = fragment;
    this.result = 0;
    this.advertList = new ArrayList();
    this.bannerList = new ArrayList();
    try
    {
      // The image size sent to the server is the screen width in pixels and the advert view height
      // from resources.
      int width = fragment.getResources().getDisplayMetrics().widthPixels;
      int height = (int)fragment.getResources().getDimension(R.dimen.coolyou_advert_imageview_size);
      String versionName = AppUtils.getVersionName(fragment.context);
      // scale the height down to a width of at most 720 pixels
      while (width > 720)
      {
        // Integer division truncates: a 1080-pixel width with a 300-pixel height becomes 300 * 720
        // / 1080 = 200 at width 720, and the loop ends after one pass because width is then 720.
        height = height * 720 / width;
        width = 720;
      }
      // Blocks on the network, so this constructor must not run on the main thread.
      String response = CoolYouUtils.readStreamToString(CoolYouUtils.postWithRetry(url, pid, number, entityName, width, height, versionName));
      Log.e("advertStr == ", response);
      Log.e("result == ", String.valueOf(this.result));
      // A null reply leaves result at 0 and both lists empty.
      if (response != null)
      {
        JSONObject json = new JSONObject(response);
        this.result = json.getInt("result");
        if (this.result == 1)
        {
          // Both arrays are required; a missing key throws JSONException before any item is added.
          JSONArray advertArray = json.getJSONArray("advert");
          JSONArray bannerArray = json.getJSONArray("banner_block");
          int advertCount = advertArray.length();
          int bannerCount = bannerArray.length();
          // Each advert needs all five keys, and one missing key ends parsing while keeping the
          // adverts added before it.
          for (int k = 0; k < advertCount; k++)
          {
            JSONObject advertJson = advertArray.getJSONObject(k);
            AdvertItem advert = new AdvertItem();
            advert.imageUrl = advertJson.getString("img");
            advert.chainUrl = advertJson.getString("url");
            advert.special = advertJson.getInt("special");
            advert.common = advertJson.getString("common");
            advert.updateTime = advertJson.getString("up_time");
            this.advertList.add(advert);
          }
          for (int k = 0; k < bannerCount; k++)
          {
            JSONObject bannerJson = bannerArray.getJSONObject(k);
            BannerItem banner = new BannerItem();
            banner.blockId = bannerJson.getString("banner_block_id");
            banner.blockTitle = bannerJson.getString("banner_block_tile");
            banner.imgUrl = bannerJson.getString("banner_block_icon");
            banner.loadImgflag = bannerJson.getString("valid");
            JSONObject typeJson = bannerJson.getJSONObject("banner_block_type");
            String typeValue = typeJson.getString("type");
            banner.blockType = new BannerType();
            banner.blockType.typeValue = typeValue;
            // The type string picks which extra field is filled; any other value keeps only
            // typeValue.
            if (typeValue.equals("1"))
            {
              banner.blockType.coPosId = typeJson.getString("block_id");
            }
            else if (typeValue.equals("2"))
            {
              // Type 2 carries a forum id plus its thread classes, kept in reply order as
              // SubListInfo entries.
              BlockInfo blockInfo = new BlockInfo();
              blockInfo.fid = typeJson.getString("fid");
              LinkedList types = new LinkedList();
              JSONArray threadClasses = typeJson.getJSONArray("threadclass");
              int classCount = threadClasses.length();
              for (int j = 0; j < classCount; j++)
              {
                JSONObject threadClass = threadClasses.getJSONObject(j);
                BlockInfo.SubListInfo subListInfo = new BlockInfo.SubListInfo();
                subListInfo.name = threadClass.getString("name");
                subListInfo.typeid = threadClass.getString("typeid");
                types.add(subListInfo);
              }
              blockInfo.types = types;
              banner.blockType.bInfo = blockInfo;
            }
            else if (typeValue.equals("3"))
            {
              banner.blockType.packageName = typeJson.getString("package_name");
            }
            else if (typeValue.equals("4"))
            {
              banner.blockType.webUrl = typeJson.getString("webview_url");
            }
            this.bannerList.add(banner);
          }
        }
      }
    }
    catch (JSONException e)
    {
      // The exception is printed and swallowed, so the caller gets partial lists rather than a
      // failure.
      e.printStackTrace();
    }
  }

  /**
   * Returns the live list, not a copy.
   */
  public ArrayList<AdvertItem> getAdvertList()
  {
    return this.advertList;
  }
}
