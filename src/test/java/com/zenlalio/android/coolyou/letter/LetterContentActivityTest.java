package com.zenlalio.android.coolyou.letter;

import static com.zenlalio.android.coolyou.AppTestSupport.items;
import static com.zenlalio.android.coolyou.AppTestSupport.rows;
import static com.zenlalio.android.coolyou.AppTestSupport.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.personal.MyNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubs.ForumMe;
import stubs.ForumServer;
import stubs.ForumState;
import stubs.StubServers;

/** J22: the letters of the Messages screen and a conversation: read, send, delete. */
@RunWith(RobolectricTestRunner.class)
public class LetterContentActivityTest {

	private MyNewsActivity news;

	private ListView letters(int uid) {
		AppTestSupport.signIn(AppTestSupport.app(), uid);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
		main.findViewById(R.id.list_news_container).performClick();
		news = AppTestSupport.follow(main, MyNewsActivity.class);
		ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
		PrivateMsgFragment letters = (PrivateMsgFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		return (ListView) letters.getView().findViewById(R.id.list_view);
	}

	/** The row of the conversation with the given user. */
	private static int rowOf(ListView list, String name) {
		for (int i = 0; i < items(list).getCount(); i++) {
			if (AppTestSupport.texts(items(list).getView(i, null, list)).contains(name)) {
				return i;
			}
		}
		throw new AssertionError("no conversation with " + name);
	}

	/** The title bar's word reads on one line, at least 4dp from the screen's right edge. */
	private void assertOneLineOffTheEdge(int id) {
		android.widget.TextView word = (android.widget.TextView) news.findViewById(id);
		int[] at = new int[2];
		word.getLocationOnScreen(at);
		float right = at[0] + word.getPaddingLeft() + word.getLayout().getLineRight(0);
		float edge = news.getResources().getDisplayMetrics().widthPixels - 4 * news.getResources().getDisplayMetrics().density;
		assertEquals(1, word.getLineCount());
		assertTrue("word ends at " + right + ", edge gap ends at " + edge, right <= edge);
	}

	/** The tab indicator, where its slide leaves it, lies under the tab's word: their middles within 4dp. */
	private void assertIndicatorUnder(int tab) {
		android.view.View indicator = news.findViewById(R.id.tab_indicator);
		android.widget.TextView word = (android.widget.TextView) news.findViewById(tab);
		float[] slid = new float[9];
		android.view.animation.Animation slide = indicator.getAnimation();
		if (slide != null) {
			AppTestSupport.waitFor("the slide", slide::hasEnded);
			android.view.animation.Transformation end = new android.view.animation.Transformation();
			slide.getTransformation(Long.MAX_VALUE, end);
			end.getMatrix().getValues(slid);
		}
		int[] at = new int[2];
		indicator.getLocationOnScreen(at);
		float middle = at[0] + slid[android.graphics.Matrix.MTRANS_X] + indicator.getWidth() / 2f;
		word.getLocationOnScreen(at);
		float wordMiddle = at[0] + word.getPaddingLeft() + (word.getLayout().getLineLeft(0) + word.getLayout().getLineRight(0)) / 2;
		assertEquals(wordMiddle, middle, 4 * news.getResources().getDisplayMetrics().density);
	}

	/**
	 * Draws the pager's scroll, as the screen does between taps, until the chosen page is in view
	 * and the pager rests (a finger on a settling pager stops its scroll instead of tapping).
	 */
	private void pageInView() throws ReflectiveOperationException {
		ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
		java.lang.reflect.Field state = ViewPager.class.getDeclaredField("mScrollState");
		state.setAccessible(true);
		AppTestSupport.waitFor("the page in view", () -> {
			pager.computeScroll();
			try {
				return state.getInt(pager) == ViewPager.SCROLL_STATE_IDLE
						&& pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void aConversationOpensFromTheListAndTakesANewLetter() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		ListView list = letters(3);
		String other = forum.user(4).username;
		AppTestSupport.waitFor("conversations", () -> rows(list).contains(other));
		assertTrue(rows(list).contains(forum.user(2).username));

		items(list).getView(rowOf(list, other), null, list).performClick();
		LetterContentActivity talk = AppTestSupport.follow(news, LetterContentActivity.class);
		AppTestSupport.waitFor("letters", () -> talk.listData.letters.size() > 0);
		assertEquals("Would you read my new story?", talk.listData.letters.get(0).content);
		// The other person's letter is drawn in its row.
		assertTrue(rows(talk.letterList).contains("Would you read my new story?"));

		((EditText) talk.findViewById(R.id.send_content)).setText("Yes, send it over.");
		talk.findViewById(R.id.create_post_comment_btn_send).performClick();
		AppTestSupport.waitFor("sent", () -> talk.listData.letters.size() == 2);
		ForumMe.Letter sent = forum.letters.get(forum.letters.size() - 1);
		assertEquals(3, sent.from);
		assertEquals(4, sent.to);
		assertEquals("Yes, send it over.", sent.message);
	}

	@Test
	public void aLetterSentWhereNoHistoryLoadedShowsInTheConversation() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		// The conversation's history answers a server error; sending goes on as usual.
		StubServers.route("bbs.forum.example", "/apkapi/space_pm_apk.php", r -> {
			if ("showmsg".equals(r.query.get("op"))) {
				r.send(500, "text/plain; charset=utf-8", "server error".getBytes());
			} else {
				new ForumServer(forum).handle(r);
			}
		});
		ListView list = letters(3);
		String other = forum.user(4).username;
		AppTestSupport.waitFor("conversations", () -> rows(list).contains(other));
		items(list).getView(rowOf(list, other), null, list).performClick();
		LetterContentActivity talk = AppTestSupport.follow(news, LetterContentActivity.class);

		((EditText) talk.findViewById(R.id.send_content)).setText("Hello again.");
		talk.findViewById(R.id.create_post_comment_btn_send).performClick();
		AppTestSupport.waitFor("sent", () -> talk.listData.letters.size() == 1);
		assertTrue(rows(talk.letterList).contains("Hello again."));
	}

	@Test
	public void theEditButtonOpensEditModeAndCancelLeavesIt() {
		AppTestSupport.app();
		ListView list = letters(3);
		AppTestSupport.waitFor("conversations", () -> rows(list).contains(StubServers.forum().user(4).username));
		AppTestSupport.fingerTap(news, news.findViewById(R.id.edit_button));
		assertTrue(news.findViewById(R.id.edit_bar).isShown());
		AppTestSupport.fingerTap(news, news.findViewById(R.id.cancel_btn));
		assertFalse(news.findViewById(R.id.edit_bar).isShown());
		assertTrue(news.findViewById(R.id.edit_button).isShown());
		// Out of edit mode the rows lose their boxes and a tap opens the conversation again.
		android.view.View row = shownRow(list, StubServers.forum().user(4).username);
		assertFalse(row.findViewById(R.id.letterbox_item_checkbox).isShown());
		AppTestSupport.fingerTap(news, row);
		LetterContentActivity talk = AppTestSupport.follow(news, LetterContentActivity.class);
		AppTestSupport.waitFor("letters", () -> talk.listData.letters.size() > 0);
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real text widths
	public void afterNoticesEditSelectAllAndDeleteRemoveTheConversations() throws ReflectiveOperationException {
		AppTestSupport.nativeGraphicsReady();
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		ListView list = letters(3);
		AppTestSupport.waitFor("conversations", () -> rows(list).contains(forum.user(4).username));
		assertIndicatorUnder(R.id.me_letter);
		AppTestSupport.fingerTap(news, news.findViewById(R.id.sys_letter));
		pageInView();
		assertIndicatorUnder(R.id.sys_letter);
		AppTestSupport.fingerTap(news, news.findViewById(R.id.me_letter));
		AppTestSupport.fingerTap(news, news.findViewById(R.id.edit_button));
		assertTrue(news.findViewById(R.id.edit_bar).isShown());
		assertTrue("edit mode opens on Select all", news.findViewById(R.id.select_all_button).isShown());
		assertOneLineOffTheEdge(R.id.select_all_button);
		AppTestSupport.fingerTap(news, news.findViewById(R.id.select_all_button));
		assertOneLineOffTheEdge(R.id.select_none_button);
		AppTestSupport.fingerTap(news, news.findViewById(R.id.select_none_button));
		AppTestSupport.fingerTap(news, news.findViewById(R.id.select_all_button));
		AppTestSupport.fingerTap(news, news.findViewById(R.id.group_delete_button));
		AppTestSupport.waitFor("the list emptied", () -> items(list).getCount() == 0);
		for (ForumMe.Letter l : forum.letters) {
			assertEquals(l.from == 3 || l.to == 3, l.deletedBy.contains(3));
		}
		// Over the emptied list the Select all/Delete bar is gone and Edit hidden, as after an empty load.
		assertFalse(news.findViewById(R.id.select_all_button).isShown());
		assertFalse(news.findViewById(R.id.group_delete_button).isShown());
		assertFalse("no Edit over an empty list", news.findViewById(R.id.edit_button).isShown());
		// Nor after Notices and back to Letters.
		pageInView();
		AppTestSupport.fingerTap(news, news.findViewById(R.id.sys_letter));
		pageInView();
		AppTestSupport.fingerTap(news, news.findViewById(R.id.me_letter));
		assertFalse("no Edit back over the emptied list", news.findViewById(R.id.edit_button).isShown());
		// A new letter arrives; a tap on the empty panel lists only that conversation, not the deleted ones.
		ForumMe.Letter letter = new ForumMe.Letter();
		letter.from = 1;
		letter.to = 3;
		letter.message = "Welcome to the forum!";
		letter.dateline = ForumState.now();
		forum.letters.add(letter);
		pageInView();
		android.view.View retry = ((android.view.View) list.getParent()).findViewById(R.id.empty);
		assertTrue(retry.isShown());
		AppTestSupport.fingerTap(news, retry);
		AppTestSupport.waitFor("the new conversation", () -> rows(list).contains(forum.user(1).username));
		assertEquals(1, items(list).getCount());
	}

	@Test
	public void aFingerOnARowsBoxUnticksItAndDeleteKeepsThatConversation() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		ListView list = letters(3);
		String kept = forum.user(4).username;
		AppTestSupport.waitFor("conversations", () -> rows(list).contains(kept) && rows(list).contains(forum.user(2).username));
		AppTestSupport.fingerTap(news, news.findViewById(R.id.edit_button));
		android.widget.CheckBox box = (android.widget.CheckBox) shownRow(list, kept).findViewById(R.id.letterbox_item_checkbox);
		assertTrue(box.isShown() && box.isChecked());
		AppTestSupport.fingerTap(news, box);
		assertFalse(box.isChecked());
		AppTestSupport.fingerTap(news, news.findViewById(R.id.group_delete_button));
		AppTestSupport.waitFor("the delete", () -> items(list).getCount() < 2);
		assertTrue(rows(list).contains(kept));
		for (ForumMe.Letter l : forum.letters) {
			assertEquals(l.from == 3 && l.to == 2 || l.from == 2 && l.to == 3, l.deletedBy.contains(3));
		}
		// The screen leaves edit mode, as Cancel does: the Edit button is back, the edit bar gone.
		assertFalse(news.findViewById(R.id.edit_bar).isShown());
		assertFalse(news.findViewById(R.id.footer_panel).isShown());
		assertFalse(news.findViewById(R.id.select_all_button).isShown());
		assertTrue(news.findViewById(R.id.edit_button).isShown());
	}

	@Test
	public void deletingAConversationRemovesItForTheUserOnly() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		ListView list = letters(2);
		String other = forum.user(1).username;
		AppTestSupport.waitFor("conversations", () -> rows(list).contains(other));
		items(list).getView(rowOf(list, other), null, list).performClick();
		LetterContentActivity talk = AppTestSupport.follow(news, LetterContentActivity.class);
		AppTestSupport.waitFor("letters", () -> talk.listData.letters.size() > 0);
		new DialogCallbackListener(talk, null).onConfirm();
		AppTestSupport.waitFor("deleted", () -> talk.listData.letters.isEmpty());
		for (ForumMe.Letter l : forum.letters) {
			if (l.from == 1 && l.to == 2) {
				assertTrue(l.deletedBy.contains(2));
				assertFalse(l.deletedBy.contains(1));
			}
		}
	}
}
