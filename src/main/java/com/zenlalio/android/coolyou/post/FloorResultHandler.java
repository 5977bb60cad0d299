/*
 * Receives the HTTP response of a floor submission and shows the server's message, or an error
 * text, as a long toast. Every outcome then sends 10000 to the activity's helper handler, which
 * closes the activity.
 */
package com.zenlalio.android.coolyou.post;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class FloorResultHandler extends AsyncHttpResponseHandler {
	final FloorManagerActivity context;
	FloorResultHandler(FloorManagerActivity context) {
		this.context = context;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.i("FloorManagerActivity", "onFailure: " + error);
		Toast.makeText(context.getApplicationContext(),
				context.getApplicationContext().getString(R.string.floor_error), Toast.LENGTH_LONG).show();
		context.helper.sendEmptyMessage(10000);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The bytes are decoded with the platform default charset.
		String response = new String(responseBody);
		String message = "";
		try {
			JSONObject json = new JSONObject(response);
			// getString throws if either key is missing, so a body without result or message shows
			// the default error text instead.
			String result = json.getString("result");
			message = json.getString("message");
			
			// 提交结果成功，留给管理员审核
			if ("0".equals(result)) {
				// A result of "0" means the submission was accepted and awaits moderator review,
				// so the waiting notice is appended to the server's own message.
				message = message + context.getApplicationContext().getString(R.string.floor_wait);
			}
		} catch (JSONException e) {
			Log.i("FloorManagerActivity", "JSONException: " + e);
			message = context.getString(R.string.floor_default_error);
		}
		
		Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
		context.helper.sendEmptyMessage(10000);
	}

}
