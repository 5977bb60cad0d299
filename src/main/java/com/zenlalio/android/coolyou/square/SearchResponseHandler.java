/*
 * Turns a search HTTP reply into a handler message for SearchActivityNew and sends it through
 * SearchTask.sendResult, which drops it once the task is cancelled. An empty body, a JSONException
 * or a total of zero sends 70008. A positive total sends 70001 with the thread list and total. Any
 * HTTP failure sends 70002.
 */
package com.zenlalio.android.coolyou.square;

import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SearchResponseHandler implements ResponseCallback {

    final SearchTask searchTask;

    SearchResponseHandler(SearchTask searchtask) {
        super();
        searchTask = searchtask;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        ArrayList<ThreadItem> threads = new ArrayList<ThreadItem>();
        // Decodes the bytes with the platform's default charset.
        String mSearchString = new String(responseBody);
        if (!mSearchString.equals("")) {
            try {
                JSONObject object = new JSONObject(mSearchString);
                // "list_count" arrives as a string and is converted to an int before the threads
                // are parsed, so a missing key sends 70008 as well.
                searchTask.searchActivity.category = Integer.valueOf(object.getString("list_count"));
                // threads goes in empty, and the returned count decides which message is sent.
                int total = ThreadListPage.parseThreadList(object, threads);
                if (total > 0) {
                    Message msg = null;
                    msg = searchTask.searchActivity.handler.obtainMessage();
                    msg.what = 70001;
                    msg.arg1 = total;
                    msg.obj = threads;
                    // Message 70001 carries the total in arg1 and the list in obj, which is how
                    // SearchMessageHandler reads them.
                    searchTask.sendResult(msg);
                } else {
                    Message msg = searchTask.searchActivity.handler
                            .obtainMessage();
                    msg.what = 70008;
                    searchTask.sendResult(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Message msg = searchTask.searchActivity.handler
                        .obtainMessage();
                msg.what = 70008;
                searchTask.sendResult(msg);
            }
        } else {
            Message msg = searchTask.searchActivity.handler
                    .obtainMessage();
            msg.what = 70008;
            searchTask.sendResult(msg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Message msg = searchTask.searchActivity.handler
                .obtainMessage();
        msg.what = 70002;
        searchTask.sendResult(msg);
    }
}
