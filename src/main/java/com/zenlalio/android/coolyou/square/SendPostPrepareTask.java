package com.zenlalio.android.coolyou.square;

import android.os.AsyncTask;

import com.zenlalio.android.coolyou.utils.CoolYouUtils;

/**
 * Runs requestBlocks off the UI thread. No result is passed on, and onPostExecute is not
 * overridden.
 */
class SendPostPrepareTask extends AsyncTask<Void, Void, Void> {
    final SendPostActivity activity;

    SendPostPrepareTask(SendPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void[] params)
    {
        this.activity.sectorLoader.requestBlocks(CoolYouUtils.getBlockForumUrl(this.activity.appContext), 550);
        return null;
    }
}
