package com.zenlalio.android.coolyou;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.menu.PersonalFragment;
import com.zenlalio.android.coolyou.personal.UserSet;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J5: signing out clears the session, the profile, the cookies and the SDK's token, from whichever side the user does it. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

	private Application app;
	private MainActivity main;
	private PersonalFragment me;

	@Before
	public void signedInThroughTheAccountSdk() {
		app = (Application) AppTestSupport.app();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		me = SignInTest.meTab(main);
		SignInTest.signIn(app, me, "nightwriter", "writer77");
		AppTestSupport.waitFor("profile", () -> AppTestSupport.texts(me.getView()).contains("NightWriter"));
	}

	private UserSet settings() {
		me.getView().findViewById(R.id.list_setting_container).performClick();
		return AppTestSupport.follow(main, UserSet.class);
	}

	@Test
	public void aSessionTheAccountSdkHoldsShowsTheAccountRowAndEndsWithTheAccountSystemsLogout() {
		UserSet settings = settings();
		AppTestSupport.waitFor("the Account row", () -> settings.findViewById(R.id.usermark_layout).isShown());
		assertFalse(settings.findViewById(R.id.set_logout).isShown());

		// The phone's account app, its user logged out there.
		app.sendBroadcast(new Intent("com.zalrelor.uac.LOGOUT"));
		assertSignedOut();
	}

	@Test
	public void aSessionTheAccountSdkDoesNotHoldShowsLogOutAndItsTapSignsOut() {
		// The SDK's saved account is gone, the forum session stays.
		SettingsPersistence.get(app).clearLoginInfo();
		UserSet settings = settings();
		// The SDK logs getDefaultAccount done after UserSet's callback has queued its answer (code 2)
		// for UserSet's handler; idling the main looper then has the handler handle it.
		AppTestSupport.waitFor("the SDK's answer", () -> ShadowLog.getLogsForTag("CoolOAuth2").stream()
				.anyMatch(log -> log.msg.startsWith("[getDefaultAccount]") && log.msg.endsWith("] do get default account")));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.findViewById(R.id.set_logout).isShown());
		assertFalse(settings.findViewById(R.id.usermark_layout).isShown());

		settings.findViewById(R.id.set_logout).performClick();
		assertTrue(settings.isFinishing());
		assertSignedOut();
	}

	private void assertSignedOut() {
		String login = app.getString(R.string.btn_login);
		AppTestSupport.waitFor("signed-out Me tab", () -> AppTestSupport.texts(me.getView()).contains(login));
		assertFalse(CoolYouUtils.isLoggedIn(app));
		SharedPreferences profile = app.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		assertNull(profile.getString("username", null));
		assertNull(profile.getString("uid", null));
		assertTrue(app.getSharedPreferences("mycookie", Context.MODE_PRIVATE).getAll().isEmpty());
		AppTestSupport.waitFor("SDK sign-out", () -> !Zalrelor2.getInstance("YOUR_APP_ID").getToken().hasUser());
		assertFalse(AppTestSupport.texts(me.getView()).contains("NightWriter"));
	}
}
