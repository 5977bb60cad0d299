/*
 * Holds a set of thread entries with paging counters (total thread count, page size, current
 * page). The constructor creates the entry list empty, so it is only null if a caller passes null
 * to the list setter.
 */
package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;

public class myThreadInfoList extends Entity {
    public int threadCount;

    public int pageSize;

    public int curPageSize;

    public ArrayList<mythreadInfo> ThreadInfoList;

    public myThreadInfoList() {
        ThreadInfoList = new ArrayList<mythreadInfo>();
    }

    public void addAll() {
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public ArrayList<mythreadInfo> getThreadInfoList() {
        return ThreadInfoList;
    }

    /**
     * Stores the caller's list reference instead of copying it, so later changes to that list show
     * up here.
     */
    public void setHotPostInfoList(ArrayList<mythreadInfo> list) {
        this.ThreadInfoList = list;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public void setThreadCount(int size) {
        this.threadCount = size;
    }

}
