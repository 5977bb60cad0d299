/*
 * Data holder for one recommended app or advert slot, filled field by field by XML handlers such
 * as AppInfoXmlHandler. Equality and hash code depend only on packageName. Two entries for the
 * same package with different versions or ids therefore count as equal in sets and maps, and two
 * entries with null package names are equal too.
 */
package com.zenlalio.advert.recommend.model;

/**
 * 应用信息
 * 
 */
public class AppInfo extends SequencedResult {
    /**
     * 资源id
     */
    public int resId;
    /**
     * 应用名称
     */
    public String appName;
    /**
     * 等级
     */
    protected int level;
    /**
     * 等级名称
     */
    protected String levelName;
    protected String downloadUrl;
    protected String md5;
    protected String category;
    protected String categoryName;
    protected String permission;
    protected String channel;
    protected String tags;
    protected String source;
    protected String price;
    protected String website;
    protected String minSdkVersion;
    protected String bannerUrl;
    protected String extra;
    /**
     * 版本名
     */
    public String versionName;
    /**
     * icon地址
     */
    public String iconUrl;
    /**
     * 应用大小
     */
    public long size;
    public String hotTag;
    public String newTag;
    public String discountTag;
    /**
     * 推荐理由
     */
    public String recommendReason;
    protected String signature;
    public int status;
    protected String description;
    protected String updateLog;
    protected String language;
    /**
     * 包名
     */
    public String packageName;
    /**
     * 开发者
     */
    public String author;
    /**
     * 评分
     */
    public float score;
    /**
     * 下载次数
     */
    public int downloadTimes;
    /**
     * 详细简介
     */
    public String summary;
    /**
     * 发布时间
     */
    public String publishTime;
    /**
     * 应用版本号
     */
    public int versionCode;
    /**
     * Computed by AppInfoXmlHandler when the res element closes, from the package name, version
     * code and resource id.
     */
    public int resPath;
    /**
     * 公司名称缩写
     */
    public String shortCompany;
    /**
     * 图片列表
     */
    public String[] picUrls;
    /**
     * 页面地址
     */
    public String webUrl;
    /** Advert slot fields (SlotListHandler): the ad and its gift, rob and server attributes. */
    public String adType, picUrl, adId;
    public String giftId, giftName, giftIntro, giftPicUrl, giftSumNum, giftCreateTime;
    public String robId, robName, robIntro, robPicUrl, robSumNum, robCreateTime;
    public String serverId, serverName, serverIntro, serverPicUrl, serverTime;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means a subclass instance never equals a plain AppInfo, even with the
        // same package name.
        if (getClass() != obj.getClass())
            return false;
        AppInfo other = (AppInfo) obj;
        if (packageName == null) {
            if (other.packageName != null) {
                return false;
            }
        } else if (!packageName.equals(other.packageName)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Kept consistent with equals: 31 for a null package name, otherwise 31 plus the name's
        // hash. For example, package "a" gives 31 + 97 = 128.
        return 31 + (packageName == null ? 0 : packageName.hashCode());
    }
}
