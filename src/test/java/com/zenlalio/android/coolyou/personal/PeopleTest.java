package com.zenlalio.android.coolyou.personal;

import static com.zenlalio.android.coolyou.AppTestSupport.items;
import static com.zenlalio.android.coolyou.AppTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.letter.LetterContentActivity;
import com.zenlalio.android.coolyou.menu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.ForumServer;
import stubs.ForumState;
import stubs.StubServers;

/** J25 follows, fans, visitors and a profile; J26 edit profile and VIP check; J27 settings; J28 themes. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	private MainActivity main;

	/** Signs the user in, opens the Me tab and waits for the profile (the rows read its uid). */
	private void meTab(int uid) {
		AppTestSupport.signIn(AppTestSupport.app(), uid);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
		String name = StubServers.forum().user(uid).username;
		AppTestSupport.waitFor("profile", () -> AppTestSupport.texts(main.findViewById(R.id.viewpager)).contains(name));
	}

	/** The view as it is drawn on the screen. */
	private static Bitmap look(View view) {
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(picture));
		return picture;
	}

	private <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		return AppTestSupport.follow(from, screen);
	}

	@Test
	public void followsOpenAProfileWithItsThreadsWhereTheUserUnfollowsAndFollowsAgain() {
		meTab(4);
		ForumState forum = StubServers.forum();
		AppTestSupport.waitFor("2 Following", () -> "2\nFollowing".equals(((android.widget.TextView) main.findViewById(R.id.fans_count_lvl)).getText().toString()));
		MyFansActivity follows = tap(main, R.id.fans_count_lvl, MyFansActivity.class);
		ListView list = (ListView) follows.findViewById(R.id.fans_list);
		AppTestSupport.waitFor("follows", () -> rows(list).contains(forum.user(1).username));
		assertTrue(rows(list).contains(forum.user(2).username));

		items(list).getView(0, null, list).performClick();
		FansInfomationActivity profile = AppTestSupport.follow(follows, FansInfomationActivity.class);
		AppTestSupport.waitFor("threads", () -> profile.adapter != null);
		assertEquals(forum.threadCount(1), profile.adapter.getCount());
		assertTrue(forum.visits.stream().anyMatch(v -> v.uid == 1 && v.visitor == 4));

		Bitmap followed = look(profile.headerMutualIcon);
		profile.headerMutualIcon.performClick();
		AppTestSupport.waitFor("unfollowed", () -> "0".equals(profile.mutual));
		assertFalse(forum.user(4).follows.contains(1));
		FansInfomationActivity reopened = Robolectric.buildActivity(FansInfomationActivity.class, profile.getIntent()).setup().get();
		AppTestSupport.waitFor("reopened", () -> "0".equals(reopened.mutual) && reopened.adapter != null);
		assertTrue(look(profile.headerMutualIcon).sameAs(look(reopened.headerMutualIcon)));
		assertFalse(look(reopened.headerMutualIcon).sameAs(followed));
		profile.headerMutualIcon.performClick();
		AppTestSupport.waitFor("followed", () -> "1".equals(profile.mutual));
		assertTrue(forum.user(4).follows.contains(1));
		assertTrue(look(profile.headerMutualIcon).sameAs(followed));

		View letterIcon = ((View) profile.headerMutualIcon.getParent()).findViewById(R.id.userMoreIcon);
		assertTrue(letterIcon.isShown());
		LetterContentActivity talk = tap(profile, R.id.userMoreIcon, LetterContentActivity.class);
		((EditText) talk.findViewById(R.id.send_content)).setText("Thanks for the follow.");
		talk.findViewById(R.id.create_post_comment_btn_send).performClick();
		AppTestSupport.waitFor("letter held", () -> forum.letters.stream()
				.anyMatch(l -> l.from == 4 && l.to == 1 && "Thanks for the follow.".equals(l.message)));

		// a member with no threads shows the name on the band of their light theme 7: black, as on the Me tab
		synchronized (forum) {
			forum.threads.removeIf(t -> t.authorid == 2);
			forum.user(2).bgvalue = "7";
		}
		items(list).getView(rows(list).indexOf(forum.user(2).username), null, list).performClick();
		android.widget.TextView name = (android.widget.TextView) AppTestSupport.follow(follows, FansInfomationActivity.class).findViewById(R.id.Name);
		AppTestSupport.waitFor("the name on the band", () -> name.isShown());
		assertEquals(android.graphics.Color.BLACK, name.getCurrentTextColor());
	}

	@Test
	public void aProfileWhoseAnswerIsNotJsonShowsTheRetryLayout() {
		meTab(4);
		ForumState forum = StubServers.forum();
		MyFansActivity follows = tap(main, R.id.fans_count_lvl, MyFansActivity.class);
		ListView list = (ListView) follows.findViewById(R.id.fans_list);
		AppTestSupport.waitFor("follows", () -> rows(list).contains(forum.user(1).username));
		// user 1's space answers an HTML error page; every other forum call is answered as before
		ForumServer server = new ForumServer(forum);
		StubServers.route("bbs.forum.example", "/apkapi/home.php", r -> {
			if ("1".equals(r.param("uid"))) {
				r.send(200, "text/html", "<html>Server busy</html>".getBytes());
			} else {
				server.handle(r);
			}
		});
		items(list).getView(0, null, list).performClick();
		FansInfomationActivity profile = AppTestSupport.follow(follows, FansInfomationActivity.class);
		AppTestSupport.waitFor("the retry layout", () -> profile.findViewById(R.id.user_space_retry).isShown());
		assertFalse(profile.findViewById(R.id.user_space_loading).isShown());
	}

	@Test
	public void aVisitorIsFollowedBackFromTheVisitorList() {
		meTab(4);
		ForumState forum = StubServers.forum();
		MyFansActivity visitors = tap(main, R.id.views_count_lvl, MyFansActivity.class);
		ListView list = (ListView) visitors.findViewById(R.id.fans_list);
		AppTestSupport.waitFor("visitors", () -> rows(list).contains(forum.user(3).username));
		int row = rows(list).indexOf(forum.user(3).username) < rows(list).indexOf(forum.user(2).username) ? 0 : 1;
		items(list).getView(row, null, list).findViewById(R.id.atfriend_follow_button).performClick();
		AppTestSupport.waitFor("followed", () -> forum.user(4).follows.contains(3));
		AppTestSupport.waitFor("row marked", () -> ((FansListAdapter) items(list)).getItems().get(row).isGuanzhu);
	}

	/** Row i's follow button as the list draws it. */
	private static Bitmap followButton(ListView list, int i) {
		View row = AppTestSupport.row(list, i);
		row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		return look(row.findViewById(R.id.atfriend_follow_button));
	}

	@Test
	public void aFanFollowedBackLooksFollowedAfterTheTapAsWhenReopened() {
		meTab(2);
		ForumState forum = StubServers.forum();
		MyFansActivity fans = tap(main, R.id.followers_count_lvl, MyFansActivity.class);
		ListView list = (ListView) fans.findViewById(R.id.fans_list);
		AppTestSupport.waitFor("fans", () -> rows(list).contains(forum.user(4).username));
		int row = rows(list).indexOf(forum.user(4).username);
		Bitmap notFollowed = followButton(list, row);
		AppTestSupport.row(list, row).findViewById(R.id.atfriend_follow_button).performClick();
		AppTestSupport.waitFor("row marked", () -> ((FansListAdapter) items(list)).getItems().get(row).isGuanzhu);
		assertTrue(forum.user(2).follows.contains(4));
		Bitmap followed = followButton(list, row);
		assertFalse(followed.sameAs(notFollowed));
		MyFansActivity reopened = Robolectric.buildActivity(MyFansActivity.class, fans.getIntent()).setup().get();
		ListView again = (ListView) reopened.findViewById(R.id.fans_list);
		AppTestSupport.waitFor("reopened", () -> rows(again).contains(forum.user(4).username));
		assertTrue(followed.sameAs(followButton(again, row)));
	}

	@Test
	public void fansOfAUserNobodyFollowsShowTheEmptyView() {
		meTab(4);
		assertEquals("0\nFans", ((android.widget.TextView) main.findViewById(R.id.followers_count_lvl)).getText().toString());
		MyFansActivity fans = tap(main, R.id.followers_count_lvl, MyFansActivity.class);
		AppTestSupport.waitFor("empty view", () -> fans.findViewById(R.id.empty_layout).isShown());
		assertEquals(0, rows((ListView) fans.findViewById(R.id.fans_list)).size());
	}

	@Test
	public void editProfileRenamesOnceAndTheServerRefusesASecondRename() {
		meTab(3);
		ForumState.User user = StubServers.forum().user(3);
		UserInfoEditActivity edit = tap(main, R.id.name_text, UserInfoEditActivity.class);
		rename(edit, "Reader3");
		AppTestSupport.waitFor("renamed", () -> "Reader3".equals(user.username));
		AppTestSupport.waitFor("shown", () -> edit.nameView.getText().toString().endsWith("Reader3"));

		rename(edit, "Reader4");
		AppTestSupport.waitFor("refusal", () -> "The nickname can no longer be changed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Reader3", user.username);
	}

	@Test
	public void aCroppedPictureBecomesTheAvatarOnTheServer() throws Exception {
		meTab(3);
		UserInfoEditActivity edit = tap(main, R.id.name_text, UserInfoEditActivity.class);
		File picture = new File(edit.getCacheDir(), "crop.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		edit.findViewById(R.id.editavatar_editbtn).performClick();
		Intent picker = shadowOf(edit).getNextStartedActivity();
		shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("mOutPutFileUri", Uri.fromFile(picture)));
		ForumState.User user = StubServers.forum().user(3);
		AppTestSupport.waitFor("avatar stored", () -> StubServers.forum().image(user.avatar) != null);
		AppTestSupport.waitFor("the upload's answer", () -> "Uploaded".equals(ShadowToast.getTextOfLatestToast()));
	}

	private void rename(UserInfoEditActivity edit, String name) {
		edit.findViewById(R.id.editnickname_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.input_field).isShown());
		((EditText) dialog.findViewById(R.id.input_field)).setText(name);
		dialog.findViewById(R.id.ok_button).performClick();
	}

	@Test
	public void vipCheckRefusesEveryPhone() {
		meTab(3);
		ForumState.User user = StubServers.forum().user(3);
		UserSet settings = tap(main, R.id.list_setting_container, UserSet.class);
		VipVerifyActivity vip = tap(settings, R.id.get_vip_layout, VipVerifyActivity.class);
		vip.nameEdit.setText("861234567890123");
		vip.serialEdit.setText("CY2026A001");
		vip.findViewById(R.id.vip_submit).performClick();
		AppTestSupport.waitFor("refusal", () -> "IMEI and serial number do not match a VIP phone".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(vip.isFinishing());
		assertEquals("0", user.vipflag);
	}

	@Test
	public void settingsRowsSetImageModeIntervalAndFontShowNotesAndSignOut() {
		meTab(4);
		UserSet settings = tap(main, R.id.list_setting_container, UserSet.class);
		// The new-notes mark shows on the white row as plainly as the Me tab's.
		assertTrue(settings.countBadge.isShown());
		assertEquals(pixel(main.getResources().getDrawable(R.drawable.info_sub_mark_new_bg)), pixel(settings.countBadge.getBackground()));

		choose(settings, R.id.img_type_layout, BitmapSetActivity.class, R.id.userset_bitmap_no);
		// The chosen picture mode's box looks unlike the other two.
		BitmapSetActivity modes = Robolectric.buildActivity(BitmapSetActivity.class).setup().get();
		int chosen = pixel(modes.findViewById(R.id.userset_bitmap_no_img).getBackground());
		int other = pixel(modes.findViewById(R.id.userset_bitmap_wifi_img).getBackground());
		assertFalse(chosen == other);
		assertEquals(other, pixel(modes.findViewById(R.id.userset_bitmap_big_img).getBackground()));
		choose(settings, R.id.msg_auto_layout, NewsIntervalSetActivity.class, R.id.news_interval_item0);
		choose(settings, R.id.font_size_layout, FontSize.class, R.id.fontSizelinearLayout3);
		android.content.SharedPreferences info = settings.getSharedPreferences("myinfo", 0);
		assertEquals("3", info.getString("bitmapType", null));
		assertEquals("0", info.getString("newsIntervalType", null));
		assertEquals("1", info.getString("fontSizeSelect", null));
		UserSet again = Robolectric.buildActivity(UserSet.class).setup().get();
		List<String> shown = AppTestSupport.texts(again.findViewById(R.id.img_type_layout).getRootView());
		assertTrue(shown.contains(settings.getString(R.string.imgtype_no)));
		assertTrue(shown.contains(settings.getString(R.string.settings_auto_sync_frequency_close)));
		assertTrue(shown.contains(settings.getString(R.string.setting_fontsize_big)));

		tap(settings, R.id.about_layout, AboutUsActivity.class);
		VersionIntroActivity notes = tap(settings, R.id.usage_layout, VersionIntroActivity.class);
		String subject = StubServers.forum().versionNotes.get(0).subject;
		AppTestSupport.waitFor("notes", () -> subject.equals(notes.titleView.getText().toString()));

		assertFalse(shown.contains("Forum"));
		settings.findViewById(R.id.set_logout).performClick();
		List<Intent> sent = shadowOf(settings.getApplication()).getBroadcastIntents();
		assertEquals("com.zalrelor.forum.LOGOUT", sent.get(sent.size() - 1).getAction());
		assertTrue(settings.isFinishing());
		AppTestSupport.waitFor("logged out", () -> !com.zenlalio.android.coolyou.utils.CoolYouUtils.isLoggedIn(settings.getApplication()));
		UserSet loggedOut = Robolectric.buildActivity(UserSet.class).setup().get();
		assertFalse(AppTestSupport.texts(loggedOut.findViewById(R.id.img_type_layout).getRootView()).contains("Log out"));
	}

	@Test
	public void settingsCheckForUpdatesAndClearTheImageCache() throws Exception {
		meTab(4);
		java.io.File cache = com.nostra15.universalimageloader.utils.StorageUtils.a(main, "coolyou/cache/images");
		cache.mkdirs();
		java.nio.file.Files.write(new java.io.File(cache, "cached.png").toPath(), new byte[512 * 1024]);
		UserSet settings = tap(main, R.id.list_setting_container, UserSet.class);
		settings.findViewById(R.id.set_checkversion).performClick();
		assertEquals(settings.getString(R.string.toast_no_update), ShadowToast.getTextOfLatestToast());

		String none = settings.getString(R.string.cache_size, 0.0);
		AppTestSupport.waitFor("cache size", () -> !settings.cacheSizeText.getText().toString().equals(none)
				&& settings.cacheSizeText.getText().length() > 0);
		settings.findViewById(R.id.cache_size_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		assertEquals(none, settings.cacheSizeText.getText().toString());
		AppTestSupport.waitFor("cache cleared", () -> cache.listFiles().length == 0);
		settings.findViewById(R.id.cache_size_text).performClick();
		assertEquals(settings.getString(R.string.toast_no_clear_cache_success), ShadowToast.getTextOfLatestToast());
	}

	/** The colour at a picture's centre. */
	private static int pixel(android.graphics.drawable.Drawable picture) {
		Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) picture).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Opens the settings row's screen, taps the option and leaves the screen (which saves it). */
	private void choose(UserSet settings, int row, Class<? extends Activity> screen, int option) {
		settings.findViewById(row).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<? extends Activity> chosen = Robolectric.buildActivity(screen, next).setup();
		chosen.get().findViewById(option).performClick();
		chosen.pause().stop().destroy();
	}

	@Test
	public void aChosenThemeIsSavedAndHandedBackToTheMeTab() {
		meTab(4);
		main.findViewById(R.id.my_header_container).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		PersonThemesActivity themes = Robolectric.buildActivity(PersonThemesActivity.class, started).setup().get();
		themes.themeGrid.performItemClick(null, 5, 5);
		themes.onRightClick();
		AppTestSupport.waitFor("saved", () -> themes.isFinishing());
		assertEquals("5", StubServers.forum().user(4).bgvalue);
		assertEquals(1024, shadowOf(themes).getResultCode());
		assertEquals(5, shadowOf(themes).getResultIntent().getIntExtra("POS", -1));
	}
}
