package com.zenlalio.android.coolyou.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.views.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubs.ForumState;
import stubs.ImageServer;
import stubs.StubServers;

/** J8 new thread (forum, type, photos) and J9 the picker it opens, against the forum and upload stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

	/** Pictures on "the phone": files under DCIM/Camera, listed by a MediaStore provider as the picker queries it. */
	public static ArrayList<String> putPictures(int count) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		final ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			File f = new File(dir, "IMG_" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(ImageServer.png(64 + i, 48, i + 1));
			}
			paths.add(f.getAbsolutePath());
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
				for (String path : paths) {
					cursor.addRow(new Object[] {path});
				}
				return cursor;
			}

			@Override
			public String getType(Uri uri) {
				return "image/png";
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		return paths;
	}

	/** Ticks the check mark of grid cell `cell` of the picker (cell 0 is the camera). */
	static void tick(ImageBrowserNewActivity picker, int cell) {
		GridView grid = picker.imageGrid;
		ViewGroup view = (ViewGroup) grid.getAdapter().getView(cell, null, grid);
		view.getChildAt(1).performClick();
	}

	/** Opens the picker the editor started, ticks the first `count` pictures and confirms: the result it returns. */
	public static Intent pick(Activity editor, int count) {
		Intent asked = shadowOf(editor).peekNextStartedActivity();
		ImageBrowserNewActivity picker = AppTestSupport.follow(editor, ImageBrowserNewActivity.class);
		AppTestSupport.waitFor("pictures", () -> picker.imageAdapter != null);
		for (int i = 1; i <= count; i++) {
			tick(picker, i);
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		picker.titleBar.getRightTitleIcon().performClick();
		assertTrue(picker.isFinishing());
		assertEquals(100, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		shadowOf(editor).receiveResult(asked, 100, result);
		return result;
	}

	@Test
	public void newThreadWithAPhotoReachesTheForum() throws IOException {
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 3);
		ArrayList<String> pictures = putPictures(3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.post).performClick();
		SendPostActivity editor = AppTestSupport.follow(main, SendPostActivity.class);

		// forum and type: the forum list comes from blockforums.php; pick "Tips and Tricks"
		AppTestSupport.waitFor("forums", () -> editor.kupaiSpecialList != null && editor.kupaiSpecialList.size() > 1);
		editor.findViewById(R.id.block_choose).performClick();
		Intent askedForum = shadowOf(editor).peekNextStartedActivity();
		SelecteBlockAndClassifyActivity forums = AppTestSupport.follow(editor, SelecteBlockAndClassifyActivity.class);
		int tips = -1;
		for (int i = 0; i < editor.kupaiSpecialList.size(); i++) {
			tips = "Tips and Tricks".equals(editor.kupaiSpecialList.get(i).subject) ? i : tips;
		}
		forums.listView.performItemClick(null, tips, tips);
		shadowOf(editor).receiveResult(askedForum, shadowOf(forums).getResultCode(), shadowOf(forums).getResultIntent());
		assertEquals("Tips and Tricks", ((android.widget.TextView) editor.findViewById(R.id.sendpost_title)).getText().toString());

		// a photo from the picker (J9), then title and text
		editor.findViewById(R.id.photo).performClick();
		Intent picked = pick(editor, 1);
		ArrayList<Uri> uris = picked.getParcelableArrayListExtra("ImageBrowser.selectImage");
		assertEquals(1, uris.size());
		assertEquals(1, editor.imageUris.size());
		editor.titleEditText.setText("Backing up notes");
		editor.contentEditText.setText("Export them to a file first, then import on the new phone.");
		((TitleBar) editor.findViewById(R.id.sendpost_titlebar)).getRightTitleIcon().performClick();
		assertTrue(editor.isFinishing());

		ForumState forum = StubServers.forum();
		AppTestSupport.waitFor("new thread", () -> forum.threads.stream().anyMatch(t -> t.subject.equals("Backing up notes")));
		ForumState.ForumThread thread = forum.threads.stream().filter(t -> t.subject.equals("Backing up notes")).findFirst().get();
		assertEquals(3, thread.fid);
		assertEquals(4, thread.typeid);
		assertEquals(3, thread.authorid);
		assertEquals(1, thread.images.size());
		assertEquals(new File(pictures.get(0)).length(), forum.image(thread.images.get(0)).data.length);
		assertEquals("Export them to a file first, then import on the new phone.", thread.message);
		AppTestSupport.waitFor("result toast", () -> ShadowToast.getLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("Thread posted"));
	}

	@Test
	public void theFolderListOpensAndSwitchesFolder() throws IOException {
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		ArrayList<String> pictures = putPictures(2);
		File other = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips/IMG_9.png");
		other.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(other)) {
			out.write(ImageServer.png(40, 40, 9));
		}
		pictures.add(other.getAbsolutePath());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.post).performClick();
		SendPostActivity editor = AppTestSupport.follow(main, SendPostActivity.class);
		editor.findViewById(R.id.photo).performClick();
		ImageBrowserNewActivity picker = AppTestSupport.follow(editor, ImageBrowserNewActivity.class);
		AppTestSupport.waitFor("pictures", () -> picker.imageAdapter != null && picker.bottomBar.isEnabled());

		// a finger on the middle of the bar at the foot of the picker, as the screen shows it
		android.view.View bar = picker.bottomBar;
		assertTrue("the bar shows", bar.isShown() && bar.getHeight() > 0);
		AppTestSupport.fingerTap(picker, bar);
		assertTrue(picker.folderPopup != null && picker.folderPopup.isShowing());
		android.widget.ListView folders = (android.widget.ListView) picker.folderPopup.getContentView().findViewById(R.id.folderList);
		assertEquals(3, folders.getAdapter().getCount()); // all pictures, Camera, Trips
		folders.performItemClick(folders.getAdapter().getView(2, null, folders), 2, 0);
		assertFalse(picker.folderPopup.isShowing());
		assertEquals("Trips", picker.folderNameView.getText().toString());
		assertEquals(1, picker.imageAdapter.getCount());
		// A tick there holds in "All pictures", and is what the picker returns.
		tick(picker, 0);
		picker.bottomBar.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		folders = (android.widget.ListView) picker.folderPopup.getContentView().findViewById(R.id.folderList);
		folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
		picker.titleBar.getRightTitleIcon().performClick();
		ArrayList<Uri> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("ImageBrowser.selectImage");
		assertEquals(other.getAbsolutePath(), picked.get(0).getPath());
	}

	@Test
	public void withoutAForumTypeNothingIsSent() {
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.post).performClick();
		SendPostActivity editor = AppTestSupport.follow(main, SendPostActivity.class);
		editor.titleEditText.setText("No forum picked");
		editor.contentEditText.setText("This text is long enough to pass the length rule.");
		int threads = StubServers.forum().threads.size();
		((TitleBar) editor.findViewById(R.id.sendpost_titlebar)).getRightTitleIcon().performClick();
		assertEquals(app.getString(R.string.send_post_block_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(!editor.isFinishing());
		assertEquals(threads, StubServers.forum().threads.size());

		// leaving asks yes or no only: the draft dialog shows no field
		editor.findViewById(R.id.title_back).performClick();
		android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.save_hit), ((android.widget.TextView) ask.findViewById(R.id.title)).getText().toString());
		assertFalse(ask.findViewById(R.id.input_field).isShown());
	}

	@Test
	public void aDraftWithTwoPicturesReopensWithBoth() throws IOException {
		MainActivity.postDbHelper = null; // the process-wide helper of an earlier test's application
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 3);
		putPictures(2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.post).performClick();
		SendPostActivity editor = AppTestSupport.follow(main, SendPostActivity.class);
		editor.findViewById(R.id.photo).performClick();
		ArrayList<Uri> picked = pick(editor, 2).getParcelableArrayListExtra("ImageBrowser.selectImage");
		editor.titleEditText.setText("Two views of the bay");
		// leaving saves it as a draft on Yes
		editor.findViewById(R.id.title_back).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		assertTrue(editor.isFinishing());

		((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
		main.findViewById(R.id.list_draft_container).performClick();
		com.zenlalio.android.coolyou.personal.MyDraftActivity drafts = AppTestSupport.follow(main,
				com.zenlalio.android.coolyou.personal.MyDraftActivity.class);
		android.widget.ListView list = (android.widget.ListView) drafts.findViewById(R.id.draft_listView);
		AppTestSupport.waitFor("the draft", () -> AppTestSupport.shownRow(list, "Two views of the bay") != null);
		AppTestSupport.fingerTap(drafts, AppTestSupport.shownRow(list, "Two views of the bay"));
		SendPostActivity reopened = AppTestSupport.follow(drafts, SendPostActivity.class);
		assertEquals(picked, reopened.imageUris); // both as picked, the second not read back as " file:///..."
	}

	@Test
	public void thePlaceIsAddedAndTakingItOffEndsItsLookup() throws InterruptedException {
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 3);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(22.5);
		fix.setLongitude(114.0);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.post).performClick();
		SendPostActivity editor = AppTestSupport.follow(main, SendPostActivity.class);
		editor.findViewById(R.id.location).performClick();
		AppTestSupport.waitFor("place", () -> editor.statusText.getText().toString().equals("22.5,114.0"));
		Thread lookup = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			lookup = t instanceof SendPostSendThread && ((SendPostSendThread) t).activity == editor ? t : lookup;
		}
		editor.findViewById(R.id.location).performClick();
		assertEquals(View.GONE, editor.errorLayout.getVisibility());
		lookup.join(5000);
		assertFalse(lookup.isAlive());
	}
}
