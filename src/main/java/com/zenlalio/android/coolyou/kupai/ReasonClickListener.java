package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

class ReasonClickListener implements View.OnClickListener{
	final KupaiOffenseActivity activity;

	ReasonClickListener(KupaiOffenseActivity schedule) {
		this.activity = schedule;
	}

	/**
	 * Maps each reason button to its text view id for selectReason, after hiding the keyboard. Any
	 * other id only hides the keyboard.
	 */
	public void onClick(View v){
		AppUtils.hideKeyboard(activity.descriptionEdit);
		int btnId = v.getId();
		if (R.id.kupai_reason_ad == btnId){
		    activity.selectReason(R.id.kupai_reason_ad_tv);
		}else if (R.id.kupai_reason_abuse == btnId){
		    activity.selectReason(R.id.kupai_reason_abuse_tv);
		}else if (R.id.kupai_reason_pornography == btnId){
		    activity.selectReason(R.id.kupai_reason_pornography_tv);				    	
		}else if (R.id.kupai_reason_copyright == btnId){
		    activity.selectReason(R.id.kupai_reason_copyright_tv);
		}else if (R.id.kupai_reason_redeclare == btnId){
		    activity.selectReason(R.id.kupai_reason_redeclare_tv);
		}
	}
}
