/*
 * Spinner selection listener that stores the chosen position as the owning ThreadOperationDialog's
 * stickLevel; when nothing is selected the value is left unchanged.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;
import android.widget.AdapterView;

class SecondItemSelectListener implements AdapterView.OnItemSelectedListener {
	
	final ThreadOperationDialog owner;
	
	SecondItemSelectListener(ThreadOperationDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> view, View operate,
			int position, long id) {
		// Position is zero-based, so the first entry stores 0.
		owner.stickLevel = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> view) {
	}

}
