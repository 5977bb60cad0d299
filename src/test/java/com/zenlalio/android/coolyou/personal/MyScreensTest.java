package com.zenlalio.android.coolyou.personal;

import static com.zenlalio.android.coolyou.AppTestSupport.items;
import static com.zenlalio.android.coolyou.AppTestSupport.row;
import static com.zenlalio.android.coolyou.AppTestSupport.rows;
import static com.zenlalio.android.coolyou.AppTestSupport.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.post.PostFinalActivity;
import com.zenlalio.android.coolyou.square.SendPostActivity;
import com.zenlalio.android.coolyou.views.PostContentDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubs.ForumState;
import stubs.StubServers;

/** J21 my posts, J22 messages (system notices), J23 drafts, J24 favourites: each opened from its Me tab row. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

	/** Signs the user in, opens the Me tab and taps the row; the screen it starts. */
	static <T extends Activity> T openFromMeTab(int uid, int row, Class<T> screen) {
		AppTestSupport.signIn(AppTestSupport.app(), uid);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
		main.findViewById(row).performClick();
		return AppTestSupport.follow(main, screen);
	}

	@Test
	public void myPostsListRepliesToMeAndMyThreadsAndOpenThem() {
		AppTestSupport.app();
		MyPostActivity posts = openFromMeTab(4, R.id.list_new_container, MyPostActivity.class);
		ForumState forum = StubServers.forum();
		MyThreadListFragment replies = (MyThreadListFragment) ((android.support.v4.app.FragmentPagerAdapter) posts.viewPager.getAdapter()).getItem(0);
		ListView replyList = (ListView) replies.getView().findViewById(R.id.my_post_list);
		String replier = forum.user(forum.thread(7).replies.get(0).authorid).username;
		AppTestSupport.waitFor("reply to me", () -> rows(replyList).contains(replier));
		assertTrue(rows(replyList).contains(forum.thread(7).subject));
		assertTrue(forum.requestsTo("/apkapi/get_notice.php").stream().anyMatch(r -> "mypost".equals(r.param("category")) && "post".equals(r.param("type"))));

		MyThreadListFragment mine = (MyThreadListFragment) ((android.support.v4.app.FragmentPagerAdapter) posts.viewPager.getAdapter()).getItem(2);
		ListView threadList = (ListView) mine.getView().findViewById(R.id.my_post_list);
		AppTestSupport.waitFor("my threads", () -> rows(threadList).contains(forum.thread(12).subject));
		assertEquals(forum.threadCount(4), mine.threadInfos.size());
		row(threadList, 0).performClick();
		assertEquals(PostFinalActivity.class.getName(), shadowOf(posts).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void systemNoticesListTheUsersNotices() {
		AppTestSupport.app();
		MyNewsActivity news = openFromMeTab(3, R.id.list_news_container, MyNewsActivity.class);
		ListView list = (ListView) MyNewsActivity.sysLetterFragment.getView().findViewById(R.id.sys_info_listview);
		for (stubs.ForumMe.SysNotice n : StubServers.forum().systemNotices) {
			if (n.uid == 3) {
				AppTestSupport.waitFor(n.content, () -> rows(list).contains(n.content));
			}
		}
		AppTestSupport.waitFor("the list laid out", () -> !list.isLayoutRequested());
		assertTrue("the list has room", list.getHeight() > 0);
		// The unread notice's mark is the Me tab's red with white words beside its title; a read one has none.
		TextView mark = (TextView) shownRow(list, "Your thread was recommended by a moderator.").findViewById(R.id.info_badge);
		assertTrue(mark.isShown());
		assertEquals(R.drawable.info_sub_mark_new_bg, shadowOf(mark.getBackground()).getCreatedFromResId());
		assertEquals(android.graphics.Color.WHITE, mark.getCurrentTextColor());
		assertFalse(shownRow(list, "Welcome! Please read the forum rules.").findViewById(R.id.info_badge).isShown());
		assertEquals(0, StubServers.forum().user(3).unread.system);
	}

	@Test
	public void draftsListTheUsersDraftsAndDeleteTheChosen() {
		MainActivity.postDbHelper = null; // the process-wide helper of an earlier test's application
		AppTestSupport.signIn(AppTestSupport.app(), 2);
		SQLiteDatabase db = new PostContentDbHelper(AppTestSupport.app(), "postcontent_brs.db", null, 2).getWritableDatabase();
		for (String title : new String[] {"Half-written guide", "Trip notes"}) {
			ContentValues draft = new ContentValues();
			draft.put("title", title);
			draft.put("content", "Step one");
			draft.put("creattime", "2026-12-15 10:00:00");
			draft.put("uid", "2");
			draft.put("iskupai", "false");
			db.insert("postcontent", null, draft);
		}

		MyDraftActivity drafts = openFromMeTab(2, R.id.list_draft_container, MyDraftActivity.class);
		ListView list = (ListView) drafts.findViewById(R.id.draft_listView);
		AppTestSupport.waitFor("both drafts", () -> shownRow(list, "Half-written guide") != null && shownRow(list, "Trip notes") != null);
		View edit = drafts.findViewById(R.id.editbutton), cancel = drafts.findViewById(R.id.cancelselect_button);
		View delete = drafts.findViewById(R.id.delete_button);
		// Before Edit: no bar, no Cancel, no boxes; a tap on a row reopens the draft.
		assertFalse(delete.isShown());
		assertFalse(drafts.findViewById(R.id.select_button_all).isShown());
		assertFalse(drafts.findViewById(R.id.select_button_none).isShown());
		assertFalse(cancel.isShown());
		View guide = shownRow(list, "Half-written guide");
		assertFalse(guide.findViewById(R.id.draft_item_checkbox).isShown());
		AppTestSupport.fingerTap(drafts, guide);
		assertEquals(SendPostActivity.class.getName(), shadowOf(drafts).getNextStartedActivity().getComponent().getClassName());

		// Edit shows the boxes, Cancel and the bar; the ticked draft and Delete delete only that one.
		assertTrue(edit.isShown());
		// The title and Edit keep 12dp from the screen's edges under the status bar padding.
		int side = Math.round(12 * drafts.getResources().getDisplayMetrics().density), title[] = new int[2], button[] = new int[2];
		drafts.findViewById(R.id.header_text).getLocationOnScreen(title);
		edit.getLocationOnScreen(button);
		assertEquals("the title 12dp from the left edge", side, title[0]);
		assertEquals("Edit 12dp from the right edge", drafts.getResources().getDisplayMetrics().widthPixels - side, button[0] + edit.getWidth());
		AppTestSupport.fingerTap(drafts, edit);
		assertTrue(cancel.isShown());
		assertFalse(edit.isShown());
		assertTrue(drafts.findViewById(R.id.select_button_all).isShown());
		AppTestSupport.waitFor("the boxes", () -> shownRow(list, "Half-written guide").findViewById(R.id.draft_item_checkbox).isShown());
		CheckBox box = (CheckBox) shownRow(list, "Half-written guide").findViewById(R.id.draft_item_checkbox);
		assertFalse(box.isChecked());
		AppTestSupport.fingerTap(drafts, shownRow(list, "Half-written guide"));
		assertTrue(box.isChecked());
		assertTrue(delete.isShown());
		AppTestSupport.fingerTap(drafts, delete);
		AppTestSupport.waitFor("the chosen draft gone", () -> !rows(list).contains("Half-written guide"));
		AppTestSupport.waitFor("the other draft on screen", () -> shownRow(list, "Trip notes") != null);
		assertEquals(1, drafts.draftItems.size());
		Cursor stored = db.query("postcontent", new String[] {"title"}, null, null, null, null, null);
		ArrayList<String> kept = new ArrayList<String>();
		while (stored.moveToNext()) {
			kept.add(stored.getString(0));
		}
		stored.close();
		assertEquals(java.util.Arrays.asList("Trip notes"), kept);
		// The delete leaves edit mode: the bar and Cancel hide, Edit is back.
		assertFalse(delete.isShown());
		assertFalse(cancel.isShown());
		assertTrue(edit.isShown());
		// Every draft ticked by finger shows Select none; after the last delete no Edit shows over "No drafts".
		AppTestSupport.fingerTap(drafts, edit);
		AppTestSupport.waitFor("the box", () -> shownRow(list, "Trip notes").findViewById(R.id.draft_item_checkbox).isShown());
		AppTestSupport.fingerTap(drafts, shownRow(list, "Trip notes"));
		assertTrue("Select none", drafts.findViewById(R.id.select_button_none).isShown());
		View bar = drafts.findViewById(R.id.collection_titlebar);
		int barHeight = bar.getHeight();
		AppTestSupport.fingerTap(drafts, delete);
		assertTrue("No drafts", drafts.findViewById(R.id.nonetwork_layout).isShown());
		assertFalse("no Edit over no drafts", edit.isShown());
		AppTestSupport.waitFor("the bar laid out without Edit", () -> !bar.isLayoutRequested());
		assertEquals("the bar keeps its height", barHeight, bar.getHeight());
	}

	@Test
	public void favouritesListTheKeptThreadsAndDropOne() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		MyCollectionActivity kept = openFromMeTab(2, R.id.list_collection_container, MyCollectionActivity.class);
		ForumState.User user = forum.user(2);
		ListView list = (ListView) kept.findViewById(R.id.collection_listView);
		for (int tid : new ArrayList<Integer>(user.favorites)) {
			AppTestSupport.waitFor(forum.thread(tid).subject, () -> rows(list).contains(forum.thread(tid).subject));
		}
		int first = Integer.parseInt(kept.threadInfoList.ThreadInfoList.get(0).tid);
		int before = user.favorites.size();
		kept.onRightClick();
		row(list, 0).performClick();
		AppTestSupport.waitFor("dropped", () -> !user.favorites.contains(first));
		assertEquals(before - 1, kept.threadInfoList.ThreadInfoList.size());
	}
}
