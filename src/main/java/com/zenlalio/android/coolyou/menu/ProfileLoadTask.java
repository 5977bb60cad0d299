package com.zenlalio.android.coolyou.menu;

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

  public ProfileLoadTask(HomeFragment paramHomeFragment)
  {
    this.home = paramHomeFragment;
  }

  @Override
  protected String doInBackground(Void[] paramArrayOfVoid)
  {
    return fetchProfile(paramArrayOfVoid);
  }

  protected String fetchProfile(Void... paramArrayOfVoid)
  {
    String str;
    try
    {
      str = NetUtil.readStream(CoolYouUtils.openUrlStream("http://bbs.forum.example/apkapi/home_space_profile.php", Boolean.valueOf(true)));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      str = null;
    }
    return str;
  }

  @Override
  protected void onPostExecute(String paramString)
  {
    saveProfile(paramString);
  }

  protected void saveProfile(String paramString)
  {
    if (paramString != null)
    {
      if (paramString != null)
      {
        try
        {
          JSONObject localJSONObject1 = new JSONObject(paramString);
          int i = localJSONObject1.getInt("result");
          if (i == 1)
            return;
          if (i == 0)
          {
            JSONObject localJSONObject2 = localJSONObject1.getJSONObject("data");
            JSONObject localJSONObject3 = localJSONObject1.getJSONObject("sign");
            String str1 = localJSONObject3.getString("signflag");
            String str2 = localJSONObject3.getString("days");
            String str3 = localJSONObject3.getString("mdays");
            String str4 = localJSONObject3.getString("lasted");
            String str5 = localJSONObject3.getString("reward");
            String str6 = localJSONObject3.getString("lastreward");
            String str7 = localJSONObject3.getString("time");
            String str8 = localJSONObject2.getString("fans");
            String str9 = localJSONObject2.getString("followers");
            String str10 = localJSONObject2.getString("views");
            String str11 = localJSONObject2.getString("coolpys");
            String str12 = localJSONObject2.getString("vipflag");
            String str13 = localJSONObject2.getString("renameflag");
            String str14 = localJSONObject2.getString("uid");
            String str15 = localJSONObject2.getString("avatarstatus");
            String str16 = localJSONObject2.getString("headurl");
            String str17 = localJSONObject2.getString("username");
            String str18 = localJSONObject2.getString("grouptitle");
            String str19 = localJSONObject2.getString("stars");
            String str20 = localJSONObject2.getString("extcredits1");
            String str21 = localJSONObject2.getString("extcredits2");
            String str22 = localJSONObject2.getString("extcredits5");
            String str23 = localJSONObject2.getString("threads");
            String str24 = localJSONObject2.getString("favorites");
            int j = localJSONObject2.getInt("groupid");
            SharedPreferences.Editor localEditor = this.home.context.getSharedPreferences("myinfo", 0).edit();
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
                JSONObject localJSONObject4 = localJSONObject2.getJSONObject("privileges");
                k = localJSONObject4.getInt("allowstickthread");
                m = localJSONObject4.getInt("allowdigestthread");
                n = localJSONObject4.getInt("allowhighlightthread");
                i1 = localJSONObject4.getInt("allowbumpthread");
                i2 = localJSONObject4.getInt("allowclosethread");
                i3 = localJSONObject4.getInt("allowdelpost");
              }
              catch (JSONException localJSONException1)
              {
                Log.i("HomeFragment", "Get privileges JSONException:" + localJSONException1);
                i3 = 0;
              }
              localEditor.putInt("allowstickthread", k);
              localEditor.putInt("allowdigestthread", m);
              localEditor.putInt("allowhighlightthread", n);
              localEditor.putInt("allowbumpthread", i1);
              localEditor.putInt("allowclosethread", i2);
              localEditor.putInt("allowdelpost", i3);
            }
            localEditor.putString("fans", str8);
            localEditor.putString("followers", str9);
            localEditor.putString("views", str10);
            localEditor.putString("coolpys", str11);
            localEditor.putString("vipflag", str12);
            localEditor.putString("renameflag", str13);
            localEditor.putString("uid", str14);
            localEditor.putString("avatarstatus", str15);
            localEditor.putString("myheadurl", str16);
            localEditor.putString("username", str17);
            localEditor.putString("grouptitle", str18);
            localEditor.putString("stars", str19);
            localEditor.putString("shendian", str20);
            localEditor.putString("shenji", str21);
            localEditor.putString("kudou", str22);
            localEditor.putString("threads", str23);
            localEditor.putString("favorites", str24);
            localEditor.putInt("groupid", j);
            this.home.appState.messageText = str1;
            this.home.appState.statusText = str4;
            localEditor.putString("sign_flag", str1);
            localEditor.putString("sign_days", str2);
            localEditor.putString("sign_mdays", str3);
            localEditor.putString("sign_lasted", str4);
            localEditor.putString("sign_reward", str5);
            localEditor.putString("sign_lastreward", str6);
            localEditor.putString("sign_lasttime", str7);
            localEditor.commit();
          }
        }
        catch (JSONException localJSONException2)
        {
        }
      }
      super.onPostExecute(paramString);
    }
  }
}
