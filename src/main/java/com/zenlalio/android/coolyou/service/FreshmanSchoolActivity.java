/*
 * Shows two fragment pages in a ViewPager with one text tab per page, and marks the selected tab
 * by disabling it. onCreate must call initTabViews, initViewPager and initTabs in that order,
 * because initTabs sizes its tab array from the fragment list that initViewPager builds. selectTab
 * moves the disabled mark from the current tab to another, and the menu action scrolls whichever
 * page is showing back to its top.
 */
package com.zenlalio.android.coolyou.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.ArrayList;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarColorActivity;

public class FreshmanSchoolActivity extends TitleBarColorActivity {
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TextView tabOne;
    private TextView tabTwo;
    private FragmentListPagerAdapter pagerAdapter;
    private TextView[] tabViews;
    private int currentTab;
    
    /**
     * The index must lie within tabViews. The new tab is disabled before the old one is
     * re-enabled, so a call with the current index leaves that tab enabled.
     */
    final void selectTab(int index) {
        this.tabViews[index].setEnabled(false);
        this.tabViews[this.currentTab].setEnabled(true);
        this.currentTab = index;
    }
    
    private void initTabViews() {
        this.tabOne = ((TextView)findViewById(R.id.colorTabText));
        this.tabTwo = ((TextView)findViewById(R.id.scoreTabText));
        this.tabOne.setOnClickListener(new TabSwitchListener(this, 1));
        this.tabTwo.setOnClickListener(new TabSwitchListener(this, 2));
    }
    
    private void initViewPager() {
        this.viewPager = ((ViewPager)findViewById(R.id.freshmanGuidePager));
        this.fragments = new ArrayList();
        // Page order fixes tab order: page 0 pairs with tabViews[0] and page 1 with tabViews[1] in
        // initTabs.
        this.fragments.add(FreshmanListFragment.newInstance("使用常识"));
        this.fragments.add(OnlineCommFragment.newInstance("上网常识"));
        this.pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
        this.viewPager.setOnPageChangeListener(new FreshmanPageChangeListener(this));
    }
    
    /**
     * Gets the fragment at position from the adapter and calls scrollToTop on it if it is one of
     * the two page types. Null or any other type is ignored.
     */
    void refreshFragment(int position) {
        Fragment fragment = this.pagerAdapter.getItem(position);
        if ((fragment != null) && ((fragment instanceof FreshmanListFragment))) {
            ((FreshmanListFragment)fragment).scrollToTop();
        } else if ((fragment != null) && ((fragment instanceof OnlineCommFragment))) {
            ((OnlineCommFragment)fragment).scrollToTop();
        }
    }
    
	public void initTabs() {
	    // The array length follows the fragment count, so this must run after initViewPager, and
	    // the two fixed assignments below need at least two fragments.
	    this.tabViews = new TextView[this.fragments.size()];
	    this.tabViews[0] = ((TextView) findViewById(R.id.colorTabText));
	    this.tabViews[1] = ((TextView) findViewById(R.id.scoreTabText));
	    this.currentTab = 0;
	    // A disabled tab marks the current page.
	    this.tabViews[this.currentTab].setEnabled(false);
	}
    
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (this.viewPager != null){
        	refreshFragment(this.viewPager.getCurrentItem());
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freshman_school_activity_002b);
        initTitleBar();
        this.titleBar.setTitleText(getResources().getString(R.string.freshman_school_activity_0169));
        initTabViews();
        initViewPager();
        initTabs();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
