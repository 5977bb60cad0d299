package com.zenlalio.android.coolyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.post.PostFinalActivity;
import com.zenlalio.android.coolyou.views.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.LocalDateTime;

import stubs.ForumState;
import stubs.StubServers;

/** J30: the manifest's news and activity receivers, run by broadcasts as the system sends them. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	@Before
	public void aPhoneInItsUsualMode() {
		// Both receivers stand still while the vendor's "default mode" property ends in 1, which its
		// absence ("-1") does too: the phone in its usual mode has 0 there.
		ShadowSystemProperties.override("persist.yulong.defaultmode", "0");
	}

	/** The badge that MainActivity puts over the Me tab, beside it in one frame. */
	private static BadgeView meTabBadge(MainActivity main) {
		return (BadgeView) ((ViewGroup) main.findViewById(R.id.person_tab).getParent()).getChildAt(1);
	}

	/** A reply by another user through the forum's reply endpoint, with that user's session. */
	private static void replyAs(int uid, int tid, String message) throws java.io.IOException {
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("http://bbs.forum.example/apkapi/replythread.php").openConnection();
		StringBuilder cookies = new StringBuilder();
		StubServers.forum().openSession(StubServers.forum().user(uid)).forEach((k, v) -> cookies.append(k).append('=').append(v).append("; "));
		post.setRequestProperty("Cookie", cookies.toString());
		post.setDoOutput(true);
		post.getOutputStream().write(("tid=" + tid + "&replytype=1&message=" + java.net.URLEncoder.encode(message, "UTF-8")).getBytes());
		assertTrue(new String(post.getInputStream().readAllBytes(), "UTF-8").contains("\"error\":\"1\""));
	}

	private static NotificationManager notifications(Context app) {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void theNewsAlarmPullsTheCountsAndBadgesTheMeTab() throws java.io.IOException {
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 4);
		// The version notes were seen, so the settings badge does not light the tab.
		app.getSharedPreferences("mylogindata", Context.MODE_PRIVATE).edit()
				.putInt("lastVersionCode", com.zenlalio.android.coolyou.utils.AppUtils.getVersionCode(app)).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BadgeView badge = meTabBadge(main);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertFalse(badge.isShown());
		// A letter arrives meanwhile, and another user replies to the user's thread with an @ to the user.
		StubServers.forum().user(4).unread.letter++;
		replyAs(2, 7, "@NightWriter the ending made me cry");
		int asked = StubServers.forum().requestsTo("/apkapi/notice.php").size();

		app.sendBroadcast(new Intent("com.zenlalio.android.coolyou.newsalarm"));
		AppTestSupport.waitFor("the Me tab's badge", badge::isShown);
		assertNotNull("the badge draws", badge.getBackground());
		// The reply counts once as a reply and once as an @, besides the letter.
		assertEquals(3, app.getSharedPreferences("myinfo", Context.MODE_PRIVATE).getInt("totalNum", 0));
		assertEquals(asked + 1, StubServers.forum().requestsTo("/apkapi/notice.php").size());
		assertEquals(1, shadowOf(notifications(app)).size());
	}

	@Test
	public void nothingUnreadClearsTheBadgesAndNotifiesNothing() {
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 1);
		app.getSharedPreferences("myinfo", Context.MODE_PRIVATE).edit().putBoolean("showInfoBadge", true).commit();
		app.sendBroadcast(new Intent("com.zenlalio.android.coolyou.newsalarm"));
		AppTestSupport.waitFor("the counts", () -> !app.getSharedPreferences("myinfo", Context.MODE_PRIVATE)
				.getBoolean("showInfoBadge", true));
		assertEquals(0, shadowOf(notifications(app)).size());
	}

	@Test
	public void signedOutTheAlarmAsksNothing() {
		Context app = AppTestSupport.app();
		int asked = StubServers.forum().requestsTo("/apkapi/notice.php").size();
		app.sendBroadcast(new Intent("com.zenlalio.android.coolyou.newsalarm"));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(asked, StubServers.forum().requestsTo("/apkapi/notice.php").size());
	}

	/** What the notice-interval setting (J27's NewsIntervalSetActivity) does when it closes. */
	private static void chooseInterval(Context app, String type) {
		app.getSharedPreferences("myinfo", Context.MODE_PRIVATE).edit().putString("newsIntervalType", type).commit();
		app.sendBroadcast(new Intent("0".equals(type) ? "com.zenlalio.android.coolyou.canclenewsalarm"
				: "com.zenlalio.android.coolyou.newsalarmchange"));
	}

	@Test
	public void theIntervalChosenInSettingsSetsTheAlarmOrCancelsIt() {
		Context app = AppTestSupport.app();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		chooseInterval(app, "2");
		AppTestSupport.waitFor("the alarm", () -> alarms.peekNextScheduledAlarm() != null);
		assertEquals(15 * 60 * 1000, alarms.peekNextScheduledAlarm().getIntervalMs());
		assertEquals("com.zenlalio.android.coolyou.newsalarm",
				shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());

		chooseInterval(app, "0");
		AppTestSupport.waitFor("the alarm to go", () -> alarms.peekNextScheduledAlarm() == null);
	}

	@Test
	public void activitiesInTheirWindowBecomeNotificationsThatOpenTheThread() {
		Context app = AppTestSupport.app();
		ForumState forum = StubServers.forum();
		LocalDateTime now = LocalDateTime.now(ForumState.ZONE);
		forum.activities.add(activity("a1", "Photo contest week", now.minusDays(1), now.plusDays(1)));
		forum.activities.add(activity("a2", "Last month's meetup", now.minusDays(40), now.minusDays(30)));
		app.sendBroadcast(new Intent("com.zenlalio.android.coolyou.pulltest"));
		AppTestSupport.waitFor("the notification", () -> shadowOf(notifications(app)).size() > 0);

		assertEquals(1, shadowOf(notifications(app)).size());
		Notification shown = shadowOf(notifications(app)).getNotification(0);
		assertEquals("Photo contest week", shadowOf(shown).getContentText().toString());
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(PostFinalActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("5", open.getStringExtra("tid"));
	}

	private static ForumState.PushActivity activity(String id, String text, LocalDateTime start, LocalDateTime end) {
		ForumState.PushActivity a = new ForumState.PushActivity();
		a.id = id;
		a.text = text;
		a.image = "adv1";
		a.url = "http://bbs.forum.example/forum.php?mod=viewthread&tid=5";
		a.start = start.format(ForumState.TIME);
		a.end = end.format(ForumState.TIME);
		return a;
	}
}
