/*
 * Shows the password clear button while the activity's password field holds text and hides it once
 * the field is empty, checking again after every edit.
 */
package com.zalrelor.uac.android.api.comm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PwdTextWatcher implements TextWatcher {

	final OtherLoginActivity activity;

	PwdTextWatcher(OtherLoginActivity thiz) {
		activity = thiz;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing through btnClearPwd sets the text to "" and so lands here, which hides the
		// button again.
		if (TextUtils.isEmpty(activity.etPassword.getText().toString())) {

			activity.btnClearPwd.setVisibility(View.INVISIBLE);
		} else {
			activity.btnClearPwd.setVisibility(View.VISIBLE);
		}

	}
}
