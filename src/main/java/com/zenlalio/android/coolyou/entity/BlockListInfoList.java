/*
 * Wraps a list of BlockInfo entries; nothing creates the list here, so it starts null.
 */
package com.zenlalio.android.coolyou.entity;

import java.util.ArrayList;

public class BlockListInfoList extends Entity {
    public ArrayList<BlockInfo> mBlockListData;
}
