package com.zenlalio.android.coolyou.sector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.BlockFragment;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.square.SendPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.ForumState;
import stubs.StubServers;

/** J7 sort, quick reply, more pinned, forum details, a new thread from the forum (J8); J10 @friend picker; J11 doodle. */
@RunWith(RobolectricTestRunner.class)
public class SectorReplyTest {

	private MainActivity main;

	/** Opens a forum from its row on the Forums tab. */
	private SubBlockActivity openForum(int fid) {
		AppTestSupport.app();
		String name = StubServers.forum().forum(fid).name;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
		BlockFragment tab = MainActivity.getSecondFragment();
		AppTestSupport.waitFor(name, () -> tab.getView() != null && rowOf(tab.getView(), name) != null);
		rowOf(tab.getView(), name).performClick();
		SubBlockActivity sub = AppTestSupport.follow(main, SubBlockActivity.class);
		AppTestSupport.waitFor("threads", () -> sub.blockAdapter != null && sub.blockAdapter.getThread(0) != null);
		return sub;
	}

	private static View rowOf(View v, String name) {
		for (View t : v.getTouchables()) {
			if (t.getId() == R.id.blocklist_row && AppTestSupport.texts(t).contains(name)) {
				return t;
			}
		}
		return null;
	}

	/** The shown row of the adapter at a position (as the list would lay it out). */
	private static BlockItemViewHolder row(SubBlockAdapter adapter, ListView list, int position) {
		return (BlockItemViewHolder) adapter.getView(position, null, list).getTag();
	}

	/** The position of the first normal thread row whose thread is the given one. */
	private static int rowOfThread(SubBlockActivity sub, String tid) {
		for (int p = 0; p < sub.blockAdapter.getCount(); p++) {
			if (sub.blockAdapter.getItemViewType(p) == 1 && tid.equals(sub.blockAdapter.getThread(p - 1).tid)) {
				return p;
			}
		}
		throw new AssertionError("no row for thread " + tid);
	}

	/** Taps the comment area of a thread's row: the quick reply panel opens for that thread. */
	private static BlockItemViewHolder openReply(SubBlockActivity sub, String tid) {
		BlockItemViewHolder holder = row(sub.blockAdapter, sub.listView, rowOfThread(sub, tid));
		holder.extraLayout.performClick();
		assertEquals(View.VISIBLE, sub.popupRoot.getVisibility());
		assertEquals(View.GONE, sub.bottomBarUnused.getVisibility());
		return holder;
	}

	/** One of the attachment tools (0 photos, 1 location, 2 doodle, 3 @friend) of the panel. */
	private static void tool(SubBlockActivity sub, int id) {
		if (sub.indicatorLayout.getVisibility() != View.VISIBLE) {
			sub.findViewById(R.id.camera_icon).performClick();
		}
		assertEquals(View.VISIBLE, sub.indicatorLayout.getVisibility());
		sub.findViewById(R.id.action_grid).findViewById(id).performClick();
	}

