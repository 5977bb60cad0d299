/*
 * Writes the product chosen in the product spinner into the fragment's shared PriceSelection,
 * using the selected position as an index into productItems.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ProductSelectListener implements
			AdapterView.OnItemSelectedListener {
	
	final PriceQueryFragment fragment;

	ProductSelectListener(PriceQueryFragment priceQueryFragment) {
		fragment = priceQueryFragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The spinner can report before PriceInitTask fills productItems, so the update waits
		// until the row view, the selection and the product array all exist.
		if(arg1 != null 
           && fragment.selection != null
           && fragment.productItems != null){
		   arg1.setVisibility(View.VISIBLE);
		   Log.d("PriceQuery", "111 pos = "+arg2
				   +"; arg3 = "+arg3);
		   fragment.selection.productName = fragment.productItems[arg2];
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
		
}
