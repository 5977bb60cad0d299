/*
 * Advances the home banner on a timer: each message with what 1 reads the gallery's selected
 * position, adds one and hands it to the fragment's UI handler as arg1 of message 10010.
 */
package com.zenlalio.android.coolyou.menu;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {

	final HomeFragment homeFragment;
	
	AutoScrollHandler(HomeFragment homeFragment) {
		super();
		this.homeFragment = homeFragment;
	}


	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			if (homeFragment.bannerGallery != null) {
				homeFragment.bannerPosition = homeFragment.bannerGallery.getSelectedItemPosition();
				homeFragment.bannerPosition++;
				if (homeFragment.uiHandler != null) {
					Message aMessage = new Message();
					aMessage.arg1 = homeFragment.bannerPosition;
					aMessage.what = 10010;
					homeFragment.uiHandler.sendMessage(aMessage);
				}
				// Re-arming here keeps the cycle going; when the gallery is null nothing is
				// rescheduled and the ticks stop.
				homeFragment.scheduleAutoScroll();
			}
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}
}
