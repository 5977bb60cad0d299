/*
 * Resolves the policy page URL for a PriceSelection in the background through RepairPolicyLoader
 * and loads it into the fragment's web view. queryPrice reads only the first selection passed to
 * execute. Any exception yields null, and loadResult ignores a null URL, so the web view keeps its
 * current page.
 */
package com.zenlalio.android.coolyou.service;

import android.os.AsyncTask;

public class PriceUrlTask extends AsyncTask<PriceSelection, Void, String> {

	PriceSelection selection;
	final PriceQueryFragment fragment;
	
	public PriceUrlTask(PriceQueryFragment priceQueryFragment){
		fragment = priceQueryFragment;
	}

	protected String queryPrice(PriceSelection... selections) {
		String priceUrl = null;
		selection = selections[0];
		
		try {
		    	  RepairPolicyLoader policyLoader = new RepairPolicyLoader(PriceQueryFragment.POLICY_URL, selection);
		    	  priceUrl = policyLoader.getRepairPolicy();
		} catch (Exception e) {
					e.printStackTrace();
		}
		return priceUrl;
	}

	protected void loadResult(String priceUrl) {
		if(priceUrl!=null){
			fragment.webView.loadUrl(priceUrl);
			super.onPostExecute(priceUrl);
		}
	}
	
	@Override
	protected String doInBackground(PriceSelection... selections){
		return queryPrice(selections);
	}
	
	@Override
	protected void onPostExecute(String priceUrl){
		loadResult(priceUrl);
	}
}
