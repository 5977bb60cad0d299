/*
 * Starts a new PriceUrlTask on each tap and passes it the fragment's shared selection, since an
 * AsyncTask instance can run only once.
 */
package com.zenlalio.android.coolyou.service;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
    
	final PriceQueryFragment fragment;
	
	QueryClickListener(PriceQueryFragment priceQueryFragment){
		fragment = priceQueryFragment;
	}

	@Override
	public void onClick(View v) {
		PriceUrlTask task = new PriceUrlTask(fragment);
		task.execute(fragment.selection);
	}
	
}
