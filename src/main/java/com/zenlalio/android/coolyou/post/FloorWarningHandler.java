/*
 * Parses the warning-count response and always forwards it to the activity as message 10001, with
 * the count in arg1. FloorActivityHandler shows a notice only when that count is positive. A
 * network failure sends 10002 instead, which that handler only answers by dismissing the loading
 * dialog.
 */
package com.zenlalio.android.coolyou.post;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FloorWarningHandler extends AsyncHttpResponseHandler {
	final FloorManagerActivity context;
	FloorWarningHandler(FloorManagerActivity context) {
		this.context = context;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.i("FloorManagerActivity", "onFailure");
		
		context.helper.sendEmptyMessage(10002);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The count stays 0 when result is not "0" or parsing throws, so those cases show no
		// warning.
		int warningnum = 0;

		String response = new String(responseBody);
		Log.i("FloorManagerActivity", "onSuccess:" + response);
		try {
			JSONObject json = new JSONObject(response);
			if ("0".equals(json.getString("result"))) {
				JSONObject data = json.getJSONObject("data");
				if (data != null) {
					warningnum = data.getInt("warningnum");
				}
			} else {
				Log.i("FloorManagerActivity", "onSuccess message:" + json.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = context.helper.obtainMessage(10001);
		msg.arg1 = warningnum;
		context.helper.sendMessage(msg);

	}
}