	@Test
	public void quickReplyWithFaceFriendAndPlaceReachesTheThread() throws InterruptedException {
		Application app = (Application) AppTestSupport.app();
		AppTestSupport.signIn(app, 2);
		ForumState forum = StubServers.forum();
		SubBlockActivity sub = openForum(3);
		ForumState.ForumThread thread = forum.thread(8);
		int replies = thread.replies.size();
		BlockItemViewHolder holder = openReply(sub, "8");

		// A face from the face panel.
		sub.findViewById(R.id.face_icon).performClick();
		assertEquals(View.VISIBLE, sub.facePanel.getVisibility());
		GridView faces = (GridView) sub.facePager.getAdapter().instantiateItem(sub.facePager, 0);
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		String face = sub.inputEdit.getText().toString();
		assertEquals("{:3_41:}", face);

		// A friend from the @ picker (J10): the users this user follows.
		tool(sub, 3);
		Intent asked = shadowOf(sub).peekNextStartedActivity();
		AtFriendActivity picker = AppTestSupport.follow(sub, AtFriendActivity.class);
		AppTestSupport.waitFor("friends", () -> picker.adapter != null && picker.adapter.getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < picker.adapter.getCount(); i++) {
			names.add(picker.adapter.getItemAt(i).Friendname);
		}
		assertEquals(java.util.Arrays.asList("CoolAdmin", "QuietReader"), names);
		picker.adapter.getView(1, null, picker.listView).performClick();
		((com.zenlalio.android.coolyou.views.TitleBar) picker.findViewById(R.id.addfriends_titlebar)).getRightTitleIcon().performClick();
		assertEquals(20, shadowOf(picker).getResultCode());
		shadowOf(sub).receiveResult(asked, 20, shadowOf(picker).getResultIntent());
		assertEquals(face + "@QuietReader ", sub.inputEdit.getText().toString());

		// The place, from the phone's last network fix.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.5);
		fix.setLongitude(114.0);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		tool(sub, 1);
		AppTestSupport.waitFor("place", () -> sub.statusHint.getText().toString().equals("22.5,114.0"));
		Thread lookup = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			lookup = t instanceof CellLocationThread && ((CellLocationThread) t).activity == sub ? t : lookup;
		}

