/*
 * Gson type token for List<mythreadInfo>, so Gson can deserialize a JSON array into that generic
 * list type despite erasure.
 */
package com.zenlalio.android.coolyou.personal;

import com.google.gson.reflect.TypeToken;
import com.zenlalio.android.coolyou.entity.mythreadInfo;

import java.util.List;

class MythreadListTypeToken extends TypeToken<List<mythreadInfo>> {
    private final MyCollectionActivity activity;

    MythreadListTypeToken(MyCollectionActivity activity) {
        super();
        this.activity = activity;
    }
}
