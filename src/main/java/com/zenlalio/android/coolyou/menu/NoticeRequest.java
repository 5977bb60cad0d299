/*
 * Posts a single "op" form field and interprets the JSON reply. With "get", a reply whose rs is
 * "success" yields one NoticeItem; with "saygood", success records an analytics event, and the
 * reply's info text is kept whether or not it succeeded.
 */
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

  public NoticeRequest(HomeFragment fragment, String url, String op)
  {
    this.home = fragment;
    // Holds at most one notice, added only after all five fields are read, so a missing field
    // leaves it empty.
    this.noticeList = new ArrayList();
    ArrayList formData = new ArrayList();
    formData.add(new BasicNameValuePair("op", op));
    try
    {
      String str = CoolYouUtils.readStreamToString(CoolYouUtils.postFormStream(url, formData, Boolean.valueOf(false), Boolean.valueOf(false)));
      if (str != null)
      {
        JSONObject json = new JSONObject(str);
        // A reply without an rs key throws here and is caught below, leaving the list empty.
        if (json.getString("rs").equals("success"))
        {
          if (op.equals("get"))
          {
            JSONObject infoJson = json.getJSONObject("info");
            NoticeItem notice = new NoticeItem();
            notice.noticeContent = infoJson.getString("message");
            notice.noticeUrl = infoJson.getString("message_url");
            notice.tid = infoJson.getString("tid");
            notice.pid = infoJson.getString("pid");
            notice.noticeCommentNum = infoJson.getString("good_count");
            this.noticeList.add(notice);
          }
          else if (op.equals("saygood"))
          {
            MobclickAgent.onEvent(fragment.context, "noticeComment");
            this.info = json.getString("info");
          }
        }
        else if ((!op.equals("get")) && (op.equals("saygood")))
        {
          // The condition reduces to op being "saygood", so a failed saygood reply also keeps its
          // info text.
          this.info = json.getString("info");
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public ArrayList<NoticeItem> getNoticeList()
  {
    return this.noticeList;
  }
}
