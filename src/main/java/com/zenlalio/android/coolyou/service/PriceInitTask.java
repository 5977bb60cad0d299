/*
 * Loads the price option lists in the background and wires them into the fragment's three
 * spinners. loadItems runs off the main thread, skips the request when ServiceUtils reports no
 * network, and wraps PriceDataParser. applyItems then runs on the UI thread: it rejects incomplete
 * data, copies the arrays into the fragment and builds one ArrayAdapter per spinner. applyItems
 * uses the spinners, which are only assigned in the fragment's onCreateView.
 */
package com.zenlalio.android.coolyou.service;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.zenlalio.android.coolyou.AppState;

import com.zenlalio.android.coolyou.R;
public class PriceInitTask extends AsyncTask<Void, Void, PriceItems> {
	
	final PriceQueryFragment fragment;
	
	public PriceInitTask(PriceQueryFragment priceQueryFragment){
		fragment = priceQueryFragment;
	}
	
	protected PriceItems loadItems(Void... unused) {
		
		PriceItems items = null;
		
		// With no connection the result stays null, and applyItems returns without touching the
		// UI.
		if(ServiceUtils.isNetworkConnected(AppState.getApplicationContext())){
			try {
					    items = new PriceDataParser(fragment, PriceQueryFragment.PRICE_ITEM_URL).getItems();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		return items;
	}
	
	protected void applyItems(PriceItems items) {
		// Any missing or empty list aborts, so the spinners keep whatever adapter they had; for
		// example, 4 products and 6 repairs but 0 parts changes nothing.
		if(items == null 
		   || items.productItems==null || items.productItems.length==0
		   || items.repairItems==null || items.repairItems.length==0
		   || items.partsItems==null || items.partsItems.length==0){
		   return;
		}
		
		// The arrays are assigned before the per-element checks. A null entry found below
		// therefore returns with the fragment arrays updated but no adapters set, and the
		// selection listeners then index these new arrays.
		fragment.productItems = items.productItems;
		fragment.repairItems = items.repairItems;
		fragment.partsItems = items.partsItems;
		
        if(fragment.productItems == null){
			Log.e("PriceQuery", "productItem is null!");
			return;
		}
		// A null element means a JSON entry failed to parse, so it is logged with its index and
		// the rest of the setup is skipped.
		for(int i=0; i<fragment.productItems.length; i++){
			if(fragment.productItems[i]==null){
				Log.e("PriceQuery", "productItem:"+i+" is null!");
				return;
			}
		}
		
		if(fragment.repairItems == null){
			Log.e("PriceQuery", "repairItem is null!");
			return;
		}
		for(int i=0; i<fragment.repairItems.length; i++){
			if(fragment.repairItems[i]==null){
				Log.e("PriceQuery", "repairItem:"+i+" is null!");
				return;
			}
		}
		
		if(fragment.partsItems == null){
			Log.e("PriceQuery", "partsItem is null!");
			return;
		}
		for(int i=0; i<fragment.partsItems.length; i++){
			if(fragment.partsItems[i]==null){
				Log.e("PriceQuery", "partsItem:"+i+" is null!");
				return;
			}
		}
		
		Log.d("PriceQuery", "productItem = "+fragment.productItems.length+" ; repairItem = "+fragment.repairItems.length
			  +" ; partsItem = "+fragment.partsItems.length);
		// All three adapters use the application context and the same row layout, and each is
		// backed directly by the fragment's array.
		fragment.productAdapter = new ArrayAdapter<String>(AppState.getApplicationContext(),
				R.layout.price_init_task_0087,fragment.productItems);
		fragment.repairAdapter = new ArrayAdapter<String>(AppState.getApplicationContext(),
			    R.layout.price_init_task_0087,fragment.repairItems);
		fragment.partsAdapter = new ArrayAdapter<String>(AppState.getApplicationContext(),
				R.layout.price_init_task_0087,fragment.partsItems);
		
		// Once an adapter is set, the spinner's rows come from that array, and the selection
		// listeners index the same array by position.
		fragment.productSpinner.setAdapter(fragment.productAdapter);
		fragment.repairSpinner.setAdapter(fragment.repairAdapter);
		fragment.partsSpinner.setAdapter(fragment.partsAdapter);
		super.onPostExecute(items);
	}
	
	@Override
	protected PriceItems doInBackground(Void... unused) {
		return loadItems(unused);
	}
	
	@Override
	protected void onPostExecute(PriceItems items) {
		applyItems(items);
	}

}
