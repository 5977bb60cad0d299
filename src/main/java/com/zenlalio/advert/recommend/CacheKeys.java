package com.zenlalio.advert.recommend;

/** ResCache key prefixes; the list type or api is appended. */
public final class CacheKeys
{
	public static final String resListApi = "reslist_";
	public static final String adListApi = "adlist_";
}
