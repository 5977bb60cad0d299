/*
 * Wraps a list of BlockListEntity items; the field starts null because nothing here creates it.
 */
package com.zenlalio.android.coolyou.entity;

import com.zenlalio.android.coolyou.sector.BlockListEntity;

import java.util.List;

public class CategoryListInfoList extends Entity {
    public List<BlockListEntity> mCategoryListData;
}
