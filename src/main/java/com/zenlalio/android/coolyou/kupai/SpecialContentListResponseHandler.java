/*
 * Parses a special's content list reply and reports it to the activity's handler. A parse with a
 * positive total page count sends 70001 with the posts and that count. An empty body, a count of
 * zero or less, or malformed JSON sends 70008, which the handler shows as the empty state. A
 * transport failure sends 70002. All messages pass through the task, so none arrive after it is
 * cancelled.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiInfoList;
import com.zenlalio.android.coolyou.entity.KupaiPostInfo;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SpecialContentListResponseHandler implements ResponseCallback {
    final SpecialContentListTask task;

    SpecialContentListResponseHandler(SpecialContentListTask t) {
        this.task = t;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            byte[] rawResponse) {
        ArrayList<KupaiPostInfo> postList = new ArrayList<KupaiPostInfo>();
        // Decoded with the platform default charset.
        String resultHtml = new String(rawResponse);
        if (!resultHtml.equals("")) {
            postList.clear();
            try {
                JSONObject response = new JSONObject(resultHtml);
                // parse fills postList and returns the total page count; the count alone decides
                // the outcome, whatever postList holds.
                final int totalpage = KupaiInfoList.parse(response, postList);
                if (totalpage > 0) {
                    final Message msg = task.activity.handler
                            .obtainMessage();
                    msg.what = 70001;
                    msg.arg1 = totalpage;
                    msg.obj = postList;
                    task.sendMessage(msg);
                } else {
                    final Message msg = task.activity.handler
                            .obtainMessage();
                    msg.what = 70008;
                    task.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                final Message msg = task.activity.handler.obtainMessage();
                msg.what = 70008;
                task.sendMessage(msg);
            }
        } else {
            final Message msg = task.activity.handler.obtainMessage();
            msg.what = 70008;
            task.sendMessage(msg);
        }
    }

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] rawResponse, Throwable error) {
		final Message msg = task.activity.handler.obtainMessage();
        msg.what = 70002;
        task.sendMessage(msg);
	}
}
