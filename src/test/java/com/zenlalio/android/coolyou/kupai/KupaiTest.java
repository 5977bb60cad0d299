package com.zenlalio.android.coolyou.kupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.menu.KupaiListFragment;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.views.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ForumState;
import stubs.StubServers;

/** J15-J17, J19: the Photos tab, a photo post and what it offers, the photo lists, the image viewers. */
@RunWith(RobolectricTestRunner.class)
public class KupaiTest {

	private MainActivity main;

	/** The Photos tab of a fresh main screen, its first page shown. */
	private KupaiListFragment photosTab() {
		AppTestSupport.app();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		pager.setCurrentItem(2);
		KupaiListFragment tab = (KupaiListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
		String author = StubServers.forum().user(StubServers.forum().popularPhotos().get(0).uid).username;
		AppTestSupport.waitFor("popular photo posts", () -> AppTestSupport.texts(tab.getView()).contains(author));
		return tab;
	}

	/** The first view with the id below root. */
	private static View find(View root, int id) {
		if (root.getId() == id) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the left post of the tab's first row and follows it to its post screen, loaded. */
	private KupaiContentActivity openFirstPost(KupaiListFragment tab) {
		find(tab.listView, R.id.item_left).performClick();
		AppTestSupport.waitFor("the post screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		KupaiContentActivity post = AppTestSupport.follow(main, KupaiContentActivity.class);
		AppTestSupport.waitFor("the post", () -> post.postContent != null && !post.isLoading);
		return post;
	}

	@Test
	public void photosTabOpensAPostWithItsPhotoAndComments() {
		KupaiListFragment tab = photosTab();
		// every post of the seed's odd five shows
		assertEveryPhotoShown(tab.listView);
		// the last row bound into a two-post row: its empty right half sets no height and shows
		// nothing, and the left post keeps half the row
		android.widget.ListAdapter rows = AppTestSupport.items(tab.listView);
		View row = rows.getView(rows.getCount() - 1, rows.getView(0, null, tab.listView), tab.listView);
		row.measure(View.MeasureSpec.makeMeasureSpec(tab.listView.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		View left = row.findViewById(R.id.item_left);
		assertTrue(row.getHeight() + " > " + left.getHeight(), row.getHeight() <= left.getHeight());
		assertTrue(row.findViewById(R.id.item_right).getVisibility() != View.VISIBLE);
		assertEquals(tab.listView.getWidth() / 2, left.getWidth());
		// the activity banner: the contest's picture, loaded on the tab's first load
		android.widget.ImageView banner = (android.widget.ImageView) find(tab.listView, R.id.frontcover_image_view);
		AppTestSupport.waitFor("the activity banner", () -> banner.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& banner.getScaleType() == android.widget.ImageView.ScaleType.CENTER_CROP);
		KupaiContentActivity post = openFirstPost(tab);
		ForumState.Photo photo = StubServers.forum().photo(Integer.parseInt(post.postId));
		assertEquals(photo.replies.size(), post.floorList.size());
		assertTrue(AppTestSupport.texts(post.headerLayout).contains(photo.description));
		assertEquals(1, ((ViewGroup) post.headerLayout.findViewById(R.id.header_layout_content)).getChildCount());
		List<String> comments = new ArrayList<String>();
		for (int i = 0; i < post.floorAdapter.getCount(); i++) {
			comments.addAll(AppTestSupport.texts(post.floorAdapter.getView(i, null, post.listView)));
		}
		for (ForumState.Post reply : photo.replies) {
			assertTrue(comments.toString(), comments.contains(reply.message));
		}
	}

	@Test
	public void photosTabAtItsEndLoadsTheNextPageOnceThenComesToRest() {
		// sixteen more photo posts make three pages of ten: the least liked of the 21 is page 3's
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		for (int i = 0; i < 16; i++) {
			ForumState.Photo more = new ForumState.Photo();
			more.tid = 201 + i;
			more.uid = 2;
			more.images.add("p101");
			more.description = "More light " + i;
			more.dateline = "2026-12-01 08:00";
			more.recommendAdd = 10 + i;
			forum.photos.add(more);
		}
		KupaiListFragment tab = photosTab();
		XListView list = tab.listView;
		// each load asked for shows Loading… in the list's own footer, the last row
		String loading = main.getString(R.string.xlistview_footer_hint_loading);
		int[] loads = {0};
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		((android.widget.TextView) footer.findViewById(R.id.xlistview_footer_hint_textview)).addTextChangedListener(new android.text.TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(android.text.Editable s) {
				loads[0] += loading.equals(s.toString()) ? 1 : 0;
			}
		});
		list.setSelection(list.getCount() - 1);
		AppTestSupport.waitFor("page 2", () -> AppTestSupport.items(list).getCount() == 10);
		list.setSelection(list.getCount() - 1);
		AppTestSupport.waitFor("page 3", () -> AppTestSupport.items(list).getCount() == 11);
		assertEveryPhotoShown(list);
		// its end again, now with no further page
		list.setSelection(list.getCount() - 1);
		AppTestSupport.waitFor("the list's end", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		// three seconds of layouts that leave the list where it is (as a picture or a text arriving
		// would), in small steps so that a list that never rests fails rather than hangs
		for (int i = 0; i < 150; i++) {
			list.requestLayout();
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
		// Loading… for pages 2 and 3, and a flash at the last page's end: a list at rest shows no more
		assertEquals(3, loads[0]);
		// pages 2 and 3 each asked for once, after page 1, and none past the last
		assertEquals("[1, 2, 3]", forum.requestsTo("/apkapi/coolpynew.php").stream()
				.filter(r -> "populehome".equals(r.param("act"))).map(r -> r.param("page")).collect(java.util.stream.Collectors.toList()).toString());
	}

	/** Each of the forum stand-in's photo posts shows in the list, seen by its likes. */
	private static void assertEveryPhotoShown(android.widget.ListView list) {
		List<String> shown = AppTestSupport.rows(list);
		for (ForumState.Photo photo : StubServers.forum().popularPhotos()) {
			assertTrue(shown.toString(), shown.remove(String.valueOf(photo.recommendAdd)));
		}
	}

	/** Taps the view with the id in the tab's header and follows the screen it starts. */
	private <T extends android.app.Activity> T openFromHeader(KupaiListFragment tab, int id, Class<T> type) {
		find(tab.listView, id).performClick();
		return AppTestSupport.follow(main, type);
	}

	private static void waitForText(android.app.Activity screen, String text) {
		AppTestSupport.waitFor(text, () -> AppTestSupport.texts(screen.getWindow().getDecorView()).contains(text));
	}

	@Test
	public void headerOpensTheSelectionAndDiscoverLists() {
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		KupaiListFragment tab = photosTab();
		KupaiSelectionActivity selection = openFromHeader(tab, R.id.section_one_layout, KupaiSelectionActivity.class);
		int all = StubServers.forum().photos.size();
		android.widget.ListView grid = (android.widget.ListView) selection.findViewById(R.id.adapterView);
		AppTestSupport.waitFor("selection", () -> grid.getAdapter() != null && ((KupaiListAdapter) ((android.widget.HeaderViewListAdapter)
				grid.getAdapter()).getWrappedAdapter()).getItems().size() == all);
		ForumState.User coverAuthor = StubServers.forum().user(2);
		waitForText(selection, coverAuthor.username); // the cover's author, also in the list
		waitForText(selection, selection.getString(R.string.kupai_user_grade, String.valueOf(coverAuthor.rank)));
		// a like of the cover (not the signed-in user's own): Like turns Liked, one more, counted
		ForumState.Photo cover = StubServers.forum().photo(Integer.parseInt(selection.mKupaiFrontcoverInfo.tid));
		android.widget.ImageView like = (android.widget.ImageView) selection.findViewById(R.id.selection_head_praise_img);
		assertEquals(R.drawable.selection_excellent_white_icon, shadowOf(like.getDrawable()).getCreatedFromResId());
		int likes = Integer.parseInt(selection.fmPraiseText.getText().toString());
		View praise = selection.findViewById(R.id.selection_head_praise_layout);
		assertTrue(praise.isShown());
		AppTestSupport.fingerTap(selection, praise);
		AppTestSupport.waitFor("the like's answer", () -> selection.fmPraiseText.isSelected());
		assertTrue(cover.recommenders.contains(3));
		assertEquals(R.drawable.selection_excellent_blue_icon, shadowOf(like.getDrawable()).getCreatedFromResId());
		assertEquals(String.valueOf(likes + 1), selection.fmPraiseText.getText().toString());
		KupaiFindActivity discover = openFromHeader(tab, R.id.section_three_layout, KupaiFindActivity.class);
		waitForText(discover, "My desk");
		// a row shows the post's text and its likes, nothing of its layout's own
		assertEquals(List.of("My desk", "2"), AppTestSupport.texts(discover.adapter.getView(0, null, null)));
		assertEquals(1, StubServers.forum().requestsTo("/apkapi/coolpynew.php").stream()
				.filter(r -> "discover".equals(r.param("act"))).count());
	}

	@Test
	public void theSelectionShowsItsCoverWhenTheListAnswersBeforeResume() throws InterruptedException {
		AppTestSupport.app();
		org.robolectric.android.controller.ActivityController<KupaiSelectionActivity> opening = Robolectric.buildActivity(KupaiSelectionActivity.class).create();
		KupaiSelectionActivity selection = opening.get();
		// the list's answer queued (the main looper not run) before the screen resumes
		long end = System.currentTimeMillis() + 15000;
		while (!selection.handler.hasMessages(70001) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue("the list's answer", selection.handler.hasMessages(70001));
		opening.start().postCreate(null).resume().visible();
		ForumState.User coverAuthor = StubServers.forum().user(2);
		waitForText(selection, selection.getString(R.string.kupai_user_grade, String.valueOf(coverAuthor.rank)));
	}

	@Test
	public void topicsListOpensATopicWithItsPosts() {
		KupaiListFragment tab = photosTab();
		KupaiSpecialActivity topics = openFromHeader(tab, R.id.section_two_layout, KupaiSpecialActivity.class);
		waitForText(topics, "Light in the cold months");
		find(topics.getWindow().getDecorView(), R.id.listitem_description).performClick();
		AppTestSupport.waitFor("the topic screen", () -> shadowOf(topics).peekNextStartedActivity() != null);
		KupaiSpecialContentActivity topic = AppTestSupport.follow(topics, KupaiSpecialContentActivity.class);
		waitForText(topic, "First snow");
		assertTrue(!AppTestSupport.texts(topic.getWindow().getDecorView()).contains("My desk"));
	}

	@Test
	public void signedInUserCommentsLikesAndFollowsTheAuthor() {
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		ForumState forum = StubServers.forum();
		ForumState.User me = forum.user(3);
		me.follows.clear();
		KupaiContentActivity post = openFirstPost(photosTab());
		ForumState.Photo photo = forum.photo(Integer.parseInt(post.postId));
		int comments = photo.replies.size();

		post.findViewById(R.id.bottom_bar_layout).performClick();
		post.replyEditText.setText("Lovely fog");
		post.sendButton.performClick();
		AppTestSupport.waitFor("the new comment", () -> post.floorList.size() == comments + 1 && !post.isLoading);
		assertEquals("Lovely fog", photo.replies.get(comments).message);
		assertEquals(3, photo.replies.get(comments).authorid);

		post.findViewById(R.id.kupai_content_recommend_frame).performClick();
		AppTestSupport.waitFor("the like", () -> photo.recommenders.contains(3));
		android.widget.TextView likes = (android.widget.TextView) post.headerLayout.findViewById(R.id.kupai_content_recommend_number);
		AppTestSupport.waitFor("the like's count", () -> post.headerLayout.findViewById(R.id.kupai_content_recommend_image).getBackground() != null);
		assertEquals(String.valueOf(photo.recommendAdd), likes.getText().toString());
		post.followButton.performClick();
		AppTestSupport.waitFor("the follow", () -> me.follows.contains(photo.uid));
		AppTestSupport.waitFor("the follow's answer", () -> ("You now follow " + forum.user(photo.uid).username).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the title bar's right icon: the post's more-menu. */
	private static void openMoreMenu(KupaiContentActivity post) {
		post.findViewById(R.id.title_right_icon).performClick();
	}

	private static void confirmLatestDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void moreMenuReportsThePostWithTheChosenReason() {
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		ForumState forum = StubServers.forum();
		int reports = forum.photoComplaints.size();
		KupaiContentActivity post = openFirstPost(photosTab());
		openMoreMenu(post);
		assertTrue(post.moreMenuPopup.isShowing());
		post.moreMenuPopup.getContentView().findViewById(R.id.menu_report).performClick();
		KupaiOffenseActivity report = AppTestSupport.follow(post, KupaiOffenseActivity.class);
		report.findViewById(R.id.offense_sex_reason_layout).performClick();
		report.descriptionEdit.setText("Not a photo of fog");
		report.findViewById(R.id.offense_submit_btn).performClick();
		confirmLatestDialog();
		AppTestSupport.waitFor("the report", () -> report.isFinishing());
		assertEquals(reports + 1, forum.photoComplaints.size());
		ForumState.PhotoComplaint sent = forum.photoComplaints.get(reports);
		assertEquals(Integer.parseInt(post.postId), sent.tid);
		assertEquals(3, sent.uid);
		assertEquals("sex", sent.ctype);
		assertEquals("Not a photo of fog", sent.ctext);
		assertEquals(post.getString(R.string.offense_successed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void authorDeletesTheirPostAndTheTabDropsIt() {
		AppTestSupport.app();
		ForumState forum = StubServers.forum();
		int author = forum.popularPhotos().get(0).uid;
		AppTestSupport.signIn(AppTestSupport.app(), author);
		KupaiListFragment tab = photosTab();
		KupaiContentActivity post = openFirstPost(tab);
		int tid = Integer.parseInt(post.postId);
		openMoreMenu(post);
		android.view.View delete = post.moreMenuPopup.getContentView().findViewById(R.id.menu_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		confirmLatestDialog();
		AppTestSupport.waitFor("the deletion", () -> post.isFinishing());
		assertTrue(forum.photo(tid) == null);
		assertEquals(104, shadowOf(post).getResultCode());
		List<?> shown = ((KupaiListAdapter) ((android.widget.HeaderViewListAdapter) tab.listView.getAdapter()).getWrappedAdapter()).getItems();
		int posts = shown.size();
		shadowOf(main).callOnActivityResult(100, 104, shadowOf(post).getResultIntent());
		assertEquals(posts - 1, shown.size());
		assertTrue(shown.stream().noneMatch(p -> ((com.zenlalio.android.coolyou.entity.KupaiPostInfo) p).tid.equals(String.valueOf(tid))));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void letterIconWritesToTheAuthor() {
		AppTestSupport.nativeGraphicsReady();
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		// native graphics measure letters (legacy gives each one pixel): a wide CJK name, cut to ten and "...", ends left
		// of Letter, and the widest Latin cut fits there whole
		StubServers.forum().user(StubServers.forum().popularPhotos().get(0).uid).username = "\u9f98\u9f98\u9f98\u9f98\u9f98\u9f98\u9f98\u9f98\u9f98\u9f98\u9f98\u9f98";
		KupaiContentActivity post = openFirstPost(photosTab());
		android.widget.TextView name = (android.widget.TextView) post.headerLayout.findViewById(R.id.txt_author);
		assertTrue(name.getText() + " ends at " + name.getRight(), name.getRight() <= post.headerLayout.findViewById(R.id.iv_message).getLeft());
		assertTrue("the widest Latin cut fits whole", name.getPaint().measureText("MWMWMWMWMW...") <= name.getWidth() - name.getPaddingLeft());
		assertEquals(R.drawable.letter_btn, shadowOf(((android.widget.ImageView) post.headerLayout.findViewById(R.id.iv_message)).getDrawable()).getCreatedFromResId());
		post.headerLayout.findViewById(R.id.iv_message).performClick();
		com.zenlalio.android.coolyou.letter.LetterContentActivity letter = AppTestSupport.follow(post,
				com.zenlalio.android.coolyou.letter.LetterContentActivity.class);
		ForumState.User author = StubServers.forum().user(StubServers.forum().photo(Integer.parseInt(post.postId)).uid);
		assertEquals(String.valueOf(author.uid), letter.getIntent().getStringExtra("CommUserID"));
		waitForText(letter, author.username);
		// the conversation's answer, which otherwise lands in the next test's set-up
		AppTestSupport.waitFor("the conversation", () -> letter.findViewById(R.id.common_loading_layout).getVisibility() == android.view.View.GONE);
	}

	/** Me > Photos of the signed-in user. */
	private KupaiMyActivity myPhotos(int uid) {
		AppTestSupport.signIn(AppTestSupport.app(), uid);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		pager.setCurrentItem(3);
		android.support.v4.app.Fragment me = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3);
		String name = StubServers.forum().user(uid).username;
		AppTestSupport.waitFor("the profile", () -> AppTestSupport.texts(me.getView()).contains(name));
		me.getView().findViewById(R.id.coolpy_count_lvl).performClick();
		return AppTestSupport.follow(main, KupaiMyActivity.class);
	}

	@Test
	public void meTabRowListsTheUsersPhotoPosts() {
		KupaiMyActivity mine = myPhotos(2);
		List<Integer> expected = new ArrayList<Integer>();
		StubServers.forum().photos.stream().filter(p -> p.uid == 2).forEach(p -> expected.add(p.tid));
		AppTestSupport.waitFor("the user's posts", () -> mine.infoList.kupaiPostInfoList.size() == expected.size());
		for (com.zenlalio.android.coolyou.entity.KupaiPostInfo shown : mine.infoList.kupaiPostInfoList) {
			assertTrue(expected.contains(Integer.parseInt(shown.tid)));
		}
		assertEquals(View.VISIBLE, mine.listView.getVisibility());
	}

	@Test
	public void aUserWithNoPhotoPostsIsToldSo() {
		AppTestSupport.app();
		StubServers.forum().photos.removeIf(p -> p.uid == 3);
		KupaiMyActivity mine = myPhotos(3);
		waitForText(mine, mine.getString(R.string.kupai_my_no_posts));
	}

	/** Down and up at (x, y), t ms after the given start. */
	private static void tap(View target, long start, long t, float x, float y) {
		android.view.MotionEvent down = android.view.MotionEvent.obtain(start, start + t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
		android.view.MotionEvent up = android.view.MotionEvent.obtain(start, start + t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
		target.dispatchTouchEvent(down);
		target.dispatchTouchEvent(up);
	}

	@Test
	public void postPhotoOpensTheViewerThatZoomsAndSaves() {
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		KupaiContentActivity post = openFirstPost(photosTab());
		((ViewGroup) post.headerLayout.findViewById(R.id.header_layout_content)).getChildAt(0).performClick();
		KupaiImageBroser viewer = AppTestSupport.follow(post, KupaiImageBroser.class);
		AppTestSupport.waitFor("the photo", () -> viewer.getCurrentImageView() != null
				&& viewer.getCurrentImageView().displayedBitmap.getBitmap() != null);
		com.zenlalio.android.coolyou.viewpager.ImageViewTouch photo = viewer.getCurrentImageView();
		float before = photo.getScale();
		long start = android.os.SystemClock.uptimeMillis();
		tap(viewer.viewPager, start, 0, 100, 100);
		tap(viewer.viewPager, start, 150, 100, 100);
		AppTestSupport.waitFor("the zoom", () -> photo.getScale() > before);

		viewer.findViewById(R.id.text_image_title).performClick();
		AppTestSupport.waitFor("the saved photo", () -> viewer.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
		java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "coolyou/CYImage").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		viewer.findViewById(R.id.button_back).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void pickerPreviewShowsTheTickedPicture() throws Exception {
		AppTestSupport.signIn(AppTestSupport.app(), 2);
		ArrayList<String> pictures = com.zenlalio.android.coolyou.square.ComposeTest.putPictures(2);
		android.content.Intent open = new android.content.Intent(AppTestSupport.app(),
				com.zenlalio.android.coolyou.square.ImageBrowserNewActivity.class).putExtra("fromKupai", true);
		com.zenlalio.android.coolyou.square.ImageBrowserNewActivity picker = Robolectric
				.buildActivity(com.zenlalio.android.coolyou.square.ImageBrowserNewActivity.class, open).setup().get();
		android.widget.GridView grid = (android.widget.GridView) picker.findViewById(R.id.imagegrid);
		AppTestSupport.waitFor("pictures", () -> grid.getAdapter() != null);
		((ViewGroup) grid.getAdapter().getView(2, null, grid)).getChildAt(1).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		PhotoImgeBrowser preview = AppTestSupport.follow(picker, PhotoImgeBrowser.class);
		assertTrue(preview.preReadList.toString(), preview.preReadList.contains(pictures.get(1)));
		AppTestSupport.waitFor("the picture", () -> preview.currentImageView() != null
				&& preview.currentImageView().displayedBitmap.getBitmap() != null);
	}

	@Test
	public void signedOutUserGetsNoReportMenu() {
		AppTestSupport.app();
		KupaiContentActivity post = openFirstPost(photosTab());
		openMoreMenu(post);
		assertTrue(!post.moreMenuPopup.isShowing());
		assertEquals(post.getString(R.string.err_kupai_login_first), ShadowToast.getTextOfLatestToast());
		assertTrue(StubServers.forum().requestsTo("/apkapi/coolpynew.php").stream()
				.noneMatch(r -> "complaints".equals(r.param("act"))));
	}

	@Test
	public void deleteIsOfferedOnlyToTheAuthorAndRefusedToOthers() {
		AppTestSupport.signIn(AppTestSupport.app(), 3);
		ForumState forum = StubServers.forum();
		KupaiContentActivity post = openFirstPost(photosTab());
		int tid = Integer.parseInt(post.postId);
		assertTrue(forum.photo(tid).uid != 3);
		openMoreMenu(post);
		View delete = post.moreMenuPopup.getContentView().findViewById(R.id.menu_delete);
		assertEquals(View.GONE, delete.getVisibility());
		// Sent anyway, the server refuses it and the post stays.
		delete.performClick();
		confirmLatestDialog();
		AppTestSupport.waitFor("the refusal", () -> "Only the author may delete it".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(forum.photo(tid) != null);
		assertTrue(!post.isFinishing());
	}
}
