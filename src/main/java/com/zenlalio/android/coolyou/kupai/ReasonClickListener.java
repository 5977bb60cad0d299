/*
 * Maps a tap on one of five complaint reason rows to the matching image view id and passes that id
 * to selectReason, hiding the description keyboard first; a view with any other id only hides the
 * keyboard.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

class ReasonClickListener implements View.OnClickListener{
	final KupaiOffenseActivity activity;

	ReasonClickListener(KupaiOffenseActivity schedule) {
		this.activity = schedule;
	}

	public void onClick(View v){
		AppUtils.hideKeyboard(activity.descriptionEdit);
		int btnId = v.getId();
		// Each row layout id pairs with the image view of the same reason.
		if (R.id.offense_adv_reason_layout == btnId){
		    activity.selectReason(R.id.offense_adv_reason_image_view);
		}else if (R.id.offense_sex_reason_layout == btnId){
		    activity.selectReason(R.id.offense_sex_reason_image_view);
		}else if (R.id.offense_black_reason_layout == btnId){
		    activity.selectReason(R.id.offense_black_reason_image_view);
		}else if (R.id.offense_fax_reason_layout == btnId){
		    activity.selectReason(R.id.offense_fax_reason_image_view);
		}else if (R.id.offense_other_reason_layout == btnId){
		    activity.selectReason(R.id.offense_other_reason_image_view);
		}
	}
}
