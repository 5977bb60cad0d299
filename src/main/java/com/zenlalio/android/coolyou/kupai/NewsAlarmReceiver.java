package com.zenlalio.android.coolyou.kupai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * KupaiMainActivity rebuilds its list when the user signs in or out, as the Photos tab does.
 */
class NewsAlarmReceiver extends BroadcastReceiver {

	final KupaiMainActivity owner;

	NewsAlarmReceiver(KupaiMainActivity activity) {
		owner = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.resetAdapter();
	}
}
