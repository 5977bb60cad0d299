/*
 * Writes the repair item chosen in the repair spinner into the fragment's shared PriceSelection,
 * using the selected position as an index into repairItems.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class RepairSelectListener implements
AdapterView.OnItemSelectedListener {
	
	final PriceQueryFragment fragment;
	
	RepairSelectListener(PriceQueryFragment priceQueryFragment) {
		fragment = priceQueryFragment;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		// The spinner may report before the lists load, so updates are skipped until the row view,
		// the selection and repairItems all exist.
		if(arg1 != null 
		   && fragment.selection != null
		   && fragment.repairItems != null){
			arg1.setVisibility(View.VISIBLE);
				Log.d("PriceQuery", "222 pos = "+arg2
					+"; arg3 = "+arg3);
				fragment.selection.repairName = fragment.repairItems[arg2];
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) { /* no-op */ }
}
