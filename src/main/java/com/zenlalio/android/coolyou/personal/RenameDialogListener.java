/*
 * Handles the buttons of the rename input dialog held in activity.progressDialog. A confirmed name
 * is checked for network and length and stored in the static UserInfoEditActivity.newUserName.
 * RenameUserTask then sends it while the loading dialog is shown.
 */
package com.zenlalio.android.coolyou.personal;

import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.InputDialogListener;

class RenameDialogListener implements InputDialogListener {

	final UserInfoEditActivity activity;

	RenameDialogListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (!AppUtils.isNetworkAvailable(activity)) {

			Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
		} else {
			UserInfoEditActivity.newUserName = activity.progressDialog.getInputText();
			// Accepts 1 to 10 characters. An 11-character or empty name shows the exceed_length
			// toast and nothing is sent.
			if (UserInfoEditActivity.newUserName.length() > 10 || UserInfoEditActivity.newUserName.length() <= 0) {

				Toast.makeText(activity, activity.getString(R.string.exceed_length),
						Toast.LENGTH_SHORT).show();

			} else {
				CoolYouUtils.showLoadingDialog(activity, R.string.rename_progress);
				new RenameUserTask(activity).execute();

			}

		}
	}

	@Override
	public void onCancel() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

	}

	@Override
	public void onUnchecked() {

	}

	@Override
	public void onChecked() {

	}

}
