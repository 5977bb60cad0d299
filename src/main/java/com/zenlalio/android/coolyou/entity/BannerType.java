/*
 * Describes a banner's target. typeValue starts empty, and every other field starts null.
 */
package com.zenlalio.android.coolyou.entity;

public class BannerType extends Entity{
	public String typeValue="";
	public String coPosId=null;
	public BlockInfo bInfo=null;
	public String packageName=null;
	public String webUrl=null;

}
