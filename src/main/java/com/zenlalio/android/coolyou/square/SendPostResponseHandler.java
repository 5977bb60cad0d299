/*
 * Handles the response to a new-post request made by a PostRequest owner. Both callbacks first
 * record the finish time on the owner and log the seconds since its requestTime. A successful HTTP
 * response also stores that time as lastSendPostTime in the postParamLimit preferences before the
 * body is parsed. A JSON body yields message 10003. When error is "1", the message also carries
 * tid, thread_url and a serializable list of credit changes. Bad JSON yields 10011 with arg1 1204,
 * and a transport failure yields 10011 with arg1 1206.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.PositionedText;
import com.zenlalio.android.coolyou.utils.TimingLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SendPostResponseHandler extends AsyncHttpResponseHandler {
    private final PostRequest owner;

    SendPostResponseHandler(PostRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        String content = new String(arg2);
        Log.d("SendPostQuest", content);
        // Set before parsing, so a body reporting an error, or one that isn't JSON, still updates
        // the stored send time.
        owner.lastTime = System.currentTimeMillis();
        // Example: a requestTime of 1000 and a lastTime of 3500 log 2.5s.
        Log.e("SendPostQuest", "first elapsed time : " + ((((float) (owner.lastTime - owner.requestTime)) / 1000.0f) + "s"));
        SharedPreferences extraSP = owner.context.getSharedPreferences("postParamLimit", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = extraSP.edit();
        ed.putLong("lastSendPostTime", owner.lastTime);  //commit the time of sending post this time
        // commit writes synchronously on this callback's thread and returns only after the write.
        ed.commit();
        TimingLog.addLine("Request-SendPost", "sendpost  request onSuccess!");
        try {
            JSONObject json = new JSONObject(content);
            // A missing error field becomes "-1" and takes the else branch, which sends 10003
            // without tid or currency.
            String error = json.optString("error", "-1");
            String prompt = json.optString("return", owner.context.getResources().getString(R.string.error_send_fail));
            if (error.equals("1")) {
                String tid = json.optString("tid", "");
                String url =json.optString("thread_url","");
                JSONArray jarray = new JSONArray();
                List<PositionedText> currencyList = new ArrayList<PositionedText>();
                // credit_change is optional here: when it is absent the list stays empty and the
                // post still counts as a success, but a present entry with a bad credit_name or
                // change_value throws and the response becomes 10011.
                if (json.has("credit_change")) {
                    jarray = json.getJSONArray("credit_change");
                    for (int i = 0; i < jarray.length(); i++) {
                        PositionedText currency = new PositionedText();
                        JSONObject js = jarray.getJSONObject(i);
                        currency.text = js.getString("credit_name");
                        currency.setOffset(js.getInt("change_value"));
                        currencyList.add(currency);
                    }
                }
                Bundle data = new Bundle();
                data.putString("error", error);
                data.putString("tid", tid);
                data.putString("thread_url",url);
                data.putString("return", prompt);
                // The list is an ArrayList, which is Serializable, so this cast holds.
                data.putSerializable("currency", (Serializable) currencyList);
                TimingLog.addLine("Request-SendPost", "sendpost  request analysis complete!");
                Message msg = new Message();
                msg.what = 10003;
                msg.setData(data);
                owner.handler.sendMessage(msg);
            } else {
                // This bundle omits tid, thread_url and currency, so a receiver reading them gets
                // null.
                Bundle data = new Bundle();
                data.putString("error", error);
                data.putString("return", prompt);
                Message msg = new Message();
                msg.what = 10003;
                msg.setData(data);
                owner.handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            Message msg = new Message();
            msg.what = 10011;
            msg.arg1 = 1204;
            owner.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        Log.d("SendPostQuest", "conncect is failure");
        // arg3 may be null; only its toString is logged.
        if (arg3 != null) {
            Log.d("SendPostQuest", "arg3 = " + arg3.toString());
        }
        // This path updates lastTime on the owner but does not write it to the preferences.
        owner.lastTime = System.currentTimeMillis();
        Log.e("SendPostQuest", "first elapsed time : " + ((((float) (owner.lastTime - owner.requestTime)) / 1000.0f) + "s"));
        Message msg = new Message();
        msg.what = 10011;
        msg.arg1 = 1206;
        owner.handler.sendMessage(msg);
    }
}
