/*
 * Fetches the unread-notice summary from the forum in the background and spreads its counts on the
 * main thread. doInBackground returns the raw body, or null on any exception. onPostExecute parses
 * the body, broadcasts the grand total, sends 60001 to notifier, writes the counts and badge flags
 * to the "myinfo" preferences, and posts one show message to dataLoader for each category with a
 * nonzero count. The constructor taking a PersonalFragment only reads that fragment's context and
 * two handlers.
 */
package com.zenlalio.android.coolyou.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeTask extends AsyncTask<Void, Void, String>
{

    private final Context context;

    private final Handler notifier;

    private final Handler dataLoader;

    public NoticeTask(PersonalFragment fragment)
    {
        this(fragment.context, fragment.notifier, fragment.dataLoader);
    }

    /**
     * The unread total goes to notifier (60001) and to the launcher badge, each row's badge
     * message to dataLoader.
     */
    public NoticeTask(Context context, Handler notifier, Handler dataLoader)
    {
        this.context = context;
        this.notifier = notifier;
        this.dataLoader = dataLoader;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        String newsJson = null;
        try
        {
            // Any exception while opening or reading is printed, and null is returned instead of a
            // body.
            newsJson = NetUtil.readStream(CoolYouUtils.openUrlStream("http://forum.example/apkapi/notice.php", true));
            return newsJson;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return newsJson;
    }

    @Override
    protected void onPostExecute(String NewsJson)
    {
        Log.d("PersonalFragment", "NewsJson is---- " + NewsJson);
        // A failed fetch ends here and changes no badge or preference.
        if (NewsJson == null)
        {
        	return;
        }
        if (NewsJson != null)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(NewsJson);

                // getInt throws JSONException if result is missing, and the catch below then drops
                // the whole response.
                int result = jsonObject.getInt("result");

                if (result == 1)
                {
                    Log.d("PersonalFragment", "NewsJson is " + jsonObject);
                    JSONObject myPost = jsonObject.getJSONObject("mypost");
                    JSONObject at = myPost.getJSONObject("at");
                    String atNum = at.getString("atnum");
                    JSONObject post = myPost.getJSONObject("post");
                    String postNum = post.getString("postnum");
                    int postNewCount = myPost.getInt("totalpostnum");// 我的帖子总消息数

                    JSONObject myLetter = jsonObject.getJSONObject("myletter");
                    JSONObject unreadLetter = myLetter.getJSONObject("unreadletter");
                    String unreadLetterNum = unreadLetter.getString("unreadletternum");

                    int totalLetterNum = myLetter.getInt("totalletternum");// 我的私信总消息数

                    JSONObject system = jsonObject.getJSONObject("system");
                    int totalSysNum = system.getInt("totalsystemnum");// 系统消息
                    // Letters and system messages share one count. For example, totalletternum 2
                    // and totalsystemnum 3 give a totalLetterCount of 5.
                    int totalLetterCount = totalLetterNum + totalSysNum;

                    JSONObject coolpy = jsonObject.getJSONObject("coolpy");
                    int totalCoolpyNum = coolpy.getInt("totalcoolpynum");// 新普斯币消息数

                    // Example: 4 post notices, 5 letter and system messages and 1 coin notice give
                    // a totalNum of 10, which is broadcast and stored below.
                    int totalNum = postNewCount + totalLetterCount + totalCoolpyNum;
                    CoolYouUtils.sendShowNumBroadcast(context, totalNum);
                    CoolYouUtils.sendMessageWhat(notifier, 60001);
                    
                    // The file is opened with MODE_MULTI_PROCESS, and all edits below are
                    // committed together at the end.
                    SharedPreferences.Editor editor = context.getSharedPreferences("myinfo",
                            Context.MODE_MULTI_PROCESS)
                            .edit();

                    // showInfoBadge is set whenever the parse succeeds, even when every count is
                    // zero.
                    editor.putBoolean("showInfoBadge", true);

                    editor.putInt("totalNum", totalNum);
                    editor.putInt("postNewNum", postNewCount);

                    editor.putInt("totalLetterNum", totalLetterCount);// 私信
                    editor.putInt("totalcoolpynum", totalCoolpyNum);

                    // Each category raises its flag and sends its show message only when its count
                    // is positive; a zero count leaves the existing flag as stored.
                    if (postNewCount > 0)
                    {
                        editor.putBoolean("showPostBadge", true);
                        CoolYouUtils.sendMessageWhat(dataLoader, 60005); // 显示
                        // 我的帖子右边的角标数
                    }
                    if (totalLetterCount > 0)
                    {
                        editor.putBoolean("showLetterBadge", true);
                        CoolYouUtils.sendMessageWhat(dataLoader, 503); // 显示
                        // 私信右边的角标数
                    }
                    if (totalCoolpyNum > 0)
                    {
                        editor.putBoolean("showCoolpy", true);
                        CoolYouUtils.sendMessageWhat(dataLoader, 60012);
                    }
                    editor.commit();
                }

                // A result of 0 only hides the coolpy icon through 60013. A result other than 0 or
                // 1 changes nothing.
                if (result == 0)
                {
                    CoolYouUtils.sendMessageWhat(dataLoader, 60013);
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        super.onPostExecute(NewsJson);

    }

}
