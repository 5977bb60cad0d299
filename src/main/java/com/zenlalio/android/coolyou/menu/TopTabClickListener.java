/*
 * Starts a LoginHelper login when the top tab is tapped, with the home fragment set as listener;
 * it behaves the same as the bottom-tab listener.
 */
package com.zenlalio.android.coolyou.menu;

import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;

class TopTabClickListener implements View.OnClickListener {
	
	final HomeFragment homeFragment;
	
	TopTabClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		LoginHelper loginHelper = new LoginHelper(homeFragment.context, false);
		loginHelper.setListener(homeFragment);
		loginHelper.startLogin();
	}
}
