/*
 * Plain holder that carries the three parsed option arrays from PriceDataParser to PriceInitTask;
 * each array is null until parsing fills it.
 */
package com.zenlalio.android.coolyou.service;

public class PriceItems {
	
	final PriceQueryFragment fragment;
	
	String productItems[];
	String repairItems[];
	String partsItems[];
	
	public PriceItems(PriceQueryFragment priceQueryFragment){
		fragment = priceQueryFragment;
	}
}
