/*
 * Parses the JSON response to a reply post and reports it to the owning ReplyPoster's handler. A
 * JSON body yields message 10006, with error, thread_url and return in its data bundle. When error
 * is "1", that message also carries a PostReplyResult listing the credit changes. A body that
 * isn't valid JSON, or a success without a well-formed credit_change array, yields message 10011
 * with arg1 1204. A transport failure yields 10011 with arg1 1206.
 */
package com.zenlalio.android.coolyou.square;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.PositionedText;
import com.zenlalio.android.coolyou.post.PostReplyResult;
import com.zenlalio.android.coolyou.utils.TimingLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReplyResponseHandler extends AsyncHttpResponseHandler {
    final ReplyPoster owner;

    ReplyResponseHandler(ReplyPoster a0) {
        this.owner = a0;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // The bytes are decoded with the platform default charset.
        String content = new String(arg2);
        Log.d("SendReplyQuest", content);
        TimingLog.addLine("Request-ReplyPost", "reply post request onSuccess!");
        try {
            JSONObject json = new JSONObject(content);
            // A missing error field becomes "-1", which takes the else branch below.
            String error = json.optString("error", "-1");
            String url = json.optString("thread_url", "");
            //get return text
            String prompt = json.optString("return", this.owner.context.getResources()
                    .getString(R.string.error_send_fail));
            // Only "1" counts as success; a numeric 1 in the JSON also matches, because optString
            // turns it into "1".
            if (error.equals("1")) {
                // On success credit_change is required; if it is missing, getJSONArray throws, and
                // the whole response becomes message 10011 with arg1 1204.
                JSONArray jsonArr = json.getJSONArray("credit_change");
                PostReplyResult result = new PostReplyResult();
                for (int i = 0; i < jsonArr.length(); i++) {
                    PositionedText currency = new PositionedText();
                    JSONObject js = jsonArr.getJSONObject(i);
                    currency.text = js.getString("credit_name");
                    // change_value must be an int or a string that parses as one; anything else
                    // throws, and the credit changes already read are discarded.
                    currency.setOffset(js.getInt("change_value"));
                    result.creditChanges.add(currency);
                }
                Bundle data = new Bundle();
                data.putString("error", error);
                data.putString("thread_url", url);
                data.putString("return", prompt);
                Message msg = new Message();
                msg.what = 10006;
                // Only this branch sets msg.obj, so a receiver of 10006 gets a null obj for any
                // other error value.
                msg.obj = result;
                msg.setData(data);
                this.owner.handler.sendMessage(msg);
            } else {
                Bundle data = new Bundle();
                data.putString("error", error);
                data.putString("thread_url", url);
                data.putString("return", prompt);
                Message msg = new Message();
                msg.what = 10006;
                msg.setData(data);
                this.owner.handler.sendMessage(msg);
            }
        }catch (JSONException e) {
            // arg1 1204 marks a parse failure, as opposed to 1206 in onFailure.
            Message msg = new Message();
            msg.what = 10011;
            msg.arg1 = 1204;
            this.owner.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        Log.d("SendReplyQuest", "faiure get data.");
        Message msg = new Message();
        // Same message code as a parse failure; arg1 1206 tells the receiver the request itself
        // failed.
        msg.what = 10011;
        msg.arg1 = 1206;
        this.owner.handler.sendMessage(msg);
    }
}
