package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;

public class HotPostInfoList extends Entity{
	public ArrayList<HotPostInfo>	hotPostInfoList;
	public int pageSize;
	/**
	 * hotPostCount and pageSize are stored independently; nothing here derives one from the other.
	 */
	public int hotPostCount;
	public int curPageSize;//当前页的帖子数
	/**
	 * The list starts empty and non-null, but setHotPostInfoList can replace it with null.
	 */
	public HotPostInfoList()
	{
		hotPostInfoList=new ArrayList<HotPostInfo>();
	}

	public void addAll()
	{

	}

	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}
	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * @return the hotPostInfoList
	 */
	public ArrayList<HotPostInfo> getHotPostInfoList() {
		return hotPostInfoList;
	}
	/**
	 * @param hotPostInfoList the hotPostInfoList to set
	 */
	public void setHotPostInfoList(ArrayList<HotPostInfo> hotPostInfoList) {
		this.hotPostInfoList = hotPostInfoList;
	}
	/**
	 * @return the hotPostCount
	 */
	public int getHotPostCount() {
		return hotPostCount;
	}
	/**
	 * @param hotPostCount the hotPostCount to set
	 */
	public void setHotPostCount(int hotPostCount) {
		this.hotPostCount = hotPostCount;
	}
	
}
