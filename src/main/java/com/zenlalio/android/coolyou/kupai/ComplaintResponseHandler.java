/*
 * Turns the complaint request's reply into handler messages for the offense activity, always sent
 * through ComplaintTask.postMessage so nothing is delivered once the task is cancelled. A parsed
 * body becomes message 10003, carrying "result" and "message" in its Bundle. Unparseable JSON
 * becomes 10011 with arg1 1204, and a transport failure becomes 10011 with arg1 1206;
 * OffenseHandler maps both to error strings.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Bundle;
import android.os.Message;

import com.zenlalio.android.coolyou.kupai.api.ResponseCallback;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ComplaintResponseHandler implements ResponseCallback{
	final ComplaintTask task;
	
	ComplaintResponseHandler(ComplaintTask schedule) {
		this.task = schedule;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Decoded with the platform default charset.
		String responseStr = new String(responseBody);
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			String result = jsonObject.getString("result");
			String message = jsonObject.getString("message");
			Bundle data = new Bundle();
			data.putString("result", result);
			data.putString("message", message);			
			Message msg = task.activity.handler.obtainMessage();
			msg.what = 10003;
			msg.setData(data);
			task.postMessage(msg);
		} catch (JSONException e) {
			Message msg = task.activity.handler.obtainMessage();
			msg.what = 10011;
			msg.arg1 = 1204;// parsed json failed 
			task.postMessage(msg);
			e.printStackTrace();			
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Message msg = task.activity.handler.obtainMessage();
		msg.what = 10011;
		msg.arg1 = 1206;// complaint failed
		task.postMessage(msg);
	}
}
