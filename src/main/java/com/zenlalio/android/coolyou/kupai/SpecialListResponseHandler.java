/*
 * Parses the special list reply and reports it to the activity's handler. A positive total page
 * count sends 70001 with the parsed specials and that count. An empty body, a count of zero or
 * less, or any exception while parsing sends 70008, which SpecialHandler shows as the error state.
 * A transport failure sends 70002. Messages pass through the task, so none arrive after it is
 * cancelled.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Message;

import com.zenlalio.android.coolyou.entity.KupaiSpecialInfo;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfoList;
import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

class SpecialListResponseHandler implements ResponseCallback {
    final SpecialListTask task;

    SpecialListResponseHandler(SpecialListTask t) {
        this.task = t;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] rawResponse) {
        ArrayList<KupaiSpecialInfo> specialList = new ArrayList<KupaiSpecialInfo>();
        // Decoded with the platform default charset.
        String resultHtml = new String(rawResponse);
        if (!resultHtml.equals("")) {
            // Catches every Exception, not only JSONException, so a runtime error inside parse
            // also ends in 70008.
            try {
                JSONObject response = new JSONObject(resultHtml);
                final int totalpage = KupaiSpecialInfoList.parse(response, specialList);
                if (totalpage > 0) {
                    final Message msg = this.task.activity.handler.obtainMessage();
                    msg.what = 70001;
                    msg.arg1 = totalpage;
                    msg.obj = specialList;
                    this.task.sendMessage(msg);
                } else {
                    final Message msg = this.task.activity.handler.obtainMessage();
                    msg.what = 70008;
                    this.task.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                final Message msg = this.task.activity.handler.obtainMessage();
                msg.what = 70008;
                this.task.sendMessage(msg);
            }
        } else {
            final Message msg = this.task.activity.handler.obtainMessage();
            msg.what = 70008;
            this.task.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] rawResponse, Throwable error) {
        final Message msg = this.task.activity.handler.obtainMessage();
        msg.what = 70002;
        this.task.sendMessage(msg);
    }
}
