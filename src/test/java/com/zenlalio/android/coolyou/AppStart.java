package com.zenlalio.android.coolyou;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenlalio.android.coolyou.menu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The program's start under Robolectric (README: mvn test -Dtest=AppStart): the stand-ins come
 * up, the launcher runs its first-run guide and agreement, the main screen opens, each tab's texts
 * are printed and a screenshot of each is saved as target/start-tab-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppTestSupport.nativeGraphicsReady();
		AppTestSupport.app();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ViewPager guide = (ViewPager) loading.findViewById(R.id.pagerLayout);
		guide.setCurrentItem(3);
		loading.findViewById(3).performClick();
		Dialog agreement = ShadowDialog.getLatestDialog();
		System.out.println("[start] agreement: " + AppTestSupport.texts(agreement.getWindow().getDecorView()));
		agreement.findViewById(R.id.agree).performClick();
		MainActivity main = AppTestSupport.follow(loading, MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		for (int tab = 0; tab < 4; tab++) {
			pager.setCurrentItem(tab);
			final int shown = tab;
			AppTestSupport.waitFor("tab " + tab, () -> pager.getCurrentItem() == shown);
			long end = System.currentTimeMillis() + 4000;
			AppTestSupport.waitFor("tab content", () -> System.currentTimeMillis() > end);
			View root = main.getWindow().getDecorView();
			View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
			System.out.println("[start] tab " + tab + ": " + AppTestSupport.texts(page));
			Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
					Bitmap.Config.ARGB_8888);
			// A first draw runs the lists' pending scroll-backs (computeScroll), which the host
			// draws only on request; the second one is the picture.
			root.draw(new Canvas(shot));
			AppTestSupport.waitFor("layout", () -> !root.isLayoutRequested());
			root.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream("target/start-tab-" + tab + ".png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
