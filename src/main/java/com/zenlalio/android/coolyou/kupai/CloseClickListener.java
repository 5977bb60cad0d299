/*
 * Closes the offense activity on click, first hiding the soft keyboard bound to its description
 * field, then calling finish().
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.utils.AppUtils;

class CloseClickListener implements View.OnClickListener{
	final KupaiOffenseActivity activity;
	
	CloseClickListener(KupaiOffenseActivity schedule) {
		this.activity = schedule;
	}

	public void onClick(View view){
		AppUtils.hideKeyboard(activity.descriptionEdit);
		activity.finish();
	}
}
