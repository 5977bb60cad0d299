package com.zenlalio.android.coolyou.menu;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.entity.NoticeItem;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeRequest
{
  final HomeFragment home;
  private String info;
  private ArrayList<NoticeItem> noticeList;

  public NoticeRequest(HomeFragment paramHomeFragment, String paramString1, String paramString2)
  {
    this.home = paramHomeFragment;
    this.noticeList = new ArrayList();
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("op", paramString2));
    try
    {
      String str = CoolYouUtils.readStreamToString(CoolYouUtils.postFormStream(paramString1, localArrayList, Boolean.valueOf(false), Boolean.valueOf(false)));
      if (str != null)
      {
        JSONObject localJSONObject = new JSONObject(str);
        if (localJSONObject.getString("rs").equals("success"))
        {
          if (paramString2.equals("get"))
          {
            JSONObject localJSONObject2 = localJSONObject.getJSONObject("info");
            NoticeItem localNoticeItem = new NoticeItem();
            localNoticeItem.noticeContent = localJSONObject2.getString("message");
            localNoticeItem.noticeUrl = localJSONObject2.getString("message_url");
            localNoticeItem.tid = localJSONObject2.getString("tid");
            localNoticeItem.pid = localJSONObject2.getString("pid");
            localNoticeItem.noticeCommentNum = localJSONObject2.getString("good_count");
            this.noticeList.add(localNoticeItem);
          }
          else if (paramString2.equals("saygood"))
          {
            MobclickAgent.onEvent(paramHomeFragment.context, "noticeComment");
            this.info = localJSONObject.getString("info");
          }
        }
        else if ((!paramString2.equals("get")) && (paramString2.equals("saygood")))
        {
          this.info = localJSONObject.getString("info");
        }
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  public ArrayList<NoticeItem> getNoticeList()
  {
    return this.noticeList;
  }
}
