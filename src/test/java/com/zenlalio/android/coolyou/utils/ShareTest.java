package com.zenlalio.android.coolyou.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.post.PostFinalActivity;
import com.zenlalio.android.coolyou.views.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ForumState;
import stubs.StubServers;

/** J14: the thread view's share button, its two panels and the copied link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private ForumState.ForumThread thread;
	private PostFinalActivity post;

	private ShareDialog openShare() {
		Context app = AppTestSupport.app();
		// One app besides this one takes shared text (the list is read once and kept).
		ResolveInfo notes = new ResolveInfo();
		notes.activityInfo = new ActivityInfo();
		notes.activityInfo.packageName = "com.example.notes";
		notes.activityInfo.name = "com.example.notes.ShareActivity";
		notes.nonLocalizedLabel = "Notes";
		Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, notes);
		thread = StubServers.forum().thread(3);
		Intent open = new Intent(app, PostFinalActivity.class).putExtra("tid", String.valueOf(thread.tid))
				.putExtra("urladdress", ForumState.threadUrl(thread));
		post = Robolectric.buildActivity(PostFinalActivity.class, open).setup().get();
		View screen = post.getWindow().getDecorView();
		AppTestSupport.waitFor("thread", () -> AppTestSupport.texts(screen).contains(thread.subject));
		post.findViewById(R.id.share_layout).performClick();
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void tap(ShareDialog dialog, int grid, int position) {
		GridView view = (GridView) dialog.findViewById(grid);
		view.performItemClick(null, position, 0);
	}

	@Test
	public void copyLinkPutsTheThreadsShortLinkOnTheClipboard() {
		ShareDialog dialog = openShare();
		assertEquals(5, ((GridView) dialog.findViewById(R.id.first_grid)).getAdapter().getCount());
		dialog.findViewById(R.id.thread_report).performClick();
		ClipboardManager clip = (ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
		assertEquals(thread.subject + "  http://bbs.forum.example/forum.php?mod=viewthread&tid=" + thread.tid + "  "
				+ post.getString(R.string.share_link_suffix), copied);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void weChatWeiboAndQqWithoutTheirAppsSayNotInstalled() {
		tap(openShare(), R.id.first_grid, 0);
		assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
		tap(openShare(), R.id.first_grid, 3);
		assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());
		tap(openShare(), R.id.first_grid, 2);
		assertEquals("Weibo is not installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherAppsListsTheSystemShareTargetsAndSendsTheLink() {
		ShareDialog dialog = openShare();
		tap(dialog, R.id.first_grid, 4);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_progress_panel).getVisibility());
		GridView others = (GridView) dialog.findViewById(R.id.second_grid);
		// The installed app, then the copy item that leads back.
		assertEquals(2, others.getAdapter().getCount());
		tap(dialog, R.id.second_grid, 0);
		Intent sent = shadowOf(post).getNextStartedActivity();
		assertEquals("com.example.notes.ShareActivity", sent.getComponent().getClassName());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://bbs.forum.example/forum.php?mod=viewthread&tid=" + thread.tid));
	}
}
