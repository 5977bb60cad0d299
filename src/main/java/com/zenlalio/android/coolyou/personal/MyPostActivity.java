/*
 * Shows the user's own posts in three tabs (replies, mentions and own threads), each a
 * MyThreadListFragment created with its tab tag and paged by a ViewPager. onCreate sets the title,
 * then builds tab labels, the indicator and the pager in that order. Tab clicks and page changes
 * go through TabClickListener and MyPostPageChangeListener, which get this activity and the tab
 * index. updateTabColors marks the selected label, and the title-bar menu click scrolls the
 * visible page to its top.
 */
package com.zenlalio.android.coolyou.personal;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarColorActivity;
import com.zenlalio.android.coolyou.service.FragmentListPagerAdapter;

import java.util.ArrayList;

public class MyPostActivity extends TitleBarColorActivity {

    private TextView replyTabText;

    private TextView atTabText;

    private TextView threadTabText;

    /**
     * Tags passed to MyThreadListFragment.newInstance; the order below fixes tab indexes 0, 1 and
     * 2.
     */
    private static String replyTab = "reply";

    private static String atTab = "at";

    private static String threadTab = "mythread";

    private ArrayList<Fragment> fragments;

    ViewPager viewPager;

    private FragmentManager fragmentManager;

    int indicatorOffset;

    int tabWidth;

    ImageView indicator;

    int tabIndex;

    private FragmentListPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_post);
        super.initTitleBar();
        titleBar.setTitleText(getResources().getString(R.string.me_checkmypost));

        fragmentManager = getSupportFragmentManager();
        initTabs();
        initIndicator();
        initViewPager();
    }

    private void initTabs() {
        replyTabText = (TextView) findViewById(R.id.reply_tab);
        atTabText = (TextView) findViewById(R.id.at_tab);
        threadTabText = (TextView) findViewById(R.id.thread_tab);

        unselectedColor = Color.argb(70, 255, 255, 255);
        selectedColor = Color.rgb(255, 255, 255);

        updateTabColors(0);
        replyTabText.setOnClickListener(new TabClickListener(this, 0));
        atTabText.setOnClickListener(new TabClickListener(this, 1));
        threadTabText.setOnClickListener(new TabClickListener(this, 2));
    }

    /**
     * Any index other than 0 or 1 selects the third tab, so an out-of-range index highlights the
     * threads tab.
     */
    final void updateTabColors(int index) {
        if (index == 0) {
            replyTabText.setTextColor(selectedColor);
            atTabText.setTextColor(unselectedColor);
            threadTabText.setTextColor(unselectedColor);
        } else if (index == 1) {
            replyTabText.setTextColor(unselectedColor);
            atTabText.setTextColor(selectedColor);
            threadTabText.setTextColor(unselectedColor);
        } else {
            replyTabText.setTextColor(unselectedColor);
            atTabText.setTextColor(unselectedColor);
            threadTabText.setTextColor(selectedColor);
        }
    }

    private int unselectedColor;

    private int selectedColor;

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<Fragment>();
        fragments.add(MyThreadListFragment.newInstance(replyTab));
        fragments.add(MyThreadListFragment.newInstance(atTab));
        fragments.add(MyThreadListFragment.newInstance(threadTab));
        pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 with three pages keeps every fragment alive wherever the pager is.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyPostPageChangeListener(this));
    }

    /**
     * Looks up the fragment at that position in the adapter; only a MyThreadListFragment is
     * scrolled, anything else (or null) is skipped.
     */
    void refreshFragment(int currentItem) {
        Fragment fragment = pagerAdapter.getItem(currentItem);
        if (fragment != null && fragment instanceof MyThreadListFragment) {
            MyThreadListFragment threadFragment = (MyThreadListFragment) fragment;
            threadFragment.scrollToTop();
        }
    }

    public void initIndicator() {
        indicator = (ImageView) findViewById(R.id.tab_indicator);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        indicatorOffset = 0;
        // Example: a 1080-pixel screen gives tabWidth 180, an indicator 180 wide and a left margin
        // of 90.
        tabWidth = screenWidth / 6;
        Matrix matrix = new Matrix();
        matrix.setTranslate(indicatorOffset, 0);

        int height = getResources().getDimensionPixelSize(R.dimen.tab_height);
        int width = tabWidth;
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin);

        FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
        indicatorLayoutParams.setMargins(tabWidth / 2, 0, 0, bottomMargin);
        indicator.setLayoutParams(indicatorLayoutParams);
        indicator.setImageMatrix(matrix);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (viewPager != null) {
            refreshFragment(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
