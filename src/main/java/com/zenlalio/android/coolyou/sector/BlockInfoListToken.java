/*
 * Gson TypeToken that captures List<BlockInfo> for parsing JSON arrays; it also keeps the
 * BlockListLoader it was created with.
 */
package com.zenlalio.android.coolyou.sector;

import com.google.gson.reflect.TypeToken;
import com.zenlalio.android.coolyou.entity.BlockInfo;

import java.util.List;

class BlockInfoListToken extends TypeToken<List<BlockInfo>> {
    final BlockListLoader outer;

    BlockInfoListToken(BlockListLoader loader) {
        super();
        outer = loader;
    }
}
