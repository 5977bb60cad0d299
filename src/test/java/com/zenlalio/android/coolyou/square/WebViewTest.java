package com.zenlalio.android.coolyou.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ForumState;
import stubs.StubServers;

/** J13: the home banner opens a thread in the web view with its reply box, or a page in LoadUrlActivity. */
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

	/** The page the stand-ins serve at the address the web view loaded last. */
	private static String pageOf(WebView view) throws java.io.IOException {
		try (java.io.InputStream in = new java.net.URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	private StartWebViewActivity openThreadInWebView(ForumState.Advert advert) {
		// An advert with special above 0 opens its thread in the web view.
		advert.special = 1;
		return AppTestSupport.follow(tapBanner(StubServers.forum().adverts.indexOf(advert)), StartWebViewActivity.class);
	}

	@Test
	public void aReplyFromTheWebViewReachesTheThreadAndReloadsIt() throws java.io.IOException {
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 3);
		ForumState forum = StubServers.forum();
		ForumState.Advert advert = forum.adverts.get(0);
		ForumState.ForumThread thread = forum.thread(advert.tid);
		int replies = thread.replies.size();
		StartWebViewActivity web = openThreadInWebView(advert);
		WebView page = (WebView) web.findViewById(R.id.custom_webview);
		assertEquals(ForumState.threadUrl(thread), shadowOf(page).getLastLoadedUrl());
		assertTrue(pageOf(page).contains("<h3>" + thread.subject + "</h3>"));

		web.contentEdit.setText("Thanks, the notes helped");
		web.findViewById(R.id.send_button).performClick();
		AppTestSupport.waitFor("reply stored", () -> thread.replies.size() == replies + 1);
		assertEquals("Thanks, the notes helped", thread.replies.get(replies).message);
		assertEquals(3, thread.replies.get(replies).authorid);
		AppTestSupport.waitFor("input reset", () -> web.contentEdit.getText().length() == 0);
		assertEquals(View.VISIBLE, web.sendButton.getVisibility());
		assertEquals(ForumState.threadUrl(thread), shadowOf(page).getLastLoadedUrl());
		assertTrue(pageOf(page).contains("Thanks, the notes helped"));
	}

	@Test
	public void signedOutTheReplyIsRefusedAndTheLoginBarShows() {
		AppTestSupport.app();
		StartWebViewActivity web = openThreadInWebView(StubServers.forum().adverts.get(0));
		assertEquals(View.VISIBLE, web.findViewById(R.id.login_layout).getVisibility());
		int asked = StubServers.forum().requestsTo("/apkapi/getthreadlist.php").size();
		web.contentEdit.setText("A reply");
		web.findViewById(R.id.send_button).performClick();
		assertEquals(web.getString(R.string.notice_login_message), ShadowToast.getTextOfLatestToast());
		assertEquals(asked, StubServers.forum().requestsTo("/apkapi/getthreadlist.php").size());
	}

	@Test
	public void anAdvertWithoutAThreadOpensItsPage() throws java.io.IOException {
		AppTestSupport.app();
		ForumState.Advert advert = StubServers.forum().adverts.stream().filter(a -> a.tid == 0).findFirst().get();
		LoadUrlActivity page = AppTestSupport.follow(tapBanner(StubServers.forum().adverts.indexOf(advert)), LoadUrlActivity.class);
		WebView view = (WebView) page.findViewById(R.id.webView);
		assertEquals(advert.url, shadowOf(view).getLastLoadedUrl());
		assertTrue(pageOf(view).contains(advert.common));
		page.findViewById(R.id.back_button).performClick();
		assertTrue(page.isFinishing());
	}
}
