package com.zenlalio.android.coolyou.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ForumState;
import stubs.StubServers;

/** The Home tab's activity twin, which nothing in the app opens, run from its own intent. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

	@Test
	public void itListsTheHotThreadsAndTheBannerAdvertsOfTheForum() {
		AppTestSupport.app();
		RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		AppTestSupport.waitFor("hot threads", () -> home.hotPostAdapter != null && home.hotPostAdapter.getCount() > 0);
		assertTrue(StubServers.forum().requestsTo("/apkapi/getthreadlist_imgctrl_new.php").size() > 0);
		AppTestSupport.waitFor("the list drawn", () -> home.findViewById(R.id.square_list).getHeight() > 0);
		AppTestSupport.waitFor("the banner adverts", () -> home.advertList != null
				&& home.advertList.advertItemList.size() == StubServers.forum().adverts.size());
	}

	@Test
	public void fiveBannersWithoutTheirOwnPicturesAreAllShown() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		synchronized (forum) {
			forum.bannerBlocks.clear();
			for (int i = 1; i <= 5; i++) {
				ForumState.BannerBlock block = new ForumState.BannerBlock();
				block.id = String.valueOf(i);
				block.title = "Block " + i;
				block.icon = "bb1";
				block.valid = "0";
				block.type = "4";
				block.webviewUrl = "http://www.vendor.example/event/winter.html";
				forum.bannerBlocks.add(block);
			}
		}
		RecommendActivity home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		AppTestSupport.waitFor("the banners", () -> home.advertList != null && home.advertList.bannerList != null
				&& home.advertGallery != null);
		ViewGroup banners = (ViewGroup) home.advertGallery.getRootView().findViewById(R.id.banners);
		assertEquals(5, banners.getChildCount());
		assertTrue(home.findViewById(R.id.square_list).isShown());
	}
}
