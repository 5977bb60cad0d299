/*
 * Plain holder for one guide entry with public, unvalidated fields.
 */
package com.zenlalio.android.coolyou.service;

public class GuideInfo{
	public String icon;
	public String title;
	public int sortOrder;
	public String summary;
	public String url;
	public int count;
}
