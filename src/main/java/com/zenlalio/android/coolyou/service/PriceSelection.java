/*
 * Mutable holder for the three names picked in the price spinners; each name stays null until its
 * spinner reports a selection.
 */
package com.zenlalio.android.coolyou.service;

public class PriceSelection {
	
	public String productName;	     
	public String repairName;     
	public String partsName;     
}
