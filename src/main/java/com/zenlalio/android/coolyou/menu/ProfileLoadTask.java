/*
 * Downloads the signed-in user's profile and sign-in summary on a background thread, then on the
 * main thread copies them into the "myinfo" shared preferences and two appState fields. Only a
 * result of 0 is stored; 1 returns at once, and other values fall through without writing
 * anything. Every required field is read before the editor is opened, so a reply missing any of
 * them changes nothing.
 */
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
    String result;
    try
    {
      // Any exception from opening or reading the stream becomes a null result, which saveProfile
      // skips.
      result = NetUtil.readStream(CoolYouUtils.openUrlStream("http://bbs.forum.example/apkapi/home_space_profile.php", Boolean.valueOf(true)));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = null;
    }
    return result;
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
          // A missing result key throws JSONException, which the empty catch below swallows.
          int result = json.getInt("result");
          if (result == 1)
            return;
          if (result == 0)
          {
            // The "data" and "sign" objects are both required; every field from them is read as a
            // string except groupid.
            JSONObject data = json.getJSONObject("data");
            JSONObject sign = json.getJSONObject("sign");
            String signFlag = sign.getString("signflag");
            String signDays = sign.getString("days");
            String signMdays = sign.getString("mdays");
            String signLasted = sign.getString("lasted");
            String signReward = sign.getString("reward");
            String signLastReward = sign.getString("lastreward");
            String signTime = sign.getString("time");
            String fans = data.getString("fans");
            String followers = data.getString("followers");
            String views = data.getString("views");
            String coolpys = data.getString("coolpys");
            String vipFlag = data.getString("vipflag");
            String renameFlag = data.getString("renameflag");
            String uid = data.getString("uid");
            String avatarStatus = data.getString("avatarstatus");
            String headUrl = data.getString("headurl");
            String username = data.getString("username");
            String groupTitle = data.getString("grouptitle");
            String stars = data.getString("stars");
            String shendian = data.getString("extcredits1");
            String shenji = data.getString("extcredits2");
            String kudou = data.getString("extcredits5");
            String threads = data.getString("threads");
            String favorites = data.getString("favorites");
            int groupId = data.getInt("groupid");
            // MODE_PRIVATE keeps the file readable only by this app, and the editor holds every
            // put until commit.
            SharedPreferences.Editor editor = this.home.context.getSharedPreferences("myinfo", Context.MODE_PRIVATE).edit();
            // moderator privileges are only stored for groups 1 to 3
            if ((1 == groupId) || (2 == groupId) || (3 == groupId))
            {
              // Each flag starts at 0, so if privileges or one of its keys is missing, the flags
              // read before the failure keep their values and the rest, including allowdelpost,
              // are stored as 0. For example, a missing allowbumpthread stores stick, digest and
              // highlight as read, and bump, close and delpost as 0.
              int allowStick = 0;
              int allowDigest = 0;
              int allowHighlight = 0;
              int allowBump = 0;
              int allowClose = 0;
              int allowDelPost;
              try
              {
                JSONObject privileges = data.getJSONObject("privileges");
                allowStick = privileges.getInt("allowstickthread");
                allowDigest = privileges.getInt("allowdigestthread");
                allowHighlight = privileges.getInt("allowhighlightthread");
                allowBump = privileges.getInt("allowbumpthread");
                allowClose = privileges.getInt("allowclosethread");
                allowDelPost = privileges.getInt("allowdelpost");
              }
              catch (JSONException e)
              {
                Log.i("HomeFragment", "Get privileges JSONException:" + e);
                allowDelPost = 0;
              }
              editor.putInt("allowstickthread", allowStick);
              editor.putInt("allowdigestthread", allowDigest);
              editor.putInt("allowhighlightthread", allowHighlight);
              editor.putInt("allowbumpthread", allowBump);
              editor.putInt("allowclosethread", allowClose);
              editor.putInt("allowdelpost", allowDelPost);
            }
            editor.putString("fans", fans);
            editor.putString("followers", followers);
            editor.putString("views", views);
            editor.putString("coolpys", coolpys);
            editor.putString("vipflag", vipFlag);
            editor.putString("renameflag", renameFlag);
            editor.putString("uid", uid);
            editor.putString("avatarstatus", avatarStatus);
            // Some server keys are stored under other names: headurl as myheadurl, and
            // extcredits1, 2 and 5 as shendian, shenji and kudou.
            editor.putString("myheadurl", headUrl);
            editor.putString("username", username);
            editor.putString("grouptitle", groupTitle);
            editor.putString("stars", stars);
            editor.putString("shendian", shendian);
            editor.putString("shenji", shenji);
            editor.putString("kudou", kudou);
            editor.putString("threads", threads);
            editor.putString("favorites", favorites);
            editor.putInt("groupid", groupId);
            // The sign flag and the lasted value are also kept in memory on appState, alongside
            // their preference copies below.
            this.home.appState.messageText = signFlag;
            this.home.appState.statusText = signLasted;
            editor.putString("sign_flag", signFlag);
            editor.putString("sign_days", signDays);
            editor.putString("sign_mdays", signMdays);
            editor.putString("sign_lasted", signLasted);
            editor.putString("sign_reward", signReward);
            editor.putString("sign_lastreward", signLastReward);
            // The reply's sign time is stored as sign_lasttime.
            editor.putString("sign_lasttime", signTime);
            // commit writes synchronously before returning.
            editor.commit();
          }
        }
        catch (JSONException e)
        {
        }
      }
      // AsyncTask's own onPostExecute is empty, so this call has no effect; it is skipped for null
      // responses and for result 1.
      super.onPostExecute(response);
    }
  }
}
