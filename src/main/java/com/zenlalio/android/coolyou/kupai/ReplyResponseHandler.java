/*
 * Turns the HTTP result of a reply post into a Message for the handler of the ReplySender that
 * created it. Transport failure and JSON parse failure both send code 10011, told apart by arg1. A
 * parsed response sends code 10006 with the "result" and "message" fields in a Bundle, so the
 * receiving handler must switch on these codes.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.TimingLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ReplyResponseHandler extends AsyncHttpResponseHandler {
    final ReplySender sender;

    ReplyResponseHandler(ReplySender sender) {
        this.sender = sender;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        Log.d("SendReplyQuest", "faiure get data.");

        // obtainMessage takes the Message from the handler's pool and targets it at that handler.
        Message msg = this.sender.handler.obtainMessage();
        msg.what = 10011;
        msg.arg1 = 1206;

        this.sender.handler.sendMessage(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // The body is decoded with the platform default charset.
        final String jsonString = new String(bytes);
        TimingLog.addLine("Request-ReplyPost", "reply post request onSuccess!");

        try {
            final JSONObject jsonObject = new JSONObject(jsonString);
            Log.d("SendReplyQuest", jsonObject.toString());

            // A missing "result" field becomes "-1".
            final String resultMSG = jsonObject.optString("result", "-1");
            // A missing "message" field falls back to the localized send-failure text, so the
            // receiver always gets a message to show.
            final String replyStatus = jsonObject.optString("message",this.sender.context.getResources().getString(R.string.send_failure));

            Bundle bundle = new Bundle();
            bundle.putString("result", resultMSG);
            bundle.putString("message", replyStatus);
            Message msg = sender.handler.obtainMessage();
            msg.what = 10006;
            msg.setData(bundle);

            sender.handler.sendMessage(msg);
        } catch (final JSONException e) {
            // A body that is not valid JSON is reported like a failure, with arg1 1204 instead of
            // the 1206 used in onFailure.
            Message msg = sender.handler.obtainMessage();
            msg.what = 10011;
            msg.arg1 = 1204;
            sender.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
