package com.zenlalio.android.coolyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelor.uac.android.api.comm.LoginActivity;
import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.menu.PersonalFragment;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.Request;
import stubs.StubServers;

/** J4: from the Me tab's login entry through the account SDK's login screen to the forum session. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private Application app;
	private PersonalFragment me;

	@Before
	public void signedOutOnTheMeTab() {
		app = (Application) AppTestSupport.app();
		me = meTab(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	/** The main screen's Me tab, signed out (no session, no account saved by the SDK). */
	public static PersonalFragment meTab(MainActivity main) {
		freshAccountSdk(main.getApplication());
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		pager.setCurrentItem(3);
		PersonalFragment me = (PersonalFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
		String login = main.getString(R.string.btn_login);
		AppTestSupport.waitFor("login entry", () -> AppTestSupport.texts(me.getView()).contains(login));
		return me;
	}

	/**
	 * The account SDK keeps its handle (token, context) and saved account in statics, which outlive
	 * a test's application: start each test from a fresh handle and no saved account.
	 */
	static void freshAccountSdk(Application app) {
		Zalrelor2.createInstance(app, "YOUR_APP_ID", "YOUR_APP_KEY").init(app, "YOUR_APP_ID", "YOUR_APP_KEY");
		SettingsPersistence.get(app).clearLoginInfo();
	}

	/** Taps the login entry and fills the SDK's login screen; returns the screen after the tap on Sign in. */
	public static LoginActivity signIn(Application app, PersonalFragment me, String user, String password) {
		me.getView().findViewById(R.id.name_text).performClick();
		Intent[] next = new Intent[1];
		AppTestSupport.waitFor("login screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
		((EditText) login.findViewById(R.id.tv_username)).setText(user);
		((EditText) login.findViewById(R.id.tv_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void theLoginEntryLeadsThroughTheLoginScreenToTheProfile() {
		AppTestSupport.app();
		LoginActivity login = signIn(app, me, "quietreader", "reader88");
		AppTestSupport.waitFor("profile", () -> AppTestSupport.texts(me.getView()).contains("QuietReader"));
		assertTrue(login.isFinishing());
		assertTrue(CoolYouUtils.isLoggedIn(app));
		List<Request> sso = StubServers.forum().requestsTo("/apkapi/login_sso.php");
		Request last = sso.get(sso.size() - 1);
		assertEquals("50010003", last.param("uid"));
		assertTrue(StubServers.account().tokenValid("50010003", last.param("access_token")));
	}

	@Test
	public void aWrongPasswordShowsTheMessageAndSignsNobodyIn() {
		LoginActivity login = signIn(app, me, "quietreader", "not-his-pass");
		TextView prompt = (TextView) login.findViewById(R.id.tv_errorCode_prompt);
		AppTestSupport.waitFor("error", () -> prompt.getText().length() > 0);
		assertEquals(app.getString(R.string.umgr_rcode_password_error), prompt.getText().toString());
		assertFalse(login.isFinishing());
		assertFalse(CoolYouUtils.isLoggedIn(app));
	}

	@Test
	public void anExpiredTokenIsRefusedByTheForumAndLeavesTheAppSignedOut() {
		AppTestSupport.app();
		StubServers.account().tokenLifetimeMillis = -1;
		try {
			int before = StubServers.forum().requestsTo("/apkapi/login_sso.php").size();
			signIn(app, me, "lensmaster", "lens2026");
			AppTestSupport.waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(before + 1, StubServers.forum().requestsTo("/apkapi/login_sso.php").size());
			assertEquals("Your login has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
			assertFalse(CoolYouUtils.isLoggedIn(app));
			assertTrue(AppTestSupport.texts(me.getView()).contains(app.getString(R.string.btn_login)));
		} finally {
			StubServers.account().tokenLifetimeMillis = 7200000;
		}
	}
}
