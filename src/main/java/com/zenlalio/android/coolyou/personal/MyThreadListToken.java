/*
 * Captures the generic type List<mythreadInfo> so Gson can turn an own-thread list response into
 * entries.
 */
package com.zenlalio.android.coolyou.personal;

import com.google.gson.reflect.TypeToken;
import com.zenlalio.android.coolyou.entity.mythreadInfo;

import java.util.List;

class MyThreadListToken extends TypeToken<List<mythreadInfo>>{

	final MyThreadListFragment fragment;
	
	MyThreadListToken(MyThreadListFragment fragment){
		this.fragment = fragment;
	}
	
}
