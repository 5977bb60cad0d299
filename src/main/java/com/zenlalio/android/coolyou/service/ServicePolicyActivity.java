/*
 * Shows a service-policy article page and a price-query page in a ViewPager under two tabs, where
 * the selected tab is the disabled one. onCreate calls initTabViews, initViewPager and initTabs in
 * that order, because initTabs depends on the fragment list built by initViewPager. The back key
 * is offered first to the article page's web view, so it steps back through that page's history
 * before it leaves the activity.
 */
package com.zenlalio.android.coolyou.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarColorActivity;

public class ServicePolicyActivity extends TitleBarColorActivity {
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TextView tabOne;
    private TextView tabTwo;
    private TextView[] tabViews;
    private int currentTab;
    
    final void selectTab(int index) {
        // Indexes outside 0..size-1 and the current tab are ignored; with two pages, both
        // selectTab(2) and a repeated selectTab(0) leave the state unchanged.
        if ((index >= 0) && (index <= this.fragments.size() - 1) && (index != this.currentTab)) {
            this.tabViews[index].setEnabled(false);
            this.tabViews[this.currentTab].setEnabled(true);
            this.currentTab = index;
        }
    }
    
    private void initTabViews() {
        this.tabOne = ((TextView)findViewById(R.id.policyTabText));
        this.tabTwo = ((TextView)findViewById(R.id.priceQueryText));
        this.tabOne.setOnClickListener(new PolicyTabClickListener(this, 1));
        this.tabTwo.setOnClickListener(new PolicyTabClickListener(this, 2));
    }
    
    private void initViewPager() {
        this.viewPager = ((ViewPager)findViewById(R.id.servicePolicyPager));
        this.fragments = new ArrayList();
        this.fragments.add(ArticleWebFragment.newInstance(getString(R.string.service_policy_activity_003c)));
        this.fragments.add(PriceQueryFragment.newInstance(getString(R.string.service_policy_activity_003e)));
        this.viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), this.fragments));
        this.viewPager.setCurrentItem(0);
        this.viewPager.setOnPageChangeListener(new PolicyPageChangeListener(this));
    }
    
	public void initTabs() {
		// Tab views are taken from the holder's children by position, so child i must be a
		// TextView and the holder needs at least as many children as there are fragments.
		LinearLayout tabHolder = (LinearLayout) findViewById(R.id.servicePolicyTab);
	    int cnt = this.fragments.size();  
	    this.tabViews = new TextView[cnt]; 
	    for(int i = 0; i <cnt; i ++) {
		    this.tabViews[i]= (TextView) tabHolder.getChildAt(i);
		    this.tabViews[i].setEnabled(true);
		    // The tag holds the tab's zero-based page index.
		    this.tabViews[i].setTag(i);
	    }
	    this.currentTab = 0;
	    // A disabled tab marks the current page, so after setup page 0 shows as selected.
	    this.tabViews[this.currentTab].setEnabled(false);
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_policy_activity_0085);
        initTitleBar();
        this.titleBar.setTitleText(getResources().getString(R.string.service_policy_activity_0167));
        initTabViews();
        initViewPager();
        initTabs();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((this.fragments != null) && (!this.fragments.isEmpty())) {
            // The cast relies on page 0 being an ArticleWebFragment, which initViewPager ensures
            // by adding it first.
            ArticleWebFragment articleFragment = (ArticleWebFragment)this.fragments.get(0);
            // Back key navigates the embedded web page history first
            if (keyCode == 4)
                if ((articleFragment != null) && (articleFragment.webView != null)
                        && (articleFragment.webView.canGoBack())) {
                    articleFragment.webView.goBack();
                    // Returning true consumes the key, so the activity stays open while the page
                    // still has history to go back through.
                    return true;
                }
        }
        // Any other key, or Back with no web history, falls through to the default handling.
        return super.onKeyDown(keyCode, event);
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
