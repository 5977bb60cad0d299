/*
 * Holds one download group; parseItems reads its index, its title and its json array of item
 * objects.
 */
package com.zenlalio.android.coolyou.download;

public class DownloadGroup {
	public int index;

	/**
	 * 所分的组类别
	 */
	public String category;

	/**
	 * 组Title
	 */
	public String title;

	/**
	 * 组标签
	 */
	public String label;

	/**
	 * json串
	 */
	public String json;
}
