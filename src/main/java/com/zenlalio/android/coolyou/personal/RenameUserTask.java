/*
 * Sends a new user name for the activity's userId to the rename endpoint on a background thread,
 * then applies the JSON reply on the main thread. The name is read from the static
 * UserInfoEditActivity.newUserName, which RenameDialogListener sets before starting the task.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.service.NetUtil;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RenameUserTask extends AsyncTask<Void, Void, String> {

	final UserInfoEditActivity activity;

	public RenameUserTask(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("username", UserInfoEditActivity.newUserName));
		nameValuePairs.add(new BasicNameValuePair("uid", activity.userId));

		InputStream is = null;
		String connResponse = null;
		// Any failure while posting or reading leaves connResponse null, and applyResult then only
		// closes the loading dialog.
		try {
            String url = "http://bbs.forum.example/apkapi/renameuser.php";
            is = CoolYouUtils.postFormStream(url, nameValuePairs, true, false);
			connResponse = NetUtil.readStream(is);
        } catch(Exception e) {
        	e.printStackTrace();
        }
		return connResponse;
	}

	protected void applyResult(String responseApply) {
		String result = null;
		if (responseApply == null) {
			CoolYouUtils.dismissLoadingDialog();
			return;
		}

		if (responseApply != null) {
			try {
				JSONObject jsonObject = new JSONObject(responseApply);
				int resultCode = jsonObject.getInt("result");
				result = jsonObject.getString("message");
				String newName = null;
				// Result code 0 means success: the name label shows the rename_notice text, a tab
				// and the new name. For every code the server's message is shown as a toast.
				if (resultCode == 0) {
					newName = activity.getResources().getString(R.string.rename_notice) + "\t"
							+ UserInfoEditActivity.newUserName;

					activity.nameView.setText(newName);

				}
				CoolYouUtils.dismissLoadingDialog();
				
			    Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
				CoolYouUtils.dismissLoadingDialog();
			}

		}
		super.onPostExecute(responseApply);
	}

	@Override
	protected void onPostExecute(String responseApply) {
		applyResult(responseApply);
	}

}
