/*
 * Public-field record for one advert, holding text values, an int flag and whether its image is
 * ready.
 */
package com.zenlalio.android.coolyou.entity;

public class AdvertItem extends Entity{
	public String imageUrl;
	public String chainUrl;
	public String updateTime;
	public String common;
	public int special;
	public boolean imageReady;
}
