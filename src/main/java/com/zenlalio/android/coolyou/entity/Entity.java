package com.zenlalio.android.coolyou.entity;

import java.io.Serializable;

/**
 * Base of the lists and items that are cached as Serializable files. The cache key is the name of
 * the file the entity was stored under.
 */
public class Entity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cacheKey;

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
}
