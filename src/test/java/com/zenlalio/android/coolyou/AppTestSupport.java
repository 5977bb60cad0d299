package com.zenlalio.android.coolyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelor.uac.android.api.comm.HandlerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.ForumState;
import stubs.StubServers;

/** What the tests share: the stand-ins, the app's start, waiting on the main looper. */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	private static Context lastApp;

	/** The test's Application, with the stand-ins up; each test starts them afresh from their seeds. */
	public static Context app() {
		Context app = RuntimeEnvironment.getApplication();
		if (app != lastApp) {
			lastApp = app;
			StubServers.stop();
			dropSmsAgent();
		}
		StubServers.start();
		return app;
	}

	/**
	 * The account SDK's SMS agent is a static of HandlerActivity that keeps the application of the
	 * test that made it, and its receiver registered there: the next test's screens make their own.
	 */
	private static void dropSmsAgent() {
		try {
			java.lang.reflect.Field agent = HandlerActivity.class.getDeclaredField("smsAgent");
			agent.setAccessible(true);
			agent.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Signs the forum user in as login_sso.php would: a forum session, its cookies saved the way
	 * CoolYouUtils.saveCookies saves them, and the profile name the app reads.
	 */
	public static void signIn(Context app, int uid) {
		ForumState forum = StubServers.forum();
		ForumState.User user = forum.user(uid);
		SharedPreferences.Editor cookies = app.getSharedPreferences("mycookie", Context.MODE_PRIVATE).edit();
		StringBuilder all = new StringBuilder();
		int i = 0;
		for (Map.Entry<String, String> cookie : forum.openSession(user).entrySet()) {
			String saved = cookie.getKey() + "=" + cookie.getValue() + "; domain=bbs.forum.example";
			cookies.putString(String.valueOf(i++), saved);
			all.append(saved).append(';');
		}
		cookies.commit();
		AppState.getInstance().setUserName(all.toString());
		app.getSharedPreferences("myinfo", Context.MODE_PRIVATE).edit().putString("username", user.username)
				.putString("uid", String.valueOf(uid)).commit();
	}

	/** A finger on the middle of the view, as the screen shows it. */
	public static void fingerTap(Activity screen, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		View window = screen.getWindow().getDecorView();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, 20 ms of its clock at a time, until the condition holds (15 s at most). */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The activity that the given one started last, built and resumed. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next != null && next.getComponent() == null) {
			// An implicit intent: the activity whose manifest filter takes it, as the system picks it.
			android.content.pm.ResolveInfo target = from.getPackageManager().resolveActivity(next, 0);
			if (target != null) {
				next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
			}
		}
		if (next == null || next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
		}
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Every text that a shown view holds below the given one. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** A list's own adapter, without its header and footer rows. */
	public static ListAdapter items(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The row view of item i, as the list would show it. */
	public static View row(ListView list, int i) {
		return items(list).getView(i, null, list);
	}

	/** The row on screen whose texts hold the given one, or null. */
	public static View shownRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The texts of every row the list's adapter holds, shown or not. */
	public static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; items(list) != null && i < items(list).getCount(); i++) {
			out.addAll(texts(row(list, i)));
		}
		return out;
	}

	/**
	 * Under native graphics, the native runtime looks up its NIO buffer classes once, on the first
	 * thread that hands it a buffer; done from a background thread of the app, that lookup can fail
	 * and abort the JVM. A buffer copy on the test's own thread makes that lookup here, first.
	 */
	public static void nativeGraphicsReady() {
		android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
				.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
	}
}
