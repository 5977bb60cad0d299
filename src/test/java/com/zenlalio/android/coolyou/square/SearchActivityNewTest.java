package com.zenlalio.android.coolyou.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.post.PostFinalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.ForumState;
import stubs.StubServers;

/** J3: search from the main screen's title bar, the results, the history and its clearing. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityNewTest {

	private SearchActivityNew open() {
		AppTestSupport.app();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.search_all).performClick();
		SearchActivityNew search = AppTestSupport.follow(main, SearchActivityNew.class);
		// The screen opens on the hot threads (a search without words).
		AppTestSupport.waitFor("hot threads", () -> search.resultAdapter.getCount() > 0);
		return search;
	}

	private void search(SearchActivityNew search, String words) {
		search.searchInput.setText(words);
		search.findViewById(R.id.search_input_hint).performClick();
	}

	private List<String> subjects(SearchActivityNew search) {
		List<String> out = new ArrayList<String>();
		for (ThreadItem item : search.pageCache.threads) {
			out.add(item.subject);
		}
		return out;
	}

	@Test
	public void aKeywordListsTheMatchingThreadsAndATapOpensOne() {
		SearchActivityNew search = open();
		search(search, "lighthouse");
		AppTestSupport.waitFor("results", () -> search.pageCache.threads.size() == 2);
		assertTrue(subjects(search).contains("The lighthouse keeper"));
		assertTrue(subjects(search).contains("The lighthouse keeper, part two"));
		List<stubs.Request> asked = StubServers.forum().requestsTo("/apkapi/getthreadlist.php");
		assertEquals("lighthouse", asked.get(asked.size() - 1).param("srchtxt"));
		// Row 0 of the list is its pull header: row 1 is the first result, headed by the word and the count.
		android.widget.ListView list = (android.widget.ListView) search.findViewById(R.id.search_result_list);
		View first = search.resultAdapter.getView(0, null, list);
		assertEquals("Threads found in lighthouse: 2", ((android.widget.TextView) first.findViewById(R.id.tv_start_nums)).getText().toString());
		list.performItemClick(null, 1, 0);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(PostFinalActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(search.pageCache.threads.get(0).threadId, opened.getStringExtra("tid"));
	}

	@Test
	public void theHistoryOffersPastWordsAndCanBeCleared() {
		SearchActivityNew search = open();
		search(search, "camera");
		AppTestSupport.waitFor("results", () -> search.pageCache.threads.size() == 1);
		search(search, "winter");
		AppTestSupport.waitFor("results", () -> subjects(search).contains("Winter, in four lines"));

		search.searchInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, search.historyList.getVisibility());
		String clear = search.getString(R.string.search_bar_hint);
		assertEquals(List.of("winter", "camera", clear), search.searchHistory);
		// A past word searches again.
		search.historyList.performItemClick(null, 1, 0);
		AppTestSupport.waitFor("results", () -> subjects(search).equals(List.of("Ten camera settings worth changing")));
		// The last entry clears the history once confirmed.
		search.showSearchHistory();
		search.historyList.performItemClick(null, search.searchHistory.size() - 1, 0);
		search.dialog.findViewById(R.id.ok_button).performClick();
		assertTrue(search.searchHistory.isEmpty());
		assertEquals(false, AppState.getInstance().fileExists("search_history"));
	}

	@Test
	public void anEmptyWordIsRefusedAndNoMatchKeepsTheList() {
		SearchActivityNew search = open();
		int before = StubServers.forum().requestsTo("/apkapi/getthreadlist.php").size();
		search(search, "");
		assertEquals(search.getString(R.string.search_words_null), ShadowToast.getTextOfLatestToast());
		assertEquals(before, StubServers.forum().requestsTo("/apkapi/getthreadlist.php").size());

		int shown = search.pageCache.threads.size();
		search(search, "no such words anywhere");
		AppTestSupport.waitFor("answer", () -> StubServers.forum().requestsTo("/apkapi/getthreadlist.php").size() == before + 1);
		AppTestSupport.waitFor("toast", () -> search.getString(R.string.load_noneloaded).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(shown, search.pageCache.threads.size());
	}
}
