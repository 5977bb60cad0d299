/*
 * Requests the first Kupai home page for a KupaiListFragment from a background thread.
 * loadSections builds a new HttpRequester, stores it on the fragment and attaches a
 * HomeResponseHandler. It then posts the "populehome" page parameters, using the fragment's
 * currentPage and pageSize, together with the session cookie. The handler reports back through
 * sendResult, which forwards messages to the fragment's handler only while this task is not
 * cancelled.
 */
package com.zenlalio.android.coolyou.menu;

import com.loopj.android.http.RequestParams;
import android.os.AsyncTask;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;

import java.util.Map;

/**
 * Loads the Kupai home page data in the background.
 *
 */
class FetchHomeTask extends AsyncTask<Void, Void, Void>
{
    final KupaiListFragment owner;

    FetchHomeTask(KupaiListFragment fragment)
    {
        super();
        owner = fragment;
    }

    private void loadSections()
    {
        // Replaced on every run, so the fragment always holds the requester of the latest task.
        owner.kupaiStore = new HttpRequester(false);
        owner.kupaiStore.setListener(new HomeResponseHandler(this));

        String url = KupaiApi.BASE_URL;
        String p = "populehome";
        RequestParams params = KupaiApi.pageParams(p, owner.currentPage, owner.pageSize);

        String cookie = AppUtils.getCookieString();

        owner.kupaiStore.postWithCookie(url, params, cookie);
    }

    /**
     * Drops the message once the task is cancelled, so a replaced or abandoned task cannot update
     * the fragment.
     */
    void sendResult(Message result)
    {
        if (!isCancelled())
        {
            owner.handler.sendMessage(result);
        }
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            // A task cancelled before it starts sends no request.
            if (!isCancelled())
            {
                loadSections();
            }
        }
        catch (Exception e)
        {
            // Exceptions are only printed. No message is sent, so the fragment gets neither
            // success nor failure.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
