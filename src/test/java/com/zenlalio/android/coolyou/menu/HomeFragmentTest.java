package com.zenlalio.android.coolyou.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.views.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.ForumState;
import stubs.StubServers;

/** J2 and the first screen of each tab, filled from the forum stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	private MainActivity main;

	private Object tab(int index) {
		AppTestSupport.app();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		pager.setCurrentItem(index);
		return ((TabPagerAdapter) pager.getAdapter()).getItem(index);
	}

	@Test
	public void homeShowsTheFirstPageOfHotThreadsAndTheBanner() {
		HomeFragment home = (HomeFragment) tab(0);
		AppTestSupport.waitFor("hot threads", () -> home.hotPostAdapter != null && home.hotPostAdapter.getCount() > 0);
		ForumState forum = StubServers.forum();
		List<String> subjects = new ArrayList<String>();
		for (ForumState.ForumThread thread : forum.threads) {
			subjects.add(thread.subject);
		}
		assertEquals(Math.min(HomeFragment.defaultPageSize, forum.threads.size()), home.hotPostAdapter.getCount());
		for (int i = 0; i < home.hotPostAdapter.getCount(); i++) {
			assertTrue(subjects.contains(home.hotPostAdapter.getPost(i).subject));
		}
		AppTestSupport.waitFor("banner", () -> home.advertList != null);
		assertEquals(forum.adverts.size(), home.advertList.advertItemList.size());
		// At rest the pull-down header takes no room, so the list starts with its first row.
		ListView list = (ListView) main.findViewById(R.id.listview);
		AppTestSupport.waitFor("layout", () -> !list.isLayoutRequested());
		assertEquals(0, list.getChildAt(0).getHeight());
		// Pictures off (Auto on the mobile network): the banner's default picture is as wide as the screen and as
		// tall as an advert's (140dp), and its title starts at the rows' margin.
		View banner = home.bannerGallery.getSelectedView(), title = main.findViewById(R.id.banner_text);
		assertEquals(main.getResources().getDisplayMetrics().widthPixels + "x" + Math.round(140 * main.getResources().getDisplayMetrics().density), banner.getWidth() + "x" + banner.getHeight());
		assertEquals(AppTestSupport.row(list, 0).getPaddingLeft(), title.getLeft() + title.getPaddingLeft());

		// Pulled past the header and let go: Home reloads, and its header holds at 60dp meanwhile.
		AppTestSupport.waitFor("idle", () -> home.idle);
		long t = SystemClock.uptimeMillis();
		for (int y = 0; y <= 200; y += 50) {
			list.onTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 50 + y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 250, 0));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the header's scroll-back
		list.computeScroll();
		assertFalse(home.idle);
		assertEquals(Math.round(60 * list.getResources().getDisplayMetrics().density),
				((View) ((XListView) list).getHeaderContent().getParent()).getLayoutParams().height);
		AppTestSupport.waitFor("reloaded", () -> home.idle);
	}

	@Test
	public void homeAfterAFailedFirstLoadReloadsOnATapOnceTheStandInAnswers() {
		AppTestSupport.app();
		StubServers.stop(); // the forum doesn't answer the first load
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeFragment home = (HomeFragment) ((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
		View retry = main.findViewById(R.id.retry_layout);
		AppTestSupport.waitFor("the retry panel", () -> retry.isShown());
		assertTrue(AppTestSupport.texts(retry).contains(main.getString(R.string.home_load_failed)));

		StubServers.start(); // the forum answers again
		AppTestSupport.fingerTap(main, main.findViewById(R.id.retry_img));
		AppTestSupport.waitFor("hot threads", () -> home.hotPostAdapter != null && home.hotPostAdapter.getCount() > 0);
		AppTestSupport.waitFor("the list", () -> !retry.isShown());
	}

	@Test
	public void loadingMoreAppendsTheNextPageUntilTheLast() {
		HomeFragment home = (HomeFragment) tab(0);
		AppTestSupport.waitFor("hot threads", () -> home.hotPostAdapter != null && home.hotPostAdapter.getCount() > 0);
		int total = StubServers.forum().threads.size();
		AppTestSupport.waitFor("idle", () -> home.idle);
		home.onLoadMore();
		AppTestSupport.waitFor("second page", () -> home.hotPostAdapter.getCount() == total);
		AppTestSupport.waitFor("idle", () -> home.idle);
		home.onLoadMore();
		assertEquals(2, home.curPage);
	}

	@Test
	public void forumsTabListsTheAreasAndTheirForums() {
		BlockFragment forums = (BlockFragment) tab(1);
		ForumState forum = StubServers.forum();
		for (ForumState.Area area : forum.areas) {
			for (ForumState.Forum board : area.forums) {
				AppTestSupport.waitFor(board.name, () -> AppTestSupport.texts(forums.getView()).contains(board.name));
			}
		}
	}

	@Test
	public void photosTabListsThePopularPhotoPosts() {
		KupaiListFragment photos = (KupaiListFragment) tab(2);
		AppTestSupport.waitFor("photo posts", () -> photos.infoList.kupaiPostInfoList.size() > 0);
		assertTrue(StubServers.forum().requestsTo("/apkapi/coolpynew.php").size() >= 1);
	}

	@Test
	public void meTabShowsTheSignedOutStateWithItsLoginEntry() {
		PersonalFragment me = (PersonalFragment) tab(3);
		String login = main.getString(R.string.btn_login);
		AppTestSupport.waitFor("login entry", () -> AppTestSupport.texts(me.getView()).contains(login));
	}
}
