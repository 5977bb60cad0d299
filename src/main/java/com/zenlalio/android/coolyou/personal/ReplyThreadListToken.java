/*
 * Captures the generic type List<mythreadInfo> so Gson can turn the "data" array of a reply or
 * mention response into entries.
 */
package com.zenlalio.android.coolyou.personal;

import com.google.gson.reflect.TypeToken;
import com.zenlalio.android.coolyou.entity.mythreadInfo;

import java.util.List;

class ReplyThreadListToken extends TypeToken<List<mythreadInfo>>{

	final MyThreadListFragment fragment;
	
	ReplyThreadListToken(MyThreadListFragment fragment){
		this.fragment = fragment;
	}
}
