/*
 * Pager adapter that serves a fixed list of fragments by index.
 */
package com.zenlalio.android.coolyou.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment页面适配器
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    
    public FragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list means an empty pager, and getItem then returns null.
        return fragments != null ? fragments.size() : 0;
    }

    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

}
