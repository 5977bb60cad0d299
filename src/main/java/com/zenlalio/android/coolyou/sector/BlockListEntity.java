/*
 * Entity holding a text string and a list of BlockInfo; both start non-null, as empty text and an
 * empty list.
 */
package com.zenlalio.android.coolyou.sector;

import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.entity.Entity;

import java.util.ArrayList;

public class BlockListEntity extends Entity {
    public String text = "";
    public ArrayList<BlockInfo> blocks = new ArrayList<BlockInfo>();
}
