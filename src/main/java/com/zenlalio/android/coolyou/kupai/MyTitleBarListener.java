/*
 * Title bar actions for KupaiMyActivity: the left button finishes it, the right does nothing, and
 * the menu rebuilds the list adapter over infoList's posts and the activity handler, turning on
 * notices only for the user's own page.
 */
package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class MyTitleBarListener implements TitleBarListener {
	final KupaiMyActivity activity; 

	MyTitleBarListener(KupaiMyActivity schedule) {
		this.activity = schedule;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onMenuClick() {
		activity.adapter = new KupaiListAdapter(activity.context,
				activity.infoList.kupaiPostInfoList, activity.handler);
		if (activity.isMyInfo) {
			activity.adapter.setShowNotice(true);
		}
		activity.listView.setAdapter(activity.adapter);
	}
}
