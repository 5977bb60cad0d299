/*
 * Turns the home page HTTP response into handler messages for the fragment of a FetchHomeTask. A
 * non-empty body is parsed as JSON. The "popule" object fills the post list, and the optional
 * "frontcover" and "activity" objects are stored directly on the fragment. A positive total sends
 * 70001 with the total and the list, while an empty body, a total of zero or less, or a JSON error
 * sends 70008. A transport failure sends 70002. Every message goes through task.sendResult, so
 * nothing arrives once the task is cancelled.
 */
package com.zenlalio.android.coolyou.menu;

import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiInfoList;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page load response callback
 *
 */
class HomeResponseHandler implements ResponseCallback
{

    final FetchHomeTask task;

    HomeResponseHandler(FetchHomeTask task)
    {
        this.task = task;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
        ArrayList<KupaiPostInfo> posts = new ArrayList<KupaiPostInfo>();
        // Decodes with the platform default charset.
        String result = new String(responseBody);
        if (!result.equals(""))
        {
            try
            {
                JSONObject json = new JSONObject(result);

                // Throws JSONException if "popule" is missing, which takes the 70008 path below.
                int total = KupaiInfoList.parseMain(json.getJSONObject("popule"), posts);

                // These fields are written before the result message is sent, because MenuHandler
                // reads them when it handles 70001.
                if (json.has("frontcover"))
                {
                    JSONObject coverJson = json.getJSONObject("frontcover");
                    // A missing or empty object leaves the previous cover or activity value
                    // unchanged.
                    if (coverJson.length() != 0)
                    {
                        task.owner.frontcoverPost = KupaiPostInfo.parse(coverJson);
                    }
                }

                if (json.has("activity"))
                {
                    JSONObject AllCompetition = json.getJSONObject("activity");
                    if (AllCompetition.length() != 0)
                    {
                        task.owner.competitionPost = KupaiPostInfo.parseMainCompetition(AllCompetition);
                    }
                }

                // Example: a total of 12 sends what=70001, arg1=12 and obj set to the parsed list.
                // A total of 0 sends 70008 instead.
                if (total > 0)
                {
                    Message result1 = task.owner.handler.obtainMessage();
                    result1.what = 70001;
                    result1.arg1 = total;
                    result1.obj = posts;
                    task.sendResult(result1);
                }
                else
                {
                    Message result1 = task.owner.handler.obtainMessage();
                    result1.what = 70008;
                    task.sendResult(result1);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();

                Message result1 = task.owner.handler.obtainMessage();
                result1.what = 70008;
                task.sendResult(result1);
            }
        }
        else
        {
            Message result1 = task.owner.handler.obtainMessage();
            result1.what = 70008;
            task.sendResult(result1);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
        // Sent for every failure, whatever the status code or body.
        Message result = task.owner.handler.obtainMessage();
        result.what = 70002;
        task.sendResult(result);
    }
}
