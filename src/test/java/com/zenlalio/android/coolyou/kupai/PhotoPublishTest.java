package com.zenlalio.android.coolyou.kupai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.square.ComposeTest;
import com.zenlalio.android.coolyou.square.ImageBrowserNewActivity;
import com.zenlalio.android.coolyou.square.SelecteBlockAndClassifyActivity;
import com.zenlalio.android.coolyou.views.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import stubs.ForumState;
import stubs.StubServers;

/** J18: photos picked, described, given a topic, uploaded to the cloud upload stand-in and published. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPublishTest {

	@Test
	public void pickedPhotosAreUploadedAndPublishedToTheTopic() throws Exception {
		Context app = AppTestSupport.app();
		AppTestSupport.signIn(app, 4);
		ArrayList<String> pictures = ComposeTest.putPictures(2);

		// the picker as the Photos tab's Post button opens it (MainClickListener, face mode)
		Intent open = new Intent(app, ImageBrowserNewActivity.class).putExtra("fromKupai", true);
		ImageBrowserNewActivity picker = Robolectric.buildActivity(ImageBrowserNewActivity.class, open).setup().get();
		AppTestSupport.waitFor("pictures", () -> ((GridView) picker.findViewById(R.id.imagegrid)).getAdapter() != null);
		GridView grid = (GridView) picker.findViewById(R.id.imagegrid);
		for (int cell = 1; cell <= 2; cell++) {
			((ViewGroup) grid.getAdapter().getView(cell, null, grid)).getChildAt(1).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		((TitleBar) picker.findViewById(R.id.title_bar)).getRightTitleIcon().performClick();
		KupaiSendActivity send = AppTestSupport.follow(picker, KupaiSendActivity.class);
		assertEquals(2, send.imageUris.size());

		// the topic: the open ones from specialaction ("Winter light"; "Autumn leaves" has ended)
		AppTestSupport.waitFor("topics", () -> send.visibleSpecials != null && !send.visibleSpecials.isEmpty());
		assertEquals(1, send.visibleSpecials.size());
		send.findViewById(R.id.images_picker_layout).performClick();
		Intent asked = shadowOf(send).peekNextStartedActivity();
		SelecteBlockAndClassifyActivity topics = AppTestSupport.follow(send, SelecteBlockAndClassifyActivity.class);
		((android.widget.ListView) topics.findViewById(R.id.selecte_block_list)).performItemClick(null, 0, 0);
		shadowOf(send).receiveResult(asked, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
		assertEquals("7", send.forumId);

		send.inputEdit.setText("Frost on the window");
		((TitleBar) send.findViewById(R.id.title_bar)).getRightTitleIcon().performClick();
		assertTrue(send.isFinishing());

		ForumState forum = StubServers.forum();
		// read under the lock the forum stand-in takes while it adds the post
		AppTestSupport.waitFor("photo post", () -> {
			synchronized (forum) {
				return forum.photos.stream().anyMatch(p -> p.description.equals("Frost on the window"));
			}
		});
		ForumState.Photo post = forum.photos.stream().filter(p -> p.description.equals("Frost on the window")).findFirst().get();
		assertEquals(4, post.uid);
		assertEquals("7", post.aid);
		assertEquals(2, post.images.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(new File(pictures.get(i)).length(), forum.image(post.images.get(i)).data.length);
		}
		// both pictures went up through the cloud uploader, after the host check
		assertEquals(2, forum.requestsTo("/rest/2.0/upload/coolpai").stream().filter(r -> "upload".equals(r.param("method"))).count());
		assertTrue(forum.requestsTo("/rest/2.0/check").size() >= 1);

		// the new post opens with both photos, and the viewer swipes from the first to the second
		Intent toPost = new Intent(app, KupaiContentActivity.class).putExtra("kupai_post_id", String.valueOf(post.tid));
		KupaiContentActivity shown = Robolectric.buildActivity(KupaiContentActivity.class, toPost).setup().get();
		AppTestSupport.waitFor("the post", () -> shown.postContent != null && !shown.isLoading);
		ViewGroup photos = (ViewGroup) shown.headerLayout.findViewById(R.id.header_layout_content);
		assertEquals(3, photos.getChildCount()); // two photos and the line between them
		photos.getChildAt(0).performClick();
		KupaiImageBroser viewer = AppTestSupport.follow(shown, KupaiImageBroser.class);
		assertEquals(2, viewer.viewPager.getAdapter().getCount());
		viewer.viewPager.setCurrentItem(1);
		AppTestSupport.waitFor("the second photo", () -> viewer.getCurrentImageView() != null
				&& viewer.getCurrentImageView().displayedBitmap.getBitmap() != null);
	}
}
