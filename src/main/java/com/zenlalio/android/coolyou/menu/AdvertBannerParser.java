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
  private ArrayList<AdvertItem> advertList;
  private ArrayList<BannerItem> bannerList;
  final HomeFragment home;
  private int result;

  public AdvertBannerParser(HomeFragment paramHomeFragment, String paramString1, int paramInt1, int paramInt2, String paramString2)
  {
    this.home = paramHomeFragment;
    this.result = 0;
    this.advertList = new ArrayList();
    this.bannerList = new ArrayList();
    try
    {
      int i = paramHomeFragment.getResources().getDisplayMetrics().widthPixels;
      int j = (int)paramHomeFragment.getResources().getDimension(R.dimen.coolyou_advert_imageview_size);
      String str1 = AppUtils.getVersionName(paramHomeFragment.context);
      // scale the height down to a width of at most 720 pixels
      while (i > 720)
      {
        j = j * 720 / i;
        i = 720;
      }
      String str2 = CoolYouUtils.readStreamToString(CoolYouUtils.postWithRetry(paramString1, paramInt1, paramInt2, paramString2, i, j, str1));
      Log.e("advertStr == ", str2);
      Log.e("result == ", String.valueOf(this.result));
      if (str2 != null)
      {
        JSONObject localJSONObject1 = new JSONObject(str2);
        this.result = localJSONObject1.getInt("result");
        if (this.result == 1)
        {
          JSONArray localJSONArray1 = localJSONObject1.getJSONArray("advert");
          JSONArray localJSONArray2 = localJSONObject1.getJSONArray("banner_block");
          int n = localJSONArray1.length();
          int m = localJSONArray2.length();
          for (int k = 0; k < n; k++)
          {
            JSONObject localJSONObject3 = localJSONArray1.getJSONObject(k);
            AdvertItem localAdvertItem = new AdvertItem();
            localAdvertItem.imageUrl = localJSONObject3.getString("img");
            localAdvertItem.chainUrl = localJSONObject3.getString("url");
            localAdvertItem.special = localJSONObject3.getInt("special");
            localAdvertItem.common = localJSONObject3.getString("common");
            localAdvertItem.updateTime = localJSONObject3.getString("up_time");
            this.advertList.add(localAdvertItem);
          }
          for (int k = 0; k < m; k++)
          {
            JSONObject localJSONObject4 = localJSONArray2.getJSONObject(k);
            BannerItem localBannerItem = new BannerItem();
            localBannerItem.blockId = localJSONObject4.getString("banner_block_id");
            localBannerItem.blockTitle = localJSONObject4.getString("banner_block_tile");
            localBannerItem.imgUrl = localJSONObject4.getString("banner_block_icon");
            localBannerItem.loadImgflag = localJSONObject4.getString("valid");
            JSONObject localJSONObject5 = localJSONObject4.getJSONObject("banner_block_type");
            String str3 = localJSONObject5.getString("type");
            localBannerItem.blockType = new BannerType();
            localBannerItem.blockType.typeValue = str3;
            if (str3.equals("1"))
            {
              localBannerItem.blockType.coPosId = localJSONObject5.getString("block_id");
            }
            else if (str3.equals("2"))
            {
              BlockInfo localBlockInfo = new BlockInfo();
              localBlockInfo.fid = localJSONObject5.getString("fid");
              LinkedList localLinkedList = new LinkedList();
              JSONArray localJSONArray3 = localJSONObject5.getJSONArray("threadclass");
              int i1 = localJSONArray3.length();
              for (int i2 = 0; i2 < i1; i2++)
              {
                JSONObject localJSONObject6 = localJSONArray3.getJSONObject(i2);
                BlockInfo.SubListInfo localSubListInfo = new BlockInfo.SubListInfo();
                localSubListInfo.name = localJSONObject6.getString("name");
                localSubListInfo.typeid = localJSONObject6.getString("typeid");
                localLinkedList.add(localSubListInfo);
              }
              localBlockInfo.types = localLinkedList;
              localBannerItem.blockType.bInfo = localBlockInfo;
            }
            else if (str3.equals("3"))
            {
              localBannerItem.blockType.packageName = localJSONObject5.getString("package_name");
            }
            else if (str3.equals("4"))
            {
              localBannerItem.blockType.webUrl = localJSONObject5.getString("webview_url");
            }
            this.bannerList.add(localBannerItem);
          }
        }
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  public ArrayList<AdvertItem> getAdvertList()
  {
    return this.advertList;
  }
}
