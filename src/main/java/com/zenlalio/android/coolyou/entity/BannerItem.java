/*
 * Record for one banner: an image string, a title, an id and a BannerType for its target.
 */
package com.zenlalio.android.coolyou.entity;

public class BannerItem extends Entity{
	public String imgUrl;
	public BannerType blockType;
	public String blockTitle;
	public String blockId;
	public String loadImgflag;
}
