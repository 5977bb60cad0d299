/*
 * AsyncTask that fetches activity adverts and shows their notifications on the worker thread,
 * then, back on the main thread, requests the front-cover adverts with the receiver's context and
 * parameters JSON.
 */
package com.zenlalio.android.coolyou;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.utils.CoolYouUtils;

public class PullLoadTask extends AsyncTask
{
    final PullReceiver receiver;
    
    public PullLoadTask(PullReceiver pullReceiver)
    {
        receiver = pullReceiver;
    }

    protected void onPullPostExecute(String result)
    {
        // Calls AsyncTask's own onPostExecute, not this class's override, so there is no
        // recursion.
        super.onPostExecute(result);
        // The splash adverts for the next start; their images load from the main thread.
        new AdvertRequest(receiver.context, true).requestAdvert(PullReceiver.FRONT_COVER_URL,
                CoolYouUtils.buildParamsJson(receiver.context).toString());
    }

    protected String pullInBackground(Object[] params)
    {
        receiver.requestAdverts(PullReceiver.ACTIVITIES_URL);
        receiver.showAdvertNotifications();
        // The task result is always null; onPostExecute casts it to String, which a null passes.
        return null;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return pullInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onPullPostExecute((String)result);
    }
}
