package com.zenlalio.android.coolyou;

import android.os.AsyncTask;

public class PullLoadTask extends AsyncTask
{
    final PullReceiver receiver;
    
    public PullLoadTask(PullReceiver pullReceiver)
    {
        receiver = pullReceiver;
    }

    protected void onPullPostExecute(String result)
    {
        super.onPostExecute(result);
    }

    /**
     * Requests adverts before showing their notifications. It always returns null, so
     * onPullPostExecute receives null.
     */
    protected String pullInBackground(Object[] params)
    {
        receiver.requestAdverts(PullReceiver.ACTIVITIES_URL);
        receiver.showAdvertNotifications();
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
