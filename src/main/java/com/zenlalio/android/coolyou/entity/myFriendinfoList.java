package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;

public class myFriendinfoList extends Entity {
    public ArrayList<AtFriendItem>  FriendInfoList;
    public int curPageSize;//当前页的帖子数
    public int pageSize;
    public int friendCount;
    /**
     * FriendInfoList starts empty and non-null after construction.
     */
    public myFriendinfoList()
    {
        FriendInfoList=new ArrayList<AtFriendItem>();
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
     * @return the FriendInfoList
     */
    public ArrayList<AtFriendItem> getFriendInfoList() {
        return FriendInfoList;
    }
    /**
     * @param ThreadListt the FriendInfoList to set
     */
    public void setHotPostInfoList(ArrayList<AtFriendItem> ThreadListt) {
        this.FriendInfoList = ThreadListt;
    }
    /**
     * @return the friendCount
     */
    public int getFriendCount() {
        return friendCount;
    }
    /**
     * @param threadCount the friendCount to set
     */
    public void setThreadCount(int threadCount) {
        this.friendCount = threadCount;
    }
}
