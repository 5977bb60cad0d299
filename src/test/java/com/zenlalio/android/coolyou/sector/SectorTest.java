package com.zenlalio.android.coolyou.sector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.BlockFragment;
import com.zenlalio.android.coolyou.menu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ForumState;
import stubs.StubServers;

/** J6, J7, J10, J11: the Forums tab, a forum's thread list and its quick reply tools. */
@RunWith(RobolectricTestRunner.class)
public class SectorTest {

	private MainActivity main;

	private BlockFragment forumsTab() {
		AppTestSupport.app();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		return MainActivity.getSecondFragment();
	}

	/** The row of the Forums tab that shows the forum's name (waits for it). */
	private static View row(BlockFragment tab, String name, int id) {
		AppTestSupport.waitFor(name, () -> find(tab.getView(), name) != null);
		ViewParent p = find(tab.getView(), name).getParent();
		while (((View) p).getId() != R.id.blocklist_row) {
			p = p.getParent();
		}
		return id == R.id.blocklist_row ? (View) p : ((View) p).findViewById(id);
	}

	private static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private SubBlockActivity openForum(String name) {
		BlockFragment tab = forumsTab();
		row(tab, name, R.id.blocklist_row).performClick();
		return AppTestSupport.follow(main, SubBlockActivity.class);
	}

	@Test
	public void forumShowsPinnedThenNormalThreads() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		SubBlockActivity sub = openForum(forum.forum(2).name);
		AppTestSupport.waitFor("threads", () -> sub.blockAdapter != null && sub.blockAdapter.getCount() > 0);
		// Pinned first (tid 1), then by latest reply.
		assertEquals("1", sub.blockAdapter.getThread(0).tid);
		assertEquals(forum.threadsIn(2).size(), tids(sub).size());
	}

	@Test
	public void favouriteMovesAForumIntoTheUsersOwnArea() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		ForumState.Forum movies = forum.forum(10);
		int fans = movies.favtimes;
		BlockFragment tab = forumsTab();
		row(tab, movies.name, R.id.block_favorite).performClick();
		AppTestSupport.waitFor("favourite stored", () -> forum.user(3).favforums != null && forum.user(3).favforums.contains(10));
		assertEquals(fans + 1, movies.favtimes);
		// The tab reloads: Movies now stands in the first (subscribed) area, and unfavouriting it there takes it out.
		AppTestSupport.waitFor("reload", () -> forum.requestsTo("/apkapi/blockforums.php").stream()
				.filter(r -> "blockforum".equals(r.param("mod"))).count() >= 2);
		View favourite = row(tab, movies.name, R.id.block_favorite);
		AppTestSupport.waitFor("moved", () -> isInFirstArea(tab, movies.name));
		row(tab, movies.name, R.id.block_favorite).performClick();
		AppTestSupport.waitFor("unfavourite stored", () -> !forum.user(3).favforums.contains(10));
		assertEquals(fans, movies.favtimes);
		AppTestSupport.waitFor("the answer", () -> "Removed from your forums".equals(ShadowToast.getTextOfLatestToast()));
		AppTestSupport.waitFor("moved back", () -> !isInFirstArea(tab, movies.name));
	}

	private static boolean isInFirstArea(BlockFragment tab, String name) {
		return find(tab.getView().findViewById(R.id.firstarea), name) != null;
	}

	@Test
	public void typeFilterAsksForThatTypeOnly() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		SubBlockActivity sub = openForum(forum.forum(2).name);
		AppTestSupport.waitFor("threads", () -> sub.blockAdapter != null && sub.blockAdapter.getCount() > 0);
		sub.sortTypeLayout.performClick();
		ListView types = (ListView) sub.sortPopup.getContentView().findViewById(R.id.boardinfo_list);
		assertEquals("All", sub.typeNames.get(0));
		int help = sub.typeNames.indexOf("Help");
		types.getAdapter().getView(help, null, types).performClick();
		// The pinned threads stay on top; below them only threads of the type.
		AppTestSupport.waitFor("filtered", () -> tids(sub).equals(java.util.Arrays.asList("1", "2")));
		assertEquals("2", last(forum.requestsTo("/apkapi/getthreadlist_imgctrl_new.php")).param("typeid"));
	}

	@Test
	public void likeReachesTheServerOnce() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		AppTestSupport.signIn(AppTestSupport.app(), 4);
		SubBlockActivity sub = openForum(forum.forum(2).name);
		AppTestSupport.waitFor("threads", () -> sub.blockAdapter != null && sub.blockAdapter.getCount() > 0);
		int position = 0;
		while (sub.blockAdapter.getItemViewType(position) != 1) {
			position++;
		}
		// The row under a header shows the thread one place before it.
		ForumState.ForumThread thread = forum.thread(Integer.parseInt(sub.blockAdapter.getThread(position - 1).tid));
		int likes = thread.recommendAdd;
		View row = sub.blockAdapter.getView(position, null, sub.listView);
		((BlockItemViewHolder) row.getTag()).leftLayout.performClick();
		AppTestSupport.waitFor("liked", () -> thread.recommenders.contains(4));
		assertEquals(likes + 1, thread.recommendAdd);
	}

	private static java.util.List<String> tids(SubBlockActivity sub) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; sub.blockAdapter.getThread(i) != null; i++) {
			out.add(sub.blockAdapter.getThread(i).tid);
		}
		return out;
	}

	private static stubs.Request last(java.util.List<stubs.Request> requests) {
		return requests.get(requests.size() - 1);
	}
}
