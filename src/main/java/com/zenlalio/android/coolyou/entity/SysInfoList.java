package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;

/**
 * The system notices shown so far, with the page count and the last page loaded.
 */
public class SysInfoList extends Entity {
	public ArrayList<SysInfoItem> InfoList = new ArrayList<SysInfoItem>();
	public int curPageSize;
	public int pageSize;

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
