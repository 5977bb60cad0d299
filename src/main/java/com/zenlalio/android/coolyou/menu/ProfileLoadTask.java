package com.zenlalio.android.coolyou.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLoadTask extends AsyncTask<Void, Void, String>
{
  final HomeFragment home;

  public ProfileLoadTask(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  protected String doInBackground(Void[] params)
  {
    return fetchProfile(params);
  }

  protected String fetchProfile(Void... params)
  {
    String str;
    try
    {
      str = NetUtil.readStream(CoolYouUtils.openUrlStream("http://bbs.forum.example/apkapi/home_space_profile.php", Boolean.valueOf(true)));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      str = null;
    }
    return str;
  }

  @Override
  protected void onPostExecute(String response)
  {
    saveProfile(response);
  }

  protected void saveProfile(String response)
  {
    if (response != null)
    {
      if (response != null)
      {
        try
        {
          JSONObject json = new JSONObject(response);
          int i = json.getInt("result");
          if (i == 1)
            return;
          if (i == 0)
          {
            JSONObject data = json.getJSONObject("data");
            JSONObject sign = json.getJSONObject("sign");
            String str1 = sign.getString("signflag");
            String str2 = sign.getString("days");
            String str3 = sign.getString("mdays");
            String str4 = sign.getString("lasted");
            String str5 = sign.getString("reward");
            String str6 = sign.getString("lastreward");
            String str7 = sign.getString("time");
            String str8 = data.getString("fans");
            String str9 = data.getString("followers");
            String str10 = data.getString("views");
            String str11 = data.getString("coolpys");
            String str12 = data.getString("vipflag");
            String str13 = data.getString("renameflag");
            String str14 = data.getString("uid");
            String str15 = data.getString("avatarstatus");
            String str16 = data.getString("headurl");
            String str17 = data.getString("username");
            String str18 = data.getString("grouptitle");
            String str19 = data.getString("stars");
            String str20 = data.getString("extcredits1");
            String str21 = data.getString("extcredits2");
            String str22 = data.getString("extcredits5");
            String str23 = data.getString("threads");
            String str24 = data.getString("favorites");
            int j = data.getInt("groupid");
            SharedPreferences.Editor editor = this.home.context.getSharedPreferences("myinfo", Context.MODE_PRIVATE).edit();
            // moderator privileges are only stored for groups 1 to 3
            if ((1 == j) || (2 == j) || (3 == j))
            {
              int k = 0;
              int m = 0;
              int n = 0;
              int i1 = 0;
              int i2 = 0;
              int i3;
              try
              {
                JSONObject privileges = data.getJSONObject("privileges");
                k = privileges.getInt("allowstickthread");
                m = privileges.getInt("allowdigestthread");
                n = privileges.getInt("allowhighlightthread");
                i1 = privileges.getInt("allowbumpthread");
                i2 = privileges.getInt("allowclosethread");
                i3 = privileges.getInt("allowdelpost");
              }
              catch (JSONException e)
              {
                Log.i("HomeFragment", "Get privileges JSONException:" + e);
                i3 = 0;
              }
              editor.putInt("allowstickthread", k);
              editor.putInt("allowdigestthread", m);
              editor.putInt("allowhighlightthread", n);
              editor.putInt("allowbumpthread", i1);
              editor.putInt("allowclosethread", i2);
              editor.putInt("allowdelpost", i3);
            }
            editor.putString("fans", str8);
            editor.putString("followers", str9);
            editor.putString("views", str10);
            editor.putString("coolpys", str11);
            editor.putString("vipflag", str12);
            editor.putString("renameflag", str13);
            editor.putString("uid", str14);
            editor.putString("avatarstatus", str15);
            editor.putString("myheadurl", str16);
            editor.putString("username", str17);
            editor.putString("grouptitle", str18);
            editor.putString("stars", str19);
            editor.putString("shendian", str20);
            editor.putString("shenji", str21);
            editor.putString("kudou", str22);
            editor.putString("threads", str23);
            editor.putString("favorites", str24);
            editor.putInt("groupid", j);
            this.home.appState.messageText = str1;
            this.home.appState.statusText = str4;
            editor.putString("sign_flag", str1);
            editor.putString("sign_days", str2);
            editor.putString("sign_mdays", str3);
            editor.putString("sign_lasted", str4);
            editor.putString("sign_reward", str5);
            editor.putString("sign_lastreward", str6);
            editor.putString("sign_lasttime", str7);
            editor.commit();
          }
        }
        catch (JSONException e)
        {
        }
      }
      super.onPostExecute(response);
    }
  }
}
