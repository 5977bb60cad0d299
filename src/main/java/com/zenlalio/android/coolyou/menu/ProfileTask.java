/*
 * Downloads the signed-in user's profile and sign-in record in the background and copies them into
 * the "myinfo" preferences on the main thread. doInBackground returns the raw body, or null on any
 * exception. onPostExecute processes only a result of 0. It reads every field first, so a missing
 * required key throws before anything is stored. It then commits all values in one edit, copies
 * two sign fields to the AppState singleton, and posts 50000 to dataLoader so the fragment can
 * show the logged-in view.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileTask extends AsyncTask<Void, Void, String>
{

    private final Context prefsContext;

    private final Handler dataLoader;

    public ProfileTask(PersonalFragment fragment)
    {
        this(fragment.prefsContext, fragment.dataLoader);
    }

    /**
     * The profile goes to the "myinfo" preferences of prefsContext, the sign-in state to AppState,
     * and 50000 to dataLoader once both are saved.
     */
    public ProfileTask(Context prefsContext, Handler dataLoader)
    {
        this.prefsContext = prefsContext;
        this.dataLoader = dataLoader;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        String profileJson = null;
        try
        {
            // A thrown exception is printed, and the method falls through to return null.
            profileJson = NetUtil
                    .readStream(CoolYouUtils.openUrlStream("http://forum.example/apkapi/home_space_profile.php", true));
            return profileJson;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return profileJson;
    }

    @Override
    protected void onPostExecute(String profileJson)
    {
        // With no body, nothing is written and 50000 is never sent, so the view stays as it is.
        if (profileJson == null)
        {
        	return;
        }
        if (profileJson != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(profileJson);

                int result = jsonObject.getInt("result");
                // Result 1 returns without touching stored data; any value other than 0 or 1 also
                // falls through and does nothing.
                if (result == 1)
                {
                    return;
                }
                else
                {
                    if (result == 0)
                    {
                        // getJSONObject and getString throw JSONException on a missing key, and
                        // the outer catch prints it. The editor has not been created yet, so a
                        // partial response leaves the stored profile unchanged.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject sign = jsonObject.getJSONObject("sign");
                        String signFlag = sign.getString("signflag");
                        String signDays = sign.getString("days");
                        String signMdays = sign.getString("mdays");
                        String signLasted = sign.getString("lasted");
                        String signReward = sign.getString("reward");
                        String signLastReward = sign.getString("lastreward");
                        String signLastTime = sign.getString("time");
                        String fans = data.getString("fans");
                        String followers = data.getString("followers");
                        String views = data.getString("views");
                        String coolpys = data.getString("coolpys");
                        String vipFlag = data.getString("vipflag");
                        String renameFlag = data.getString("renameflag");
                        String uid = data.getString("uid");
                        String avatarstatus = data.getString("avatarstatus");
                        String headurl = data.getString("headurl");
                        // bgvalue is optional: an absent key defaults to "0" instead of aborting
                        // the parse.
                        String bgValue = data.optString("bgvalue", "0");
                        Log.i("PersonalFragment", "--bgValue--:" + bgValue);
                        String username = data.getString("username");
                        String grouptitle = data.getString("grouptitle");
                        String stars = data.getString("stars");
                        // The three extcredits fields are stored under the keys shendian, shenji
                        // and kudou.
                        String shendian = data.getString("extcredits1");
                        String shenji = data.getString("extcredits2");
                        String kudou = data.getString("extcredits5");
                        String threads = data.getString("threads");
                        String favorites = data.getString("favorites");
                        // groupid is read as an int and stored with putInt, while the other
                        // profile fields are kept as strings.
                        int groupId = data.getInt("groupid");

                        // Nothing reaches disk until the single commit below, so all the puts are
                        // applied together.
                        SharedPreferences.Editor editor = prefsContext.getSharedPreferences("myinfo", Context.MODE_PRIVATE).edit();
                        // Only groups 1, 2 and 3 get privilege flags written; for any other group,
                        // the allow* keys keep whatever values were stored earlier.
                        if (1 == groupId || 2 == groupId || 3 == groupId)
                        {
                            // These defaults of 0 mean that if privileges or one of its keys is
                            // missing, the keys read before the failure keep their values and the
                            // rest stay 0.
                            int allowstickthread = 0;
                            int allowdigestthread = 0;
                            int allowhighlightthread = 0;
                            int allowbumpthread = 0;
                            int allowclosethread = 0;
                            int allowdelpost = 0;
                            try
                            {
                                JSONObject privileges = data.getJSONObject("privileges");
                                allowstickthread = privileges.getInt("allowstickthread");// 置顶
                                allowdigestthread = privileges.getInt("allowdigestthread");// 精华
                                allowhighlightthread = privileges.getInt("allowhighlightthread");// 高亮
                                allowbumpthread = privileges.getInt("allowbumpthread");// 提升
                                allowclosethread = privileges.getInt("allowclosethread");// 关闭
                                allowdelpost = privileges.getInt("allowdelpost");// 删除回复
                            }
                            catch (JSONException e)
                            {
                                // This inner catch stops a bad privileges block from aborting the
                                // whole profile save.
                                Log.i("PersonalFragment", "Get privileges JSONException:" + e);
                            }
                            editor.putInt("allowstickthread", allowstickthread);// 置顶
                            editor.putInt("allowdigestthread", allowdigestthread);// 精华
                            editor.putInt("allowhighlightthread", allowhighlightthread);// 高亮
                            editor.putInt("allowbumpthread", allowbumpthread);// 提升
                            editor.putInt("allowclosethread", allowclosethread);// 关闭
                            editor.putInt("allowdelpost", allowdelpost);// 删除回复
                        }

                        editor.putString("fans", fans);// 粉丝
                        editor.putString("followers", followers);// 关注
                        editor.putString("views", views);// 访客
                        editor.putString("coolpys", coolpys);// 金币

                        editor.putString("vipflag", vipFlag);// vip
                        editor.putString("renameflag", renameFlag);
                        editor.putString("uid", uid);
                        editor.putString("avatarstatus", avatarstatus);
                        // The head URL is stored under the key myheadurl.
                        editor.putString("myheadurl", headurl);
                        editor.putString("bgvalue", bgValue);
                        editor.putString("username", username);
                        editor.putString("grouptitle", grouptitle);
                        editor.putString("stars", stars);// 星级
                        editor.putString("shendian", shendian);
                        editor.putString("shenji", shenji);
                        editor.putString("kudou", kudou);
                        editor.putString("threads", threads);
                        editor.putString("favorites", favorites);
                        editor.putInt("groupid", groupId);

                        // The sign flag and lasted count are also kept in the AppState singleton's
                        // messageText and statusText, for code that reads them from memory.
                        AppState.getInstance().messageText = signFlag;
                        AppState.getInstance().statusText = signLasted;

                        // Sign-in fields get a sign_ prefix, and the server's time field is stored
                        // as sign_lasttime.
                        editor.putString("sign_flag", signFlag);
                        editor.putString("sign_days", signDays);
                        editor.putString("sign_mdays", signMdays);
                        editor.putString("sign_lasted", signLasted);
                        editor.putString("sign_reward", signReward);
                        editor.putString("sign_lastreward", signLastReward);
                        editor.putString("sign_lasttime", signLastTime);

                        editor.commit();
                        // 50000 is sent only after commit returns, so a handler that reads
                        // "myinfo" sees the new values.
                        CoolYouUtils.sendMessageWhat(dataLoader, 50000);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        super.onPostExecute(profileJson);
    }
}
