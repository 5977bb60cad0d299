/*
 * Fetches the news JSON from NewsPullReceiver.NEWS_URL on a background thread and hands any
 * non-null body to the receiver's handleNewsResponse there, not on the UI thread. Any exception is
 * printed and yields null. When the pull was triggered by connectivity, onPostExecute reschedules
 * the receiver's alarm.
 */
package com.zenlalio.android.coolyou;

import android.os.AsyncTask;
import android.util.Log;

import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.io.InputStream;

public class NewsPullTask extends AsyncTask<Void, Void, String>
{

	final NewsPullReceiver receiver;

    public NewsPullTask(NewsPullReceiver parent)
    {
        this.receiver = parent;
    }

    @Override
    protected String doInBackground(Void... ignored)
    {

        String newsWWWJsonString = null;

        try
        {
            InputStream newsStream = CoolYouUtils.openUrlStream(NewsPullReceiver.NEWS_URL, true);

            newsWWWJsonString = NetUtil.readStream(newsStream);

            Log.d(NewsPullReceiver.TAG, "NewsJson is "+newsWWWJsonString);
            if (newsWWWJsonString != null){
            receiver.handleNewsResponse(newsWWWJsonString);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            newsWWWJsonString = null;
        }
        return newsWWWJsonString;
    }

    @Override
    protected void onPostExecute(String newsString)
    {
        // Runs even after a failed fetch, since only this flag decides.
        if (receiver.pulledFromConnectivity)
        {
            receiver.rescheduleAlarm();
        }

        super.onPostExecute(newsString);
    }

}