		sub.inputEdit.append("same here");
		sub.sendButton.performClick();
		AppTestSupport.waitFor("reply stored", () -> thread.replies.size() == replies + 1);
		String sent = thread.replies.get(replies).message;
		assertTrue(sent, sent.startsWith(face + "@QuietReader same here"));
		assertTrue(sent, sent.endsWith("--22.5,114.0"));
		// The row counts the reply; the panel is emptied for the next one.
		AppTestSupport.waitFor("counted", () -> holder.footerText.getText().toString().equals(String.valueOf(replies + 1)));
		assertEquals("", sub.inputEdit.getText().toString());
		lookup.join(5000);
		assertFalse("the place lookup's thread ends with the reply", lookup.isAlive());
	}

	@Test
	public void replyRulesAndTheEndOfTheList() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		SubBlockActivity sub = openForum(2);
		// Opened from the tab, the list has a header row: every thread still shows, the last one too.
		int threads = forum.threadsIn(2).size();
		assertEquals(threads + 1, sub.blockAdapter.getCount());
		assertEquals(1, sub.blockAdapter.getItemViewType(threads));
		// Signed out, the comment area only says so.
		BlockItemViewHolder holder = row(sub.blockAdapter, sub.listView, rowOfThread(sub, "5"));
		holder.extraLayout.performClick();
		assertEquals(View.GONE, sub.popupRoot.getVisibility());
		assertEquals(sub.getString(R.string.coolyou_no_login), ShadowToast.getTextOfLatestToast());

		AppTestSupport.signIn(AppTestSupport.app(), 4);
		ForumState.ForumThread thread = forum.thread(5);
		int replies = thread.replies.size();
		openReply(sub, "5");
		// An empty reply is refused; a second reply within the interval too.
		sub.sendButton.performClick();
		assertEquals(sub.getString(R.string.quick_button_empty), ShadowToast.getTextOfLatestToast());
		sub.inputEdit.setText("first");
		sub.sendButton.performClick();
		AppTestSupport.waitFor("reply stored", () -> thread.replies.size() == replies + 1);
		sub.inputEdit.setText("second");
		sub.sendButton.performClick();
		assertEquals(sub.getString(R.string.reply_tips_post_too_quickly), ShadowToast.getTextOfLatestToast());
		assertEquals(replies + 1, thread.replies.size());
		// Back closes the panel.
		sub.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(View.GONE, sub.popupRoot.getVisibility());
	}

	@Test
	public void sortByMostLikedAsksTheServerAndReorders() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		forum.thread(5).recommendAdd = 1000;
		SubBlockActivity sub = openForum(2);
		sub.sortNameLayout.performClick();
		ListView sorts = (ListView) sub.sortPopup.getContentView().findViewById(R.id.boardinfo_list);
		assertEquals(5, sorts.getAdapter().getCount());
		sorts.getAdapter().getView(4, null, sorts).performClick();
		AppTestSupport.waitFor("sorted", () -> "5".equals(sub.blockAdapter.getThread(1) == null ? null : sub.blockAdapter.getThread(1).tid));
		// Pinned first, then the most liked.
		assertEquals("1", sub.blockAdapter.getThread(0).tid);
		List<stubs.Request> asked = forum.requestsTo("/apkapi/getthreadlist_imgctrl_new.php");
		assertEquals("5", asked.get(asked.size() - 1).param("sorttype"));
		assertTrue(sub.sortNameText.getText().toString().contains("Most liked"));
	}

	@Test
	public void aThreadStartedFromTheForumsTitleBarReachesThatForum() {
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		ForumState forum = StubServers.forum();
		SubBlockActivity sub = openForum(21);
		sub.findViewById(R.id.top_compose_button).performClick();
		SendPostActivity editor = AppTestSupport.follow(sub, SendPostActivity.class);
		((EditText) editor.findViewById(R.id.sendpost_subject)).setText("Frost");
		((EditText) editor.findViewById(R.id.sendpost_content)).setText("White roofs at dawn, and the kettle sings.");
		((com.zenlalio.android.coolyou.views.TitleBar) editor.findViewById(R.id.sendpost_titlebar)).getRightTitleIcon().performClick();
		AppTestSupport.waitFor("new thread", () -> forum.threads.stream().anyMatch(t -> t.subject.equals("Frost")));
		ForumState.ForumThread thread = forum.threads.stream().filter(t -> t.subject.equals("Frost")).findFirst().get();
		assertEquals(21, thread.fid);
		assertEquals(forum.forum(21).types.get(0).typeid, thread.typeid);
		AppTestSupport.waitFor("the editor's answer", () -> ShadowToast.getLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("Thread posted")); // else it lands in the next test
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void doodleComesBackAsAPictureOfTheReply() throws java.io.IOException {
		AppTestSupport.nativeGraphicsReady();
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		ForumState forum = StubServers.forum();
		SubBlockActivity sub = openForum(3);
		ForumState.ForumThread thread = forum.thread(3);
		int replies = thread.replies.size();
		openReply(sub, "3");
		// Photos open the picker for at most three.
		tool(sub, 0);
		Intent photos = shadowOf(sub).getNextStartedActivity();
		assertEquals(ImageBrowserNewActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(3, photos.getIntExtra("maxCount", 0));

		tool(sub, 2);
		Intent asked = shadowOf(sub).peekNextStartedActivity();
		TuyaActivity doodle = AppTestSupport.follow(sub, TuyaActivity.class);
		// A colour from the palette other than the pen's red, then a stroke.
		doodle.findViewById(R.id.select_color_button).performClick();
		assertTrue(doodle.popupWindow.isShowing());
		GridView colours = (GridView) doodle.popupWindow.getContentView().findViewById(R.id.popup_grid);
		colours.performItemClick(colours.getAdapter().getView(4, null, colours), 4, 0);
		assertFalse(doodle.popupWindow.isShowing());
		long t = SystemClock.uptimeMillis();
		doodle.tuyaView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Below the status bar's padding, Done keeps its full height.
		assertEquals((int) (48 * doodle.getResources().getDisplayMetrics().density), doodle.findViewById(R.id.canvas_layer).getHeight());
		// A stroke across the view, each move drawn as the screen's next frame draws it.
		android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 366, android.graphics.Bitmap.Config.ARGB_8888));
		for (int x = 24; x <= 300; x += 4) {
			doodle.tuyaView.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
			doodle.tuyaView.draw(frame);
			shadowOf(Looper.getMainLooper()).idle();
		}
		doodle.findViewById(R.id.canvas_layer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(doodle.isFinishing());
		assertEquals(100, shadowOf(doodle).getResultCode());
		Intent result = shadowOf(doodle).getResultIntent();
		shadowOf(sub).receiveResult(asked, 100, result);
		assertEquals(1, sub.imageUris.size());
		assertEquals(View.VISIBLE, sub.findViewById(R.id.image_frame).getVisibility());
		GridView thumbs = (GridView) sub.findViewById(R.id.image_grid);
		android.widget.ImageView thumb = (android.widget.ImageView) ((android.view.ViewGroup) thumbs.getAdapter().getView(0, null, thumbs)).getChildAt(0);
		AppTestSupport.waitFor("its thumbnail", () -> ((android.graphics.drawable.BitmapDrawable) thumb.getDrawable()).getBitmap() != null);
		byte[] doodled = java.nio.file.Files.readAllBytes(new java.io.File(sub.imageUris.get(0).getPath()).toPath());
		// The stroke is on the saved picture, in the chosen blue, and the canvas around it is not.
		android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeByteArray(doodled, 0, doodled.length);
		assertEquals(android.graphics.Color.BLUE, saved.getPixel(160, 100));
		assertFalse(android.graphics.Color.BLUE == saved.getPixel(160, 200));

		sub.inputEdit.setText("my drawing");
		sub.sendButton.performClick();
		AppTestSupport.waitFor("reply stored", () -> thread.replies.size() == replies + 1);
		ForumState.Post reply = thread.replies.get(replies);
		assertEquals(1, reply.images.size());
		// The picture that reached the forum is the doodle as saved.
		assertTrue(java.util.Arrays.equals(doodled, forum.image(reply.images.get(0)).data));
	}

	@Test
	public void doodleCancelReturnsNothing() {
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		SubBlockActivity sub = openForum(3);
		openReply(sub, "3");
		tool(sub, 2);
		TuyaActivity doodle = AppTestSupport.follow(sub, TuyaActivity.class);
		doodle.findViewById(R.id.tool_panel).performClick();
		assertTrue(doodle.isFinishing());
		assertNull(shadowOf(doodle).getResultIntent());
	}

	@Test
	public void atFriendSearchAndNoChoice() {
		AppTestSupport.signIn(AppTestSupport.app(), 1);
		SubBlockActivity sub = openForum(2);
		openReply(sub, "5");
		tool(sub, 3);
		AtFriendActivity picker = AppTestSupport.follow(sub, AtFriendActivity.class);
		AppTestSupport.waitFor("friends", () -> picker.adapter != null && picker.adapter.getCount() > 0);
		// Confirming with nobody ticked keeps the picker open.
		((com.zenlalio.android.coolyou.views.TitleBar) picker.findViewById(R.id.addfriends_titlebar)).getRightTitleIcon().performClick();
		assertFalse(picker.isFinishing());
		assertEquals(sub.getString(R.string.at_friend_null), ShadowToast.getTextOfLatestToast());
		// A search lists every other user whose name holds the words.
		picker.searchInput.setText("night");
		picker.findViewById(R.id.search_button).performClick();
		AppTestSupport.waitFor("found", () -> picker.adapter.getCount() == 1 && "NightWriter".equals(picker.adapter.getItemAt(0).Friendname));
		assertEquals("night", StubServers.forum().requestsTo("/apkapi/getatuser_new.php").stream()
				.reduce((a, b) -> b).get().param("search_str"));
	}

	@Test
	public void morePinnedListsThemAllAndTakesAReply() {
		AppTestSupport.signIn(AppTestSupport.app(), 2);
		ForumState forum = StubServers.forum();
		for (int tid : new int[] {2, 5, 11}) {
			forum.thread(tid).displayorder = 1;
		}
		SubBlockActivity sub = openForum(2);
		// Three pinned rows, the third with the link to the rest.
		assertEquals(3, sub.blockAdapter.getItemViewType(3));
		row(sub.blockAdapter, sub.listView, 3).contentLayout.performClick();
		MoreTopActivity more = AppTestSupport.follow(sub, MoreTopActivity.class);
		ListView list = more.blockList;
		List<String> shown = new ArrayList<String>();
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			if (list.getAdapter().getItem(p) instanceof com.zenlalio.android.coolyou.entity.SubBlockInfo) {
				shown.add(((com.zenlalio.android.coolyou.entity.SubBlockInfo) list.getAdapter().getItem(p)).tid);
			}
		}
		assertEquals(4, shown.size());
		assertTrue(shown.containsAll(java.util.Arrays.asList("1", "2", "5", "11")));

		ForumState.ForumThread thread = forum.thread(Integer.parseInt(shown.get(3)));
		int replies = thread.replies.size();
		SubBlockAdapter adapter = (SubBlockAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		BlockItemViewHolder holder = row(adapter, list, 3);
		holder.extraLayout.performClick();
		assertEquals(View.VISIBLE, more.getPopupLayout().getVisibility());
		more.contentInput.setText("pinned for a reason");
		more.submitButton.performClick();
		AppTestSupport.waitFor("reply stored", () -> thread.replies.size() == replies + 1);
		assertEquals("pinned for a reason", thread.replies.get(replies).message);
		AppTestSupport.waitFor("counted", () -> holder.footerText.getText().toString().equals(String.valueOf(replies + 1)));
	}

	@Test
	public void forumDetailsShowModeratorsAndUnfollow() {
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		ForumState forum = StubServers.forum();
		int fans = forum.forum(2).favtimes;
		SubBlockActivity sub = openForum(2);
		sub.findViewById(R.id.close_hint_btn).performClick();
		BlockDetails details = AppTestSupport.follow(sub, BlockDetails.class);
		assertEquals("Phone Talk", ((android.widget.TextView) details.findViewById(R.id.block_name_text)).getText().toString());
		ListView moderators = (ListView) details.findViewById(R.id.moderator_list);
		assertEquals(2, moderators.getAdapter().getCount());
		View first = moderators.getAdapter().getView(0, null, moderators);
		assertEquals(java.util.Arrays.asList("CoolAdmin"), AppTestSupport.texts(first));
		// A moderator's row opens the profile.
		first.performClick();
		Intent profile = shadowOf(details).getNextStartedActivity();
		assertEquals("1", profile.getStringExtra("uid"));
		// The forum is one of the user's (first area): following again takes it out.
		assertTrue(details.subscribed);
		details.findViewById(R.id.subscribe_button).performClick();
		AppTestSupport.waitFor("unfollowed", () -> forum.user(3).favforums != null && !forum.user(3).favforums.contains(2));
		assertEquals(fans - 1, forum.forum(2).favtimes);
		assertFalse(details.subscribed);
		AppTestSupport.waitFor("the answer", () -> "Removed from your forums".equals(ShadowToast.getTextOfLatestToast()));
		AppTestSupport.waitFor("the Forums tab reloaded", () -> rowOf(MainActivity.getSecondFragment().getView().findViewById(R.id.firstarea), "Phone Talk") == null);
	}

	@Test
	public void forumsTwinReloadsOnTheNoticeAlarm() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		ActivityController<BlockActivityNew> screen = Robolectric.buildActivity(BlockActivityNew.class,
				new Intent(AppTestSupport.app(), BlockActivityNew.class)).setup();
		BlockActivityNew twin = screen.get();
		AppTestSupport.waitFor("forums", () -> AppTestSupport.texts(twin.getWindow().getDecorView()).contains("Phone Talk"));
		long asked = forum.requestsTo("/apkapi/blockforums.php").size();
		Intent alarm = new Intent("com.zenlalio.android.coolyou.newsalarm");
		twin.sendBroadcast(alarm);
		AppTestSupport.waitFor("reloaded", () -> forum.requestsTo("/apkapi/blockforums.php").size() > asked);
		// A closed screen hears the alarm no more.
		screen.pause().stop().destroy();
		assertTrue(shadowOf((Application) AppTestSupport.app()).getRegisteredReceivers().stream()
				.noneMatch(registered -> registered.broadcastReceiver instanceof AtFriendReceiver));
	}
}
