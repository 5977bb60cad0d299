/*
 * Spinner selection listener that stores the chosen position as the owning ThreadOperationDialog's
 * digestLevel; when nothing is selected the value is left unchanged.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;
import android.widget.AdapterView;

class FirstItemSelectListener implements AdapterView.OnItemSelectedListener {
	
	final ThreadOperationDialog owner;
	
	FirstItemSelectListener (ThreadOperationDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> view, View select,
			int position, long id) {
		// Position is zero-based, so the first entry stores 0.
		owner.digestLevel = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> view) {
	}

}
