/*
 * Plain holder that pairs an AppListInfo group with one AppInfo and an int position.
 */
package com.zenlalio.advert.recommend.model;

public class ResultWrapper {
    public AppListInfo group;
    public AppInfo app;
    public int position;
}
