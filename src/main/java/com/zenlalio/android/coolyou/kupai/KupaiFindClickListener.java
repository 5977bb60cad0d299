/*
 * Handles clicks on the find screen's status views: the error panel, its image and the no-data
 * panel reload the list, and the network setup view opens the system settings screen.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class KupaiFindClickListener implements View.OnClickListener {

	final KupaiFindActivity activity;

	KupaiFindClickListener(KupaiFindActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The error panel, its image and the no-data panel all trigger the same retry.
		if (R.id.error_panel == id
				|| R.id.empty_image == id || R.id.nodata_panel == id) {
			this.activity.refresh(true);
		} else if (R.id.network_setup == id) {
			// If starting the settings screen fails, for example because no activity answers the
			// action, the exception is caught and only logged, so the click cannot crash the
			// screen.
			try {
				Intent intent = new Intent();
				intent.setAction("android.settings.SETTINGS");
				this.activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
