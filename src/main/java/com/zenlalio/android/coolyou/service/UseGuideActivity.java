/*
 * Shows three guide pages in a ViewPager with one tab per page, and marks the selected tab by
 * disabling it. onCreate runs initTabViews, initViewPager and initTabs in that order, because
 * initTabs sizes its array from the fragment list. An offscreen limit of 2 keeps all three pages
 * alive, and the menu action scrolls the visible page back to its top.
 */
package com.zenlalio.android.coolyou.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarColorActivity;

public class UseGuideActivity extends TitleBarColorActivity {
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;
    private FragmentListPagerAdapter pagerAdapter;
    private TextView[] tabViews;
    private int currentTab;
    
	final void selectTab(int index) {
		// Out-of-range indexes and the current index are ignored; with three pages the valid
		// values are 0, 1 and 2.
		if ((index >= 0) && (index <= this.fragments.size() - 1) && (index != this.currentTab)) {
			this.tabViews[index].setEnabled(false);
			this.tabViews[this.currentTab].setEnabled(true);
			this.currentTab = index;
		}
	}
    
    private View.OnClickListener clickListener = new UseGuideBackListener(this);
    
    private void initTabViews() {
        this.tabOne = ((TextView)findViewById(R.id.common_problems));
        this.tabTwo = ((TextView)findViewById(R.id.function_operate));
        this.tabThree = ((TextView)findViewById(R.id.soft_install));
        this.tabOne.setOnClickListener(new UseGuidePagerClickListener(this, 1));
        this.tabTwo.setOnClickListener(new UseGuidePagerClickListener(this, 2));
        this.tabThree.setOnClickListener(new UseGuidePagerClickListener(this, 3));
    }
    
    private void initViewPager() {
    	Log.d("UseGuideActivity", "com in initViewPager");
        this.viewPager = ((ViewPager)findViewById(R.id.use_guide_view_pager));
        this.fragments = new ArrayList();
        // This order fixes which tab goes with which page: the fragment at position i is shown
        // under child i of the tab holder.
        this.fragments.add(CommonProblemFragment.newInstance("常见问题"));
        this.fragments.add(FunctionOperateFragment.newInstance("功能操作"));
        this.fragments.add(GuideListFragment.newInstance("软件安装"));
        this.pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
        // With three pages and a limit of 2, every page stays within reach of the current one;
        // from page 0 pages 1 and 2 are kept, and from page 2 pages 0 and 1. So no page is
        // destroyed while switching.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }
    
    /**
     * Gets the fragment for cur and calls scrollToTop if it is one of the three page types; null
     * or any other type does nothing.
     */
    void refreshFragment(int cur){	
    	Fragment fragment = this.pagerAdapter.getItem(cur);
		if(fragment != null && fragment instanceof CommonProblemFragment){
            ((CommonProblemFragment)fragment).scrollToTop();
		} else if(fragment != null && fragment instanceof FunctionOperateFragment){
            ((FunctionOperateFragment)fragment).scrollToTop();
        } else if (fragment != null && fragment instanceof GuideListFragment){
        	((GuideListFragment)fragment).scrollToTop();
        }
    }
    
	public void initTabs() {
		// Child i of the tab holder becomes the tab for page i and gets i as its tag, so the
		// holder needs at least three TextView children.
		LinearLayout tabHolder = (LinearLayout) findViewById(R.id.colorTabHolder); 
	    int cnt = this.fragments.size();  
	    this.tabViews = new TextView[cnt]; 
	    for(int i = 0; i <cnt; i ++) {
		    this.tabViews[i] = (TextView) tabHolder.getChildAt(i);
		    this.tabViews[i].setEnabled(true);
		    this.tabViews[i].setTag(i);
	    }
	    this.currentTab = 0;
	    // After setup, page 0's tab is the disabled, selected one.
	    this.tabViews[this.currentTab].setEnabled(false);
	}
    
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (this.viewPager != null){
        	// The viewPager check covers menu clicks that arrive before initViewPager has run.
        	refreshFragment(this.viewPager.getCurrentItem());
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_guide_activity_00a1);
        initTitleBar();
        this.titleBar.setTitleText(getResources().getString(R.string.use_guide_activity_0168));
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
