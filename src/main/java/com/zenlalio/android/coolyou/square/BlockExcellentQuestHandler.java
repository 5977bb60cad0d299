/*
 * Receives the response to a request sent with the loopj async HTTP client. It passes the JSON
 * "result" and "message" fields to the owning SquareRequest's handler as message code 10013. A
 * failure is only logged. An empty body, unparsable JSON or a missing field sends no message, so
 * the handler hears nothing in those cases.
 */
package com.zenlalio.android.coolyou.square;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class BlockExcellentQuestHandler extends AsyncHttpResponseHandler {
    final SquareRequest owner;

    BlockExcellentQuestHandler(SquareRequest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.d("BlockExcellentQuest", "excellent return back failure!");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is decoded with the platform default charset.
        String response = new String(responseBody);
        Log.d("BlockExcellentQuest", response);
        if (!response.equals("")) {
            try {
                // 解析JSON返回结果
                JSONObject obj = new JSONObject(response);
                // getString throws if either field is absent, which skips sending the message.
                String message = obj.getString("message");
                String result = obj.getString("result");
                Bundle data = new Bundle();
                data.putString("result", result);
                data.putString("message", message);
                Message msg = new Message();
                // Whatever receives owner.handler's messages must handle code 10013 to read the
                // Bundle's two strings.
                msg.what = 10013;
                msg.setData(data);
                owner.handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
