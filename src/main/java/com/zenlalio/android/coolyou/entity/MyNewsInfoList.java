package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;

public class MyNewsInfoList extends Entity {
    public ArrayList<MyMention>    ThreadInfoList;
    public int curPageSize;//当前页的帖子数
    public int pageSize;
    public int threadCount;
    /**
     * ThreadInfoList starts empty and non-null after construction.
     */
    public MyNewsInfoList()
    {
        ThreadInfoList=new ArrayList<MyMention>();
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
     * @return the ThreadInfoList
     */
    public ArrayList<MyMention> getThreadInfoList() {
        return ThreadInfoList;
    }
    /**
     * @param ThreadListt the ThreadInfoList to set
     */
    public void setHotPostInfoList(ArrayList<MyMention> ThreadListt) {
        this.ThreadInfoList = ThreadListt;
    }
    /**
     * @return the threadCount
     */
    public int getThreadCount() {
        return threadCount;
    }
    /**
     * @param threadCount the threadCount to set
     */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }
}
