/*
 * Posts a follow request for one friend name and updates the adapter from the JSON reply.
 * doInBackground sends the name as the form field fname and reads the whole response as text.
 * onPostExecute, on the UI thread, shows the reply's message as a toast. For result codes "1" or
 * "0" it also flags the item, so the adapter repaints its button as followed.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

 class FollowUserTask extends AsyncTask<String, Void, String> {

	final FansListAdapter adapter;
	private String friendName;
	private int position;

	public FollowUserTask(FansListAdapter adapter, String friendName, int position) {
		super();
		this.adapter = adapter;
		this.friendName = friendName;
		this.position = position;
	}

	// 耗时任务放在这里，这里代码执行在非UI线程，不可刷新UI
	@Override
	protected String doInBackground(String... params) {
		List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
		formparams.add(new BasicNameValuePair("fname", friendName));
		// Stays null if posting or reading throws, and onPostExecute then does nothing, so no
		// toast is shown.
		String responseText = null;
		InputStream inputStream;
		try {
			inputStream = CoolYouUtils.postFormStream(
					"http://bbs.forum.example/apkapi/home.php?mod=follow&op=add", formparams, true,
					false);
			responseText = NetUtil.readStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseText;
	}

	// 可在UI线程刷新UI
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				// getString throws JSONException when either key is missing, and that case is only
				// printed: no toast and no flag. A reply with result "2" still shows its message
				// but leaves the row unchanged.
				String code = json.getString("result");
				String message = json.getString("message");
				Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show();
				if (code.equals("1") || code.equals("0")) {
					// position is the index at click time; getView then paints this row as
					// followed.
					adapter.items.get(position).isGuanzhu = true;
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}

}
