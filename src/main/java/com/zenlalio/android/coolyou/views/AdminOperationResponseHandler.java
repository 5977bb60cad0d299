/*
 * Handles the HTTP reply to an admin operation started from a ThreadOperationDialog. On either
 * outcome it first passes the dialog's chosen operation to the dialog's listener, then shows a
 * long toast. A failure shows a fixed failure text. A success decodes the body as JSON and shows
 * its message field, appending a no-permission note when result is the string "0".
 */
package com.zenlalio.android.coolyou.views;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenlalio.android.coolyou.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AdminOperationResponseHandler extends AsyncHttpResponseHandler {
	
	final ThreadOperationDialog owner;
	
	AdminOperationResponseHandler(ThreadOperationDialog dialog) {
		owner = dialog;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		Log.i("AdminOperationDialog: ", "onFailure: " + error);
		Toast.makeText(owner.getContext(), owner.getContext().getString(R.string.admin_operation_failed), Toast.LENGTH_LONG).show();
		// Failure still reports the operation, so the listener is called on both paths.
		owner.listener.onSelect(owner.operation);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		owner.listener.onSelect(owner.operation);
		String serverString = new String(responseBody);
		String message;
		try {
			JSONObject jsonObj = new JSONObject(serverString);
			String result = jsonObj.getString("result");
			message = jsonObj.getString("message");
			// Example: {"result":"0","message":"Done"} shows Done followed by the no-permission
			// text; any other result value shows the message alone.
			if("0".equals(result)){
				message += owner.getContext().getString(R.string.admin_no_purview);
			}
		} catch (JSONException e) {
			Log.i("AdminOperationDialog: ", "JSONException: " + e);
			// A body that is not JSON, or one lacking a result or message key, falls back to the
			// parse-failure text.
			message = owner.getContext().getString(R.string.admin_parse_json_failed);
		}
		Toast.makeText(owner.getContext(), message, Toast.LENGTH_LONG).show();
	}	
	
}
