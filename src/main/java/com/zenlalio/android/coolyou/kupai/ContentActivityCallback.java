/*
 * Handles the title bar of KupaiContentActivity. Back closes the screen, the right button toggles
 * the more-menu for logged-in users and warns everyone else with a toast, and the menu tap scrolls
 * the list back to its first row.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.TitleBarListener;

class ContentActivityCallback implements TitleBarListener {

	final KupaiContentActivity activity;

	ContentActivityCallback(KupaiContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		// Hides the soft keyboard from the reply box before the activity goes away.
		AppUtils.hideKeyboard(activity.replyEditText);
		activity.finish();
	}

	@Override
	public void onRightClick() {
		if (CoolYouUtils.isLoggedIn(activity)) {
			if (activity.moreMenuPopup == null || !activity.moreMenuPopup.isShowing()) {
				activity.showMoreMenu();
			} else {
				activity.dismissMoreMenu();
			}
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.err_kupai_login_first, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onMenuClick() {
		activity.listView.setSelection(0);
	}

}
