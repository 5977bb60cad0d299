/*
 * Pager adapter that serves fragments from a list handed in by the caller, treating a null list as
 * empty.
 */
package com.zenlalio.android.coolyou.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
   
	public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
        // The list is kept by reference, so later changes to it by the caller show up in getCount
        // and getItem.
        this.fragments = fragments;
    }
    
	@Override
	public int getCount() {
		return this.fragments != null ? this.fragments.size() : 0;
	}
    
	@Override
	public Fragment getItem(int position) {
		// Only a null list yields null here; a position outside the list throws from
		// ArrayList.get.
		return this.fragments != null ? this.fragments.get(position) : null;
	}

	@Override
	public int getItemPosition(Object object){	
        return super.getItemPosition(object);
    }
}
