package com.zenlalio.android.coolyou.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.square.HotPostAdapter;
import com.zenlalio.android.coolyou.square.SendPostActivity;
import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.views.MessageDialog;
import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.ThreadManageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.ForumState;
import stubs.Request;
import stubs.StubServers;

/** J12: a thread opened from the Home tab, its floors, reply, paging, favourite and the moderator menu. */
@RunWith(RobolectricTestRunner.class)
public class PostFinalActivityTest {

	/** Signs in as uid, taps the thread's row on the Home tab and follows into the thread. */
	private static PostFinalActivity open(int uid, int tid) {
		return open(uid, tid, false);
	}

	/**
	 * The same; with profile, the user first visits the Me tab, which loads the profile (group and a
	 * moderator's privileges) into "myinfo" as the app keeps it.
	 */
	private static PostFinalActivity open(int uid, int tid, boolean profile) {
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, uid);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (profile) {
			ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
			pager.setCurrentItem(3);
			AppTestSupport.waitFor("profile", () -> app.getSharedPreferences("myinfo", 0).getInt("groupid", 0) != 0);
			pager.setCurrentItem(0);
		}
		ListView[] list = new ListView[1];
		AppTestSupport.waitFor("hot threads", () -> (list[0] = hotList(main.getWindow().getDecorView())) != null
				&& list[0].getAdapter().getCount() > 0 && adapter(list[0]).getCount() > 0);
		HotPostAdapter hot = adapter(list[0]);
		int row = -1;
		for (int i = 0; i < hot.getCount(); i++) {
			row = hot.getPost(i).tid.equals(String.valueOf(tid)) ? i : row;
		}
		assertTrue("thread " + tid + " on the Home tab", row >= 0);
		hot.getView(row, null, list[0]).performClick();
		PostFinalActivity post = AppTestSupport.follow(main, PostFinalActivity.class);
		AppTestSupport.waitFor("first page", () -> post.postAdapter != null && !post.loading);
		return post;
	}

	private static HotPostAdapter adapter(ListView list) {
		return (HotPostAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static ListView hotList(View view) {
		if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter() instanceof HotPostAdapter) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = hotList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The pages of the thread asked of the stand-in, in order. */
	private static List<String> pagesAsked(int tid) {
		List<String> pages = new ArrayList<String>();
		StubServers.forum().requestsTo("/apkapi/viewthread_divide.php").stream()
				.filter(r -> String.valueOf(tid).equals(r.param("tid"))).forEach(r -> pages.add(r.param("page")));
		return pages;
	}

	private static List<String> pids(PostFinalActivity post) {
		List<String> out = new ArrayList<String>();
		for (FloorInfo2 floor : post.postList) {
			out.add(floor.pid);
		}
		return out;
	}

	private static void addReplies(ForumState.ForumThread t, int n) {
		for (int i = 0; i < n; i++) {
			ForumState.Post p = new ForumState.Post();
			p.pid = StubServers.forum().nextPid();
			p.authorid = 2;
			p.message = "filler " + i;
			p.dateline = t.dateline;
			t.replies.add(p);
		}
	}

	@Test
	public void homeTapShowsTheFloorsAndAReplyReachesTheServerAndTheList() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		ForumState.ForumThread t = forum.thread(1);
		int floors = 1 + t.replies.size();
		PostFinalActivity post = open(3, 1);
		assertEquals(floors, post.postList.size());
		assertEquals(String.valueOf(t.pid), post.postList.get(0).pid);
		assertEquals(t.subject, post.threadSubject);
		assertEquals(forum.user(t.authorid).username, post.postList.get(0).authorName);

		// A face from the panel's smiley page goes in as its code; typed, the code is the same picture.
		post.findViewById(R.id.bt_add_expression).performClick();
		post.findViewById(R.id.qq_face).performClick();
		GridView faces = (GridView) post.facePager.getChildAt(0);
		assertEquals(24, faces.getAdapter().getCount());
		faces.performItemClick(faces.getAdapter().getView(9, null, faces), 9, 0);
		assertEquals(":lol", post.replyEditText.getText().toString());
		int face = shadowOf(post.replyEditText.getText().getSpans(0, 4, ImageSpan.class)[0].getDrawable()).getCreatedFromResId();
		SpannableString typed = FaceManager.parseExpressions(post, "ha :lol", FaceManager.expressionRegex);
		assertEquals(face, shadowOf(typed.getSpans(3, 7, ImageSpan.class)[0].getDrawable()).getCreatedFromResId());

		post.replyEditText.append(" Thanks, that helped a lot");
		post.sendButton.performClick();
		AppTestSupport.waitFor("the reply in the list", () -> post.postList.size() == floors + 1);
		Request sent = forum.requestsTo("/apkapi/replythread.php").get(0);
		assertEquals("1", sent.param("tid"));
		ForumState.Post reply = t.replies.get(t.replies.size() - 1);
		assertEquals(3, reply.authorid);
		assertEquals(":lol Thanks, that helped a lot", reply.message);
		assertEquals(String.valueOf(reply.pid), post.postList.get(floors).pid);
		// Its floor shows the face as the forum's picture of it, once loaded.
		TextView text = first(floorRow(post, floors).findViewById(R.id.post_detail_content), TextView.class);
		AppTestSupport.waitFor("the face's picture", () -> {
			ImageSpan[] spans = ((android.text.Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
			return spans.length > 0 && spans[0].getDrawable().getBounds().width() > 0;
		});
		ImageSpan[] pictures = ((android.text.Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].getSource().contains("/static/image/smiley/"));
		assertEquals("", post.replyEditText.getText().toString());
	}

	@Test
	public void aReplyWithAPhotoIsStoredWithItsPicture() throws java.io.IOException {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		ForumState.ForumThread t = forum.thread(1);
		java.io.File picture = new java.io.File(com.zenlalio.android.coolyou.square.ComposeTest.putPictures(1).get(0));
		PostFinalActivity post = open(3, 1);
		post.findViewById(R.id.bt_add_menu).performClick();
		((ViewGroup) post.findViewById(R.id.attch_panel_menu)).getChildAt(0).performClick();
		com.zenlalio.android.coolyou.square.ComposeTest.pick(post, 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(post.findViewById(R.id.add_images_gridview).isShown());
		post.replyEditText.setText("The view from the top");
		post.sendButton.performClick();
		AppTestSupport.waitFor("the reply", () -> t.replies.get(t.replies.size() - 1).message.startsWith("The view from the top"));
		ForumState.Post reply = t.replies.get(t.replies.size() - 1);
		assertEquals(1, reply.images.size());
		assertEquals(picture.length(), forum.image(reply.images.get(0)).data.length);
	}

	@Test
	public void pagesOfTwentyJumpToALaterPageAndPrependTheOneBefore() {
		AppTestSupport.app();
		ForumState.ForumThread t = StubServers.forum().thread(4);
		addReplies(t, 44); // 45 floors: pages of 20, 20 and 5
		PostFinalActivity post = open(3, 4);
		assertEquals(20, post.postList.size());
		assertEquals(3, post.replyCount);

		post.showReplyBox();
		post.inputEdit.setText("3");
		post.findViewById(R.id.page_jump_button).performClick();
		AppTestSupport.waitFor("page 3", () -> !post.loading && post.currentPage == 3);
		assertEquals(5, post.postList.size());
		assertEquals(String.valueOf(t.replies.get(43).pid), post.postList.get(4).pid);

		post.onRefresh(); // a pull at the top of page 3 brings page 2 in front
		AppTestSupport.waitFor("page 2 in front", () -> !post.loading && post.postList.size() == 25);
		assertEquals(String.valueOf(t.replies.get(19).pid), pids(post).get(0));
		assertEquals(List.of("1", "3", "2"), pagesAsked(4));
		t.replies.clear(); // the stand-in's state is shared by the tests that follow
	}

	@Test
	public void aPageNumberTooLongForTheBoxShowsTheRangeToast() {
		PostFinalActivity post = open(3, 1);
		post.showReplyBox();
		post.inputEdit.setText("99999999999");
		post.findViewById(R.id.page_jump_button).performClick();
		assertEquals(post.getString(R.string.page_not_exist_please_enter_correct_page), ShadowToast.getTextOfLatestToast());
		assertEquals(1, post.currentPage);
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text widths
	public void theNextArrowShowsPageTwo() {
		AppTestSupport.nativeGraphicsReady();
		AppTestSupport.app();
		ForumState.ForumThread t = StubServers.forum().thread(4);
		addReplies(t, 229); // 12 pages, and three-digit counts in the bottom bar
		t.recommendAdd = 345;
		PostFinalActivity post = open(3, 4);
		AppTestSupport.fingerTap(post, post.findViewById(R.id.next_page));
		AppTestSupport.waitFor("page 2", () -> !post.loading && post.currentPage == 2);
		assertTrue(pids(post).contains(String.valueOf(t.replies.get(20).pid)));
		for (int id : new int[] {R.id.reply_layout, R.id.share_layout, R.id.excellent_layout, R.id.more_operation}) {
			ViewGroup slot = (ViewGroup) post.findViewById(id); // its words on one line, with room either side
			assertTrue(AppTestSupport.texts(slot) + " in " + slot.getWidth(), slot.getChildAt(0).getWidth() + 4 <= slot.getWidth());
		}
		t.replies.clear(); // the stand-in's state is shared by the tests that follow
	}

	@Test
	public void aLongPressOnNextShowsTheLastPageAndPrevThenThePageBefore() {
		AppTestSupport.app();
		ForumState.ForumThread t = StubServers.forum().thread(4);
		addReplies(t, 44); // pages of 20, 20 and 5
		PostFinalActivity post = open(3, 4);
		post.findViewById(R.id.next_page).performLongClick();
		AppTestSupport.waitFor("page 3", () -> !post.loading && post.currentPage == 3);
		assertEquals(String.valueOf(t.replies.get(43).pid), pids(post).get(pids(post).size() - 1));
		AppTestSupport.fingerTap(post, post.findViewById(R.id.back_page));
		AppTestSupport.waitFor("page 2 in front", () -> !post.loading && post.postList.size() == 25);
		assertEquals(String.valueOf(t.replies.get(19).pid), pids(post).get(0));
		assertEquals(List.of("1", "3", "2"), pagesAsked(4));
		t.replies.clear(); // the stand-in's state is shared by the tests that follow
	}

	@Test
	public void favouriteFromTheMenuTogglesOnTheServer() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		PostFinalActivity post = open(3, 1);
		ThreadManageDialog menu = showMenu(post);
		menu.findViewById(R.id.tv_close).performClick();
		AppTestSupport.waitFor("kept", () -> forum.user(3).favorites.contains(1));

		showMenu(post).findViewById(R.id.tv_close).performClick();
		AppTestSupport.waitFor("dropped", () -> !forum.user(3).favorites.contains(1));
		assertEquals(List.of("0", "1"), List.of(forum.requestsTo("/apkapi/favorite.php").get(0).param("tag"),
				forum.requestsTo("/apkapi/favorite.php").get(1).param("tag")));
	}

	private static ThreadManageDialog showMenu(PostFinalActivity post) {
		post.findViewById(R.id.more_operation).performClick();
		return (ThreadManageDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aPlainMemberSeesNoModeratorTools() {
		AppTestSupport.app();
		PostFinalActivity member = open(3, 2);
		AppTestSupport.waitFor("moderator check", () -> StubServers.forum().requestsTo("/apkapi/admin_apk.php").size() > 0
				&& member.adminButton.isEnabled());
		ThreadManageDialog menu = showMenu(member);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_close).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_move).getVisibility());
		for (int id : new int[] { R.id.tv_digest, R.id.tv_top, R.id.tv_highlight, R.id.tv_delete, R.id.tv_simple_close }) {
			assertFalse(menu.findViewById(id).isShown());
		}
	}

	@Test
	public void aReplyToAClosedThreadShowsTheServersReasonAndAddsNothing() {
		AppTestSupport.app();
		ForumState.ForumThread t = StubServers.forum().thread(5);
		t.closed = 1;
		int floors = 1 + t.replies.size();
		PostFinalActivity post = open(3, 5);
		post.replyEditText.setText("Can I still answer?");
		post.sendButton.performClick();
		AppTestSupport.waitFor("the refusal", () -> "This thread is closed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(floors, post.postList.size());
		assertEquals(floors - 1, t.replies.size());
		assertEquals(View.VISIBLE, post.sendButton.getVisibility());
		t.closed = 0;
	}

	/** The list row of floor i (0 the thread's own post) as the adapter builds it; row 0 is the header. */
	private static View floorRow(PostFinalActivity post, int i) {
		return post.postAdapter.getView(i + post.postAdapter.countPages(post.postList.get(0)), null, post.listView);
	}

	private static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aModeratorClosesTheThreadFromTheMenu() {
		AppTestSupport.app();
		ForumState.ForumThread t = StubServers.forum().thread(2);
		PostFinalActivity post = open(2, 2, true);
		AppTestSupport.waitFor("moderator check", () -> post.adminButton.isEnabled());
		// A forum moderator's stick list goes up to their own forum only.
		showMenu(post).findViewById(R.id.tv_top).performClick();
		android.widget.Spinner stick = ShadowDialog.getLatestDialog().findViewById(R.id.stick_list_content);
		assertEquals(List.of(2, "Stick in this forum"), List.of(stick.getCount(), stick.getItemAtPosition(1)));
		ShadowDialog.getLatestDialog().dismiss();
		ThreadManageDialog menu = showMenu(post);
		assertTrue(menu.findViewById(R.id.tv_top).isShown());
		assertFalse(menu.findViewById(R.id.tv_closetheme).isShown()); // an open thread is only closed
		menu.findViewById(R.id.tv_simple_close).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The reason is picked from the pop-up by the reason field.
		confirm.findViewById(R.id.operation_reason_button).performClick();
		PopupMenu reasons = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(reasons).getOnMenuItemClickListener().onMenuItemClick(reasons.getMenu().findItem(R.id.menu_violate));
		// Closed until ten days from now, picked on the dialog's date.
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, 10);
		confirm.findViewById(R.id.date_view).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		AppTestSupport.waitFor("closed", () -> t.closed == 1);
		Request sent = StubServers.forum().requestsTo("/apkapi/admin_apk.php").stream().filter(r -> "1".equals(r.param("modsubmit")))
				.findFirst().get();
		assertEquals(List.of("close", "2", "Breaks the forum rules"), List.of(sent.param("operations"), sent.param("tid"), sent.param("reason")));
		AppTestSupport.waitFor("the result", () -> "Thread closed".equals(ShadowToast.getTextOfLatestToast()));
		AppTestSupport.waitFor("state again", () -> post.getSharedPreferences("postInfo", 0).getInt("closed", 0) == 1
				&& post.adminButton.isEnabled());
		ThreadManageDialog again = showMenu(post); // now it offers to open the thread
		assertTrue(again.findViewById(R.id.tv_closetheme).isShown());
		assertFalse(again.findViewById(R.id.tv_simple_close).isShown());
		// Opening it again shows when the close ends, as the forum kept it.
		again.findViewById(R.id.tv_closetheme).performClick();
		assertEquals(DateFormat.format("yyyy-MM-dd", end).toString(),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.date_view)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		// A report, with the reason picked, is taken.
		showMenu(post).findViewById(R.id.tv_edit).performClick();
		AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
		((android.widget.RadioGroup) report.findViewById(R.id.report_reason)).check(R.id.reason_unfitness);
		report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor("the report", () -> "Report sent".equals(ShadowToast.getTextOfLatestToast()));
		ForumState.ThreadReport taken = StubServers.forum().threadReports.get(0);
		assertEquals(List.of(2, 2, "Off-topic or redundant"), List.of(taken.tid, taken.uid, taken.reason));
	}

	@Test
	public void aModeratorWithoutTheStickPermissionSeesNoTopInTheMenu() {
		AppTestSupport.app();
		StubServers.forum().user(2).noStick = true;
		PostFinalActivity post = open(2, 2, true);
		AppTestSupport.waitFor("moderator check", () -> post.adminButton.isEnabled());
		ThreadManageDialog menu = showMenu(post);
		assertFalse("the Top row", menu.findViewById(R.id.tv_top).isShown());
		assertTrue(menu.findViewById(R.id.tv_digest).isShown());
		assertTrue(menu.findViewById(R.id.tv_delete).isShown());
	}

	/** Opens the reason list by its arrow, taps row i and confirms. */
	private static void pickReason(FloorManagerActivity manager, int i) {
		manager.reasonButton.performClick();
		android.app.Dialog list = ShadowDialog.getLatestDialog();
		ListView rows = list.findViewById(R.id.reason_list);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		rows.scrollListBy(i * rows.getChildAt(0).getHeight()); // scrolled down to it
		rows.getChildAt(i - rows.getFirstVisiblePosition()).findViewById(R.id.reason_checkbox).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.findViewById(R.id.reason_confrim).performClick();
	}

	@Test
	public void aModeratorDeletesAFloorFromItsRow() {
		AppTestSupport.app();
		ForumState.ForumThread t = StubServers.forum().thread(1);
		PostFinalActivity post = open(1, 1, true);
		FloorInfo2 floor = post.postList.get(2);
		// A warning first, for the reason tapped in the list.
		floorRow(post, 1).findViewById(R.id.like).performClick();
		FloorManagerActivity warn = AppTestSupport.follow(post, FloorManagerActivity.class);
		pickReason(warn, 2);
		warn.titleBar.getRightTitleIcon().performClick();
		AppTestSupport.waitFor("warned", warn::isFinishing);
		assertEquals("Author warned", ShadowToast.getTextOfLatestToast()); // applied, not left for review
		View delete = floorRow(post, 2).findViewById(R.id.share);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		FloorManagerActivity manager = AppTestSupport.follow(post, FloorManagerActivity.class);
		assertEquals(View.VISIBLE, manager.crimeBox.getVisibility());
		// "Other reason" opens its dialog for the reason typed.
		pickReason(manager, 4);
		android.app.Dialog typed = ShadowDialog.getLatestDialog();
		((EditText) typed.findViewById(R.id.reason_selfdefine)).setText("Spam links: ");
		typed.findViewById(R.id.reason_confrim).performClick();
		manager.reasonEdit.setText("off topic");
		manager.titleBar.getRightTitleIcon().performClick();

		AppTestSupport.waitFor("deleted", () -> t.replies.stream().noneMatch(p -> String.valueOf(p.pid).equals(floor.pid)));
		assertEquals(2, t.replies.size());
		List<Request> sent = StubServers.forum().requestsTo("/apkapi/admin_post_apk.php");
		sent.removeIf(r -> !"1".equals(r.param("modsubmit")));
		assertEquals(List.of("del", floor.pid, "1"), List.of(sent.get(1).param("operation"), sent.get(1).param("pidlist"), sent.get(1).param("tid")));
		assertEquals(List.of("Rude or abusive: ", "Spam links: off topic"), List.of(sent.get(0).param("reason"), sent.get(1).param("reason")));
		AppTestSupport.waitFor("closed", manager::isFinishing);
		assertEquals("Floor deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void membersSeeNoFloorModeration() {
		PostFinalActivity post = open(3, 1, true);
		View row = floorRow(post, 1);
		for (int id : new int[] { R.id.like, R.id.comment, R.id.share }) {
			assertEquals(View.GONE, row.findViewById(id).getVisibility());
		}
	}

	@Test
	public void aReplyToAFloorQuotesIt() {
		AppTestSupport.app();
		ForumState.ForumThread t = StubServers.forum().thread(1);
		PostFinalActivity post = open(3, 1);
		FloorInfo2 quoted = post.postList.get(1);
		int floors = post.postList.size();
		floorRow(post, 1).findViewById(R.id.post_floor_number).performClick();
		AppTestSupport.waitFor("reply to floor", () -> post.replyEditText.getHint().toString().endsWith(":" + quoted.authorName));
		post.replyEditText.setText("Same here");
		post.sendButton.performClick();

		AppTestSupport.waitFor("the reply", () -> post.postList.size() == floors + 1);
		Request sent = StubServers.forum().requestsTo("/apkapi/replythread.php").get(0);
		assertEquals(List.of("2", quoted.pid), List.of(sent.param("replytype"), sent.param("replied_post_id")));
		assertEquals("<blockquote>LensMaster: Hello everyone!</blockquote>Same here", t.replies.get(t.replies.size() - 1).message);
		assertTrue(first(floorRow(post, floors).findViewById(R.id.post_detail_content), TextView.class).getText().toString().contains("Same here"));
	}

	@Test
	public void aGameIsReservedFromTheThreadHeader() {
		AppTestSupport.app();
		ForumState.ForumThread t = StubServers.forum().thread(11);
		t.gameStart = "2000-01-01 00:00"; // the game is on, whatever today's date
		t.gameEnd = "9999-12-31 23:59";
		PostFinalActivity post = open(3, 11);
		View button = post.postAdapter.getView(0, null, post.listView).findViewById(R.id.game_reservation);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		AppTestSupport.waitFor("reserved", () -> t.reservers.contains(3));
		// The request carries the session cookie, so it goes over TLS.
		assertEquals("https", StubServers.forum().requestsTo("/apkapi/reservation.php").get(0).scheme);
		AppTestSupport.waitFor("done", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertFalse(button.isClickable());
	}

	@Test
	public void longPressOnAFloorCopiesItsText() {
		PostFinalActivity post = open(3, 1);
		TextView text = first(floorRow(post, 1).findViewById(R.id.post_detail_content), TextView.class);
		text.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Hello everyone!", clipboard.getText().toString());
	}

	@Test
	public void theAuthorEditsTheThreadFromItsHeader() {
		AppTestSupport.app();
		ForumState.ForumThread t = StubServers.forum().thread(4);
		String text = t.message;
		t.message = text + " :lol {:2_25:}";
		PostFinalActivity post = open(4, 4);
		post.postAdapter.getView(0, null, post.listView).findViewById(R.id.post_send).performClick();
		SendPostActivity editor = AppTestSupport.follow(post, SendPostActivity.class);
		assertEquals(t.subject, ((EditText) editor.findViewById(R.id.sendpost_subject)).getText().toString());
		EditText body = first(editor.findViewById(R.id.edit_content_ll), EditText.class);
		assertTrue(body.getText().toString().startsWith(text));
		// The faces show as the forum's pictures (a kuhou one too) and go back as their codes.
		assertEquals(2, body.getText().getSpans(0, body.length(), android.text.style.ImageSpan.class).length);
		body.getText().replace(0, text.length(), "Slow, kind and beautifully shot.");
		body.append(" Worth every minute.");
		((TitleBar) editor.findViewById(R.id.sendpost_titlebar)).getRightTitleIcon().performClick();

		AppTestSupport.waitFor("edited", () -> t.message.startsWith("Slow, kind and beautifully shot. :lol {:2_25:} Worth every minute."));
		AppTestSupport.waitFor("the editor's answer", () -> "Thread edited".equals(ShadowToast.getTextOfLatestToast())); // else it lands in the next test
		assertEquals(List.of("t4a"), t.images);
		assertEquals("4", StubServers.forum().requestsTo("/apkapi/editpost_apk.php").get(0).param("tid"));
	}
}
