package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;

/**
 * A forum's thread list as cached: the threads loaded so far, the page count and the last page
 * loaded.
 */
public class SubBlockInfoList extends Entity {
	public ArrayList<SubBlockInfo> blockListDetails = new ArrayList<SubBlockInfo>();
	public int curPageSize;
	public int pageSize;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
