/*
 * Back key handler for a dialog of the offense activity: on key down it dismisses the progress
 * dialog and cancels the running report task with interruption, clearing the reference so the task
 * is not cancelled twice.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.DialogInterface;
import android.view.KeyEvent;

class OffenseKeyListener implements DialogInterface.OnKeyListener{
	final KupaiOffenseActivity activity;

	OffenseKeyListener(KupaiOffenseActivity schedule) {
		this.activity = schedule;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (activity.reportTask != null && !activity.reportTask.isCancelled()) {
			    activity.reportTask.cancel(true);
			    activity.reportTask = null;
			}
		}
		// Returning false leaves the dialog's own back handling in place.
		return false;
	};
}
