/*
 * Logs an analytics event for the button pressed in the update dialog. Status 5 records "update",
 * status 6 or 7 records "notnow", and any other status logs nothing.
 */
package com.zenlalio.android.coolyou.menu;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogListener implements UmengDialogButtonListener {
	final MainActivity owner;

	UpdateDialogListener(MainActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void onClick(int status) {
		switch (status) {
		case 5:
			// Uses the application context, so the event does not depend on the activity still
			// being alive.
			MobclickAgent.onEvent(owner.getApplicationContext(), "update");
			break;
		case 6:
		case 7:
			MobclickAgent.onEvent(owner.getApplicationContext(), "notnow");
			break;
		}
	}

}
