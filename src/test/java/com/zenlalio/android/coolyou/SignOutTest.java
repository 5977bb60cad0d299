package com.zenlalio.android.coolyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.menu.PersonalFragment;
import com.zenlalio.android.coolyou.personal.UserSet;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5: signing out in the settings clears the session, the profile and the SDK's token. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

	@Test
	public void signingOutReturnsTheMeTabToTheSignedOutState() {
		Application app = (Application) AppTestSupport.app();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PersonalFragment me = SignInTest.meTab(main);
		SignInTest.signIn(app, me, "nightwriter", "writer77");
		AppTestSupport.waitFor("profile", () -> AppTestSupport.texts(me.getView()).contains("NightWriter"));

		me.getView().findViewById(R.id.list_setting_container).performClick();
		UserSet settings = AppTestSupport.follow(main, UserSet.class);
		settings.findViewById(R.id.set_logout).performClick();

		String login = app.getString(R.string.btn_login);
		AppTestSupport.waitFor("signed-out Me tab", () -> AppTestSupport.texts(me.getView()).contains(login));
		assertFalse(CoolYouUtils.isLoggedIn(app));
		SharedPreferences profile = app.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		assertNull(profile.getString("username", null));
		assertNull(profile.getString("uid", null));
		assertTrue(app.getSharedPreferences("mycookie", Context.MODE_PRIVATE).getAll().isEmpty());
		AppTestSupport.waitFor("SDK sign-out", () -> !Zalrelor2.getInstance("YOUR_APP_ID").getToken().hasUser());
		assertEquals(false, AppTestSupport.texts(me.getView()).contains("NightWriter"));
	}
}
