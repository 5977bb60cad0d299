package com.zenlalio.android.coolyou.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.ForumState;
import stubs.StubServers;

/** J20: the Me tab of a signed-in user: profile, counters, daily sign-in, background theme. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

	private MainActivity main;

	private PersonalFragment meTab(int uid) {
		AppTestSupport.signIn(AppTestSupport.app(), uid);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		pager.setCurrentItem(3);
		return (PersonalFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(3);
	}

	@Test
	public void showsTheProfileAndSignsInForTheDay() {
		PersonalFragment me = meTab(4);
		ForumState.User user = StubServers.forum().user(4);
		String level = "LV" + user.stars + "." + user.grouptitle;
		AppTestSupport.waitFor("profile", () -> AppTestSupport.texts(me.getView()).contains(level));
		List<String> shown = AppTestSupport.texts(me.getView());
		assertTrue(shown.contains(user.username));
		assertTrue(shown.contains(user.follows.size() + "\nFollowing"));
		assertTrue(shown.contains(StubServers.forum().fans(4) + "\nFans"));
		// The settings mark, new version notes, sits just right of its word: every letter shows.
		android.widget.TextView word = (android.widget.TextView) me.getView().findViewById(R.id.list_setting_text);
		int[] wordAt = new int[2], markAt = new int[2];
		word.getLocationOnScreen(wordAt);
		me.settingsBadge.getLocationOnScreen(markAt);
		float wordEnd = wordAt[0] + word.getPaddingLeft() + word.getLayout().getLineWidth(0);
		assertTrue("mark at " + markAt[0] + ", word ends at " + wordEnd, me.settingsBadge.isShown() && markAt[0] >= wordEnd);

		int points = user.extcredits1;
		me.getView().findViewById(R.id.list_sign_container).performClick();
		AppTestSupport.waitFor("signed", () -> StubServers.forum().signedToday(user));
		String done = main.getString(R.string.sign_done_info_pre) + user.sign.lasted + main.getString(R.string.sign_done_info_post);
		AppTestSupport.waitFor("sign row", () -> AppTestSupport.texts(me.getView()).contains(done));
		assertEquals(points + user.sign.reward, user.extcredits1);
		AppTestSupport.waitFor("new points", () -> AppTestSupport.texts(me.getView()).contains(main.getString(R.string.shendian) + "\t" + user.extcredits1));

		// Once a day: a second tap sends nothing more.
		int asked = StubServers.forum().requestsTo("/apkapi/sign.php").size();
		me.getView().findViewById(R.id.list_sign_container).performClick();
		assertEquals(asked, StubServers.forum().requestsTo("/apkapi/sign.php").size());
	}

	@Test
	public void theServerRefusesASecondSignInOnTheSameDay() {
		PersonalFragment me = meTab(1);
		ForumState.User user = StubServers.forum().user(1);
		user.sign.time = ForumState.now();
		int days = user.sign.days;
		me.signIn();
		AppTestSupport.waitFor("refusal", () -> "Already signed in today".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(days, user.sign.days);
		String done = main.getString(R.string.sign_done_info_pre) + user.sign.lasted + main.getString(R.string.sign_done_info_post);
		AppTestSupport.waitFor("sign row", () -> AppTestSupport.texts(me.getView()).contains(done));
	}

	@Test
	public void theChosenBackgroundThemeComesBackToTheHeader() {
		PersonalFragment me = meTab(4);
		android.content.Intent chosen = new android.content.Intent().putExtra("POS", 5);
		me.onActivityResult(1, 0, chosen);
		assertEquals(5, me.themeIndex);
		me.onActivityResult(1, 0, new android.content.Intent().putExtra("POS", 8));
		// dark brown: the header's labels are light; yellow: they are dark
		android.widget.TextView fans = (android.widget.TextView) me.getView().findViewById(R.id.fans_count_lvl);
		assertTrue(android.graphics.Color.luminance(fans.getCurrentTextColor()) > 0.5f);
		me.onActivityResult(1, 0, new android.content.Intent().putExtra("POS", 7));
		assertTrue(android.graphics.Color.luminance(fans.getCurrentTextColor()) < 0.5f);
		me.onActivityResult(1, 0, new android.content.Intent().putExtra("POS", 12));
		assertEquals(0, me.themeIndex);
	}
}
