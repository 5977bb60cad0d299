package com.zenlalio.android.coolyou.square;

import static org.junit.Assert.assertTrue;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
