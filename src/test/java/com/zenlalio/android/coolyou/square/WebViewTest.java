package com.zenlalio.android.coolyou.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.Collectors;

import stubs.ForumState;
import stubs.StubServers;

/** J13: a web thread on the Home tab opens in the web view with its reply box; a banner advert without a thread opens its page in LoadUrlActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	/** Taps the home banner's advert at the given index; returns the main screen. */
	private MainActivity tapBanner(int index) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> banner = (AdapterView<?>) main.findViewById(R.id.banner_gallery);
		AppTestSupport.waitFor("banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
		banner.performItemClick(null, index, 0);
		return main;
	}

	/** The seed's web thread (its type opens it in the web view), tapped in the Home tab's list. */
	private StartWebViewActivity openWebThreadFromHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listview);
		AppTestSupport.waitFor("hot threads", () -> list.getAdapter() != null && AppTestSupport.items(list).getCount() > 0);
		HotPostAdapter hot = (HotPostAdapter) AppTestSupport.items(list);
		String tid = String.valueOf(webThread().tid);
		int row = hot.getPosts().stream().map(p -> p.tid).collect(Collectors.toList()).indexOf(tid);
		hot.getView(row, null, list).performClick();
		return AppTestSupport.follow(main, StartWebViewActivity.class);
	}

	private static ForumState.ForumThread webThread() {
		return StubServers.forum().threads.stream().filter(t -> t.threadtype != 0).findFirst().get();
	}

	@Test
	public void aReplyFromTheWebViewReachesTheThreadAndReloadsIt() {
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 3);
		ForumState.ForumThread thread = webThread();
		int replies = thread.replies.size();
		StartWebViewActivity web = openWebThreadFromHome();
		WebView page = (WebView) web.findViewById(R.id.custom_webview);
		assertEquals(ForumState.threadUrl(thread), shadowOf(page).getLastLoadedUrl());

		web.contentEdit.setText("Thanks, the notes helped");
		web.findViewById(R.id.send_button).performClick();
		AppTestSupport.waitFor("reply stored", () -> thread.replies.size() == replies + 1);
		assertEquals("Thanks, the notes helped", thread.replies.get(replies).message);
		assertEquals(3, thread.replies.get(replies).authorid);
		AppTestSupport.waitFor("input reset", () -> web.contentEdit.getText().length() == 0);
		assertEquals(View.VISIBLE, web.sendButton.getVisibility());
		assertEquals(ForumState.threadUrl(thread), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void signedOutTheReplyIsRefusedAndTheLoginBarShows() {
		AppTestSupport.app();
		StartWebViewActivity web = openWebThreadFromHome();
		assertEquals(View.VISIBLE, web.findViewById(R.id.login_layout).getVisibility());
		int asked = StubServers.forum().requestsTo("/apkapi/getthreadlist.php").size();
		web.contentEdit.setText("A reply");
		web.findViewById(R.id.send_button).performClick();
		assertEquals(web.getString(R.string.notice_login_message), ShadowToast.getTextOfLatestToast());
		assertEquals(asked, StubServers.forum().requestsTo("/apkapi/getthreadlist.php").size());
	}

	@Test
	public void anAdvertWithoutAThreadOpensItsPage() {
		AppTestSupport.app();
		ForumState.Advert advert = StubServers.forum().adverts.stream().filter(a -> a.tid == 0).findFirst().get();
		LoadUrlActivity page = AppTestSupport.follow(tapBanner(StubServers.forum().adverts.indexOf(advert)), LoadUrlActivity.class);
		WebView view = (WebView) page.findViewById(R.id.webView);
		assertEquals(advert.url, shadowOf(view).getLastLoadedUrl());
		page.findViewById(R.id.back_button).performClick();
		assertTrue(page.isFinishing());
	}
}
