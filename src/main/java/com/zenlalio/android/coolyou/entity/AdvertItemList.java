/*
 * Groups advert entries and banner items in two separate lists.
 */
package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;
import java.util.List;

public class AdvertItemList extends Entity{
	public List<AdvertItem> advertItemList;
	public ArrayList<BannerItem> bannerList;
	/**
	 * Both lists start empty, so callers can add entries right away without a null check.
	 */
	public AdvertItemList()
	{
		advertItemList=new ArrayList<AdvertItem>();
		bannerList=new ArrayList<BannerItem>();
	}
}
