/*
 * Captures List<HotPostInfo> as a Gson type, so a JSON array of hot posts parses into a typed
 * list.
 */
package com.zenlalio.android.coolyou.square;

import com.google.gson.reflect.TypeToken;
import com.zenlalio.android.coolyou.entity.HotPostInfo;

import java.util.List;

class HotPostListTypeToken extends TypeToken<List<HotPostInfo>> {

	final HotPostResponseHandler handler;

	HotPostListTypeToken(HotPostResponseHandler handler) {
		this.handler = handler;
	}

}
