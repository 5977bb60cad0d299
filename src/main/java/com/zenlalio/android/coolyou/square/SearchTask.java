package com.zenlalio.android.coolyou.square;

import android.os.AsyncTask;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.utils.AppUtils;

/**
 * AsyncTask whose background step builds the search form and starts a POST through a new
 * HttpRequester, which is stored on the activity as kupaiManager. The reply reaches
 * SearchResponseHandler, which passes its message back through sendResult. The task has no result
 * of its own, and its pre- and post-execute steps only call super.
 */
class SearchTask extends AsyncTask<Void, Void, Void> {

    final SearchActivityNew searchActivity;

    SearchTask(SearchActivityNew searchactivity) {
        super();
        searchActivity = searchactivity;
    }

    /**
     * Page and count are sent as decimal strings; for example page 2 with size 20 becomes "2" and
     * "20".
     */
    private RequestParams buildSearchParams(String action, int page, int pageSize, String keyword) {
        RequestParams params = new RequestParams();
        params.put("action", action);
        params.put("page", Integer.toString(page));
        params.put("count", Integer.toString(pageSize));
        params.put("srchtxt", keyword);
        return params;
    }

    private void searchRemote() {
        searchActivity.kupaiManager = new HttpRequester(false);
        searchActivity.kupaiManager.setListener(new SearchResponseHandler(this));
        // Reads the current page and keyword from the activity when the request is built, so they
        // must be set before the task runs.
        searchActivity.kupaiManager.postWithCookie(SearchActivityNew.threadListUrl,
                buildSearchParams("search_api", searchActivity.currentPage, SearchActivityNew.pageSize, searchActivity.keyword),
                AppUtils.getCookieString());
    }

    void sendResult(Message msg) {
        // After cancel the message is obtained but never sent, so a stale reply cannot update the
        // screen.
        if (!isCancelled()) {
            searchActivity.handler.sendMessage(msg);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // A task cancelled before it starts sends no request.
            if (!isCancelled()) {
                searchRemote();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
