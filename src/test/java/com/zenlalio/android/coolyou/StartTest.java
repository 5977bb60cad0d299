package com.zenlalio.android.coolyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.support.v4.view.ViewPager;

import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.square.SendPostActivity;
import com.zenlalio.android.coolyou.update.AppUpdateChecker;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.views.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubs.ForumState;
import stubs.StubServers;

/** J1: the launcher's first run, the agreement, the update check and the way to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private void laterRun(boolean noticePending) {
		AppTestSupport.app().getSharedPreferences("mylogindata", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstRun", false).putBoolean("isFirstUpdate", false)
				.putBoolean("isNeedNotice", noticePending).commit();
	}

	@Test
	public void firstRunAddsTheShortcutAndShowsTheFourPageGuide() {
		AppTestSupport.app();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		boolean shortcut = false;
		for (Intent sent : shadowOf(loading.getApplication()).getBroadcastIntents()) {
			shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction());
		}
		assertTrue(shortcut);
		ViewPager guide = (ViewPager) loading.findViewById(R.id.pagerLayout);
		assertEquals(4, guide.getAdapter().getCount());
		guide.setCurrentItem(3);
		Bitmap last = ((BitmapDrawable) ((android.widget.ImageView) loading.findViewById(3)).getDrawable()).getBitmap();
		assertTrue("the last guide page, whose tap starts the app, shows a word", java.util.stream.IntStream.range(0,
				last.getWidth() * last.getHeight()).anyMatch(p -> last.getPixel(p % last.getWidth(), p / last.getWidth()) != last.getPixel(0, 0)));
	}

	@Test
	public void agreeingOpensTheMainScreen() {
		laterRun(true);
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertTrue(agreement.isShowing());
		agreement.findViewById(R.id.agree).performClick();
		MainActivity main = AppTestSupport.follow(loading, MainActivity.class);
		assertEquals(4, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());

		// The start fetches the posting limits; a new thread shorter than the forum's minimum is refused.
		ForumState.PostLimits limits = StubServers.forum().postLimits;
		SharedPreferences stored = main.getSharedPreferences("postParamLimit", Context.MODE_PRIVATE);
		AppTestSupport.waitFor("posting limits", () -> stored.getInt("sendPostMinLength", 0) == limits.minNewSize);
		assertEquals(String.valueOf(limits.fid), stored.getString("matchedBlockId", ""));
		// The limits request carries the phone's identifiers, so it goes over TLS.
		assertEquals("https", StubServers.forum().requestsTo("/apkapi/open_apk_record.php").get(0).scheme);
		main.findViewById(R.id.post).performClick();
		SendPostActivity editor = AppTestSupport.follow(main, SendPostActivity.class);
		((EditText) editor.findViewById(R.id.sendpost_subject)).setText("Screen");
		((EditText) editor.findViewById(R.id.sendpost_content)).setText("Too short to post");
		((TitleBar) editor.findViewById(R.id.sendpost_titlebar)).getRightTitleIcon().performClick();
		assertEquals(editor.getString(R.string.get_min_length_string, limits.minNewSize / 3, limits.minNewSize),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusingExits() {
		laterRun(true);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
		assertTrue(loading.isFinishing());
		assertEquals(null, shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void withoutAccountTheSplashOffersLoginOrSkip() {
		laterRun(false);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		View splash = loading.findViewById(R.id.splash);
		AppTestSupport.waitFor("account check", () -> splash.getVisibility() == View.VISIBLE);
		loading.findViewById(R.id.skip).performClick();
		MainActivity main = AppTestSupport.follow(loading, MainActivity.class);
		assertEquals(false, main.getIntent().getBooleanExtra("ifLogin", true));
	}

	@Test
	public void signedInTheUpdateCheckLeadsToTheMainScreenOnceADay() {
		laterRun(false);
		Context app = AppTestSupport.app();
		app.getSharedPreferences("myinfo", Context.MODE_PRIVATE).edit().putString("username", "QuietReader").commit();
		app.getSharedPreferences("mycookie", Context.MODE_PRIVATE).edit().putString("1", "cy_1auth=k").commit();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTestSupport.follow(loading, MainActivity.class);
		assertTrue(new AppUpdateChecker(loading).hasUpdate());
	}

	@Test
	public void theSplashAdvertFetchedOnTheFirstStartShowsOnTheNext() {
		laterRun(false);
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 3);
		ShadowSystemProperties.override("persist.yulong.defaultmode", "0");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// The network comes up: the pull asks for the splash adverts and caches their images.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		File cover = AppUtils.getExternalFile(app, "coolyou/", "loadpage_advert0");
		AppTestSupport.waitFor("the cached cover", () -> cover.length() > 0
				&& !app.getSharedPreferences("pageload_name", Context.MODE_PRIVATE).getString("frontcoversMD5", "").isEmpty());
		assertEquals(1, StubServers.forum().requestsTo("/adv/api.php").stream()
				.filter(r -> "getfrontcover".equals(r.query.get("f")) && r.param("advert").contains("width")).count());

		LoadingActivity next = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The cover, not the plain background of a start without one.
		Bitmap shown = ((BitmapDrawable) next.findViewById(R.id.loadingRootLayout).getBackground()).getBitmap();
		assertEquals(BitmapFactory.decodeFile(cover.getPath()).getWidth(), shown.getWidth());
		assertEquals(null, shadowOf(next).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTestSupport.follow(next, MainActivity.class);
	}
}
