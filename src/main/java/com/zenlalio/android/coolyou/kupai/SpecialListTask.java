/*
 * Requests one page of the special list. doInBackground builds a specialaction request for the
 * activity's curPage and pageSize, sent without a cookie, and SpecialListResponseHandler handles
 * the reply. Results reach the activity only as messages sent through sendMessage.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.AsyncTask;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;

class SpecialListTask extends AsyncTask<Void, Void, Void> {
    final KupaiSpecialActivity activity;

    SpecialListTask(KupaiSpecialActivity a) {
        this.activity = a;
    }

    private void requestSpecialAction() {
        // A new requester replaces activity.kupaiHelper on every run.
        this.activity.kupaiHelper = new HttpRequester(false);
        this.activity.kupaiHelper.setListener(new SpecialListResponseHandler(this));
        this.activity.kupaiHelper.post(KupaiApi.BASE_URL, KupaiApi.pageParamsWithBpublist("specialaction", this.activity.curPage, KupaiSpecialActivity.pageSize, 0));
    }

    /**
     * The response handler also uses this, so replies after cancel() are dropped.
     */
    void sendMessage(Message msg) {
        if (!isCancelled()) {
            this.activity.handler.sendMessage(msg);
        }
    }

    protected Void loadInBackground(Void... params) {
        // An exception while building or sending the request is printed and swallowed, and no
        // message is sent for it.
        try {
            if (!isCancelled()) {
                requestSpecialAction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void postResult(Void v) {
        super.onPostExecute(v);
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        postResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
