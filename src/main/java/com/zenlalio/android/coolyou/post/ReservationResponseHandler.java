/*
 * Turns the reservation request's response into handler messages: 6666670 on success, or 6666671
 * carrying a text on failure.
 */
package com.zenlalio.android.coolyou.post;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ReservationResponseHandler extends AsyncHttpResponseHandler {
	private final PostAdapter adapter;

	ReservationResponseHandler(PostAdapter a) {
		adapter = a;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.i("PostAdapter", "onFailure: " + error);
		// When the request fails, the message carries the app's net_error string instead of a
		// server message.
		Message message = adapter.handler.obtainMessage(6666671);
		message.obj = adapter.context.getString(R.string.net_error);
		adapter.handler.sendMessage(message);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String result = new String(data);
		String msg = null;
		try {
			JSONObject json = new JSONObject(result);
			// Missing keys default to "-1", so only a result of exactly "0" counts as success. Any
			// other result sends the server's message, which may itself be "-1".
			String resultId = json.optString("result", "-1");
			msg = json.optString("message", "-1");
			Log.i("PostAdapter", "result:" + resultId + "--message:"
					+ msg);
			if (resultId != null && resultId.equals("0")) {
				adapter.handler.sendEmptyMessage(6666670);
			} else {
				Message message = adapter.handler.obtainMessage(6666671);
				message.obj = msg;
				adapter.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			Log.i("PostAdapter", "JSONException: " + e);
		}
	}
}
