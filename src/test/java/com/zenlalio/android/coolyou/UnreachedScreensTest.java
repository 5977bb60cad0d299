package com.zenlalio.android.coolyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.coolyou.kupai.KupaiContentActivity;
import com.zenlalio.android.coolyou.kupai.KupaiMainActivity;
import com.zenlalio.android.coolyou.personal.MyCollectionActivity;
import com.zenlalio.android.coolyou.personal.MyDraftActivity;
import com.zenlalio.android.coolyou.personal.MyInformationActivity;
import com.zenlalio.android.coolyou.personal.MyNewsActivity;
import com.zenlalio.android.coolyou.personal.MyPostActivity;
import com.zenlalio.android.coolyou.task.MyTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.ForumState;
import stubs.StubServers;

/** Screens that nothing in the app opens, run from their own intents. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

	@Test
	public void theProtocolScreenShowsTheStatementItsFlagAsksFor() {
		AppTestSupport.app();
		ProtocolActivity agreement = Robolectric.buildActivity(ProtocolActivity.class,
				new Intent().putExtra("user_flag", 2)).setup().get();
		List<String> shown = AppTestSupport.texts(agreement.getWindow().getDecorView());
		assertTrue(shown.contains(agreement.getString(R.string.protocol_statement_title)));
		assertTrue(shown.contains(agreement.getString(R.string.protocol_statement)));
	}

	@Test
	public void thePullTestSendsOneBroadcastInEightSeconds() {
		AppTestSupport.app();
		pullTestActivity test = Robolectric.buildActivity(pullTestActivity.class).setup().get();
		test.findViewById(R.id.button).performClick();
		test.findViewById(R.id.button).performClick();
		int sent = 0;
		for (Intent intent : shadowOf(test.getApplication()).getBroadcastIntents()) {
			sent += "com.zenlalio.android.coolyou.pulltest".equals(intent.getAction()) ? 1 : 0;
		}
		assertEquals(1, sent);
		assertEquals(test.getString(R.string.pull_test_click_listener_0025), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePhotosTwinListsPopularPhotoPostsAndOpensOne() {
		Context app = AppTestSupport.app();
		KupaiMainActivity photos = Robolectric.buildActivity(KupaiMainActivity.class,
				new Intent(app, KupaiMainActivity.class)).setup().get();
		AppTestSupport.waitFor("popular photo posts", () -> AppTestSupport.rows(photos.listView).size() > 0);
		// One row a post: every post it was given can be reached.
		assertEquals(StubServers.forum().popularPhotos().size(), AppTestSupport.items(photos.listView).getCount());
		AppTestSupport.row(photos.listView, 0).findViewById(R.id.kupai_image).performClick();
		AppTestSupport.waitFor("the post screen", () -> shadowOf(photos).peekNextStartedActivity() != null);
		ForumState.Photo first = StubServers.forum().popularPhotos().get(0);
		assertEquals(String.valueOf(first.tid), shadowOf(photos).peekNextStartedActivity().getStringExtra("kupai_post_id"));
		AppTestSupport.follow(photos, KupaiContentActivity.class);
	}

	@Test
	public void theMeTwinShowsTheForumProfileAndItsRowsOpenTheMeScreens() {
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 4);
		AppState.getInstance().setMainHandler(null); // no main screen runs here
		MyInformationActivity me = Robolectric.buildActivity(MyInformationActivity.class,
				new Intent(app, MyInformationActivity.class)).setup().get();
		ForumState.User user = StubServers.forum().user(4);
		String level = me.getString(R.string.redMaster) + "\t" + user.extcredits2;
		AppTestSupport.waitFor("profile", () -> AppTestSupport.texts(me.getWindow().getDecorView()).contains(level));
		assertTrue(AppTestSupport.texts(me.getWindow().getDecorView())
				.contains(user.follows.size() + "\nFollowing"));
		me.findViewById(R.id.me_fans_text).performClick(); // the row that shows the follows opens them
		assertEquals("myguanzhu", shadowOf(me).getNextStartedActivity().getStringExtra("type"));
		int[] rows = { R.id.me_post_layout, R.id.me_letter_layout, R.id.me_draft_layout, R.id.me_favorite_layout, R.id.me_task_layout };
		Class<?>[] screens = { MyPostActivity.class, MyNewsActivity.class, MyDraftActivity.class, MyCollectionActivity.class, MyTaskActivity.class };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
