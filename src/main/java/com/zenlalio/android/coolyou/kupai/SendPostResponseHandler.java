/*
 * Turns the publish reply into one message on the send handler. It sends 10003 with result,
 * message, tid and aid in a bundle; 10011 with arg1 1204 when the body is not the expected JSON;
 * or 10011 with arg1 1206 when the request failed. Messages go through the task, so none arrive
 * after it is cancelled.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Bundle;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SendPostResponseHandler implements ResponseCallback {
    final SendPostAsyncTask task;

    SendPostResponseHandler(SendPostAsyncTask t) {
        this.task = t;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] rawResponse) {
        // Decoded with the platform default charset.
        String resultHtml = new String(rawResponse);
        try {
            JSONObject object = new JSONObject(resultHtml);
            // getString and getJSONObject throw JSONException when a key is absent, so a reply
            // missing any of result, message, data, tid or aid takes the 1204 path.
            final String result = object.getString("result");
            final String message = object.getString("message");

            final JSONObject data = object.getJSONObject("data");
            final String id_ = data.getString("tid");
            final String cid = data.getString("aid");
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            bundle.putString("tid", id_);
            bundle.putString("message", message);
            bundle.putString("aid", cid);

            final Message msg = this.task.activity.sendHandler.obtainMessage();
            msg.what = 10003;
            msg.setData(bundle);
            this.task.sendMessage(msg);
        } catch (JSONException e) {
            final Message msg = this.task.activity.sendHandler.obtainMessage();
            msg.what = 10011;
            msg.arg1 = 1204;
            this.task.sendMessage(msg);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] rawResponse, Throwable error) {
        final Message msg = this.task.activity.sendHandler.obtainMessage();
        msg.what = 10011;
        // Status code, body and error are not inspected; every failure gets the same code.
        msg.arg1 = 1206;
        this.task.sendMessage(msg);
    }
}
