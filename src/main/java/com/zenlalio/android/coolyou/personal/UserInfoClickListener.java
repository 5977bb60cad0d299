/*
 * Handles UserInfoEditActivity's two edit buttons by view id. The avatar button opens
 * ImageBrowserNewActivity with fromHeadEdit set, for a result under request code 3.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;

class UserInfoClickListener implements View.OnClickListener {

	final UserInfoEditActivity activity;

	UserInfoClickListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.editavatar_editbtn == id) {
			Intent intent = new Intent(activity, ImageBrowserNewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("fromHeadEdit", true);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 3);

		} else if (R.id.editnickname_btn == id) {
			if (!AppUtils.isNetworkAvailable(activity)) {

				Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT)
						.show();
			} else {
                // A renameFlag of "0" allows a rename and opens the name dialog through
                // showAvatarDialog. Any other value shows the exceed_times toast, and neither
                // happens without network.
                if (activity.renameFlag.equals("0")) {
                    activity.showAvatarDialog();
                } else {
                	Toast.makeText(activity, R.string.exceed_times, Toast.LENGTH_SHORT).show();
                }

			}			
		}
	}

}
