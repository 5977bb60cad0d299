package com.zenlalio.android.coolyou.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the main screen's four tabs, switched by tap or swipe, and the double Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tabsFollowTapsAndSwipes() {
		AppTestSupport.app();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertTrue(main.findViewById(R.id.home_tab).isSelected());

		main.findViewById(R.id.kupai_tab).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.kupai_tab).isSelected());
		assertFalse(main.findViewById(R.id.home_tab).isSelected());

		pager.setCurrentItem(1);
		assertTrue(main.findViewById(R.id.sector_tab).isSelected());
		assertFalse(main.firstTabSelected);
	}

	@Test
	public void secondBackExits() {
		AppTestSupport.app();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
