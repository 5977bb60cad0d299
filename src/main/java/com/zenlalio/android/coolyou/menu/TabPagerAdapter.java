/*
 * Serves MainActivity's prebuilt fragments to its ViewPager. It stores the caller's list itself
 * rather than a copy, so the page count and each page follow that list's current contents.
 */
package com.zenlalio.android.coolyou.menu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenlalio.android.coolyou.BaseFragment;

import java.util.ArrayList;

class TabPagerAdapter extends FragmentPagerAdapter {
	ArrayList<BaseFragment> fragments;

	public TabPagerAdapter(FragmentManager fm,
			ArrayList<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}
}
