/*
 * Data holder for one group in the recommendation list: display style, title texts, links and item
 * count. It also carries advert slot attributes filled by the slot list handler. expanded starts
 * false.
 */
package com.zenlalio.advert.recommend.model;

import java.util.ArrayList;

public class AppListInfo extends SequencedResult {

    public int showStyle;
    public int groupType;
    public String guideUrl;
    public int itemCount;
    public String title;
    public String subtitle;
    public boolean expanded = false;
    private ArrayList items = new ArrayList();
    public String iconUrl;
    public String moreUrl;
    public String description;
    /** Advert slot fields (SlotListHandler). */
    public String adType, picUrl, adId, icon, name, pubDate;
    public int id, gameNumber, browserNumber;
}
