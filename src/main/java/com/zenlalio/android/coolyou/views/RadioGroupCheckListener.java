/*
 * Maps the checked reason radio button to a report reason string on the owning
 * ThreadOperationDialog, and shows the free-text reasonInput only for the other option.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;
import android.widget.RadioGroup;

import com.zenlalio.android.coolyou.R;

class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final ThreadOperationDialog owner;
	
	RadioGroupCheckListener(ThreadOperationDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean show = false;
		if(R.id.reason_duplicate == checkedId) {
        	owner.reportReason = owner.getContext().getString(R.string.should_delete_1);
		} else if(R.id.reason_unfitness == checkedId) {
			owner.reportReason = owner.getContext().getString(R.string.should_delete_2);
			
		} else if(R.id.reason_blank == checkedId) {
			owner.reportReason = owner.getContext().getString(R.string.should_delete_3);
			
		} else if(R.id.reason_misstitle == checkedId) {
			owner.reportReason = owner.getContext().getString(R.string.should_delete_4);
			
		} else if(R.id.reason_other == checkedId) {
			// The other option clears reportReason and reveals reasonInput.
			show = true;
			owner.reportReason = "";
		}
		
		// Any unmatched id, including -1 when the selection is cleared, hides the input and keeps
		// the previous reportReason.
		if(show) {
			owner.reasonInput.setVisibility(View.VISIBLE);
		}else{
			owner.reasonInput.setVisibility(View.GONE);
		}
	}

}
