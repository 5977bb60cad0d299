package com.zenlalio.android.coolyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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
}
