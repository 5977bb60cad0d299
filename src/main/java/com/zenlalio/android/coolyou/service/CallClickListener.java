/*
 * Handles taps on the fragment's call text by reading the text it displays and handing that string
 * to ServiceUtils.dialPhone as the number.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;
import android.view.View;

class CallClickListener implements
View.OnClickListener {
	
	final PriceQueryFragment fragment;

	CallClickListener(PriceQueryFragment priceQueryFragment) {
		fragment = priceQueryFragment;
	}

	@Override
	public void onClick(View v) {
		String callStr = (String) fragment.callView.getText();
		Log.d("PriceQuery", "callStr = "+callStr);
		ServiceUtils.dialPhone(callStr);
	}
}
