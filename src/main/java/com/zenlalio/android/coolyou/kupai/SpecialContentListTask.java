/*
 * Requests one page of a special's post list. doInBackground builds a cookie-carrying speciallist
 * request for the activity's specialId, curPage and pageSize, and
 * SpecialContentListResponseHandler handles the reply. Results reach the activity only as handler
 * messages sent through sendMessage.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.AsyncTask;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.utils.AppUtils;

class SpecialContentListTask extends AsyncTask<Void, Void, Void> {
    final KupaiSpecialContentActivity activity;

    SpecialContentListTask(KupaiSpecialContentActivity a) {
        this.activity = a;
    }

    private void requestSpecialList() {
        // A new requester replaces activity.kupaiHelper on every run.
        this.activity.kupaiHelper = new HttpRequester(false);
        this.activity.kupaiHelper.setListener(new SpecialContentListResponseHandler(this));
        this.activity.kupaiHelper.postWithCookie(KupaiApi.BASE_URL, KupaiApi.
        		aidPageParams("speciallist", activity.specialId,
        				activity.curPage, KupaiSpecialContentActivity.pageSize),
                AppUtils.getCookieString());
    }

    /**
     * The response handler also uses this, so replies arriving after cancel() are dropped.
     */
    void sendMessage(Message msg) {
        if (!isCancelled()) {
            this.activity.handler.sendMessage(msg);
        }
    }

    protected Void loadInBackground(Void... params) {
        // Any exception while building or sending the request is printed and swallowed. No message
        // is sent for it, so the activity sees neither a result nor 70002.
        try {
            if (!isCancelled()) {
            	requestSpecialList();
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
