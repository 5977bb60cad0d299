package com.zalrelor.uac.android.api.gameassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalrelor.uac.android.api.Zalrelor;
import com.zalrelor.uac.android.api.comm.AssistActivity;
import com.zalrelor.uac.android.api.comm.OAuthOtherActivity;
import com.zalrelor.uac.android.api.comm.OtherAuthHandlerActivity;
import com.zalrelor.uac.android.api.comm.OtherLoginActivity;
import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.callback.IActivityResponse;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.SignInTest;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.menu.PersonalFragment;
import com.zenlalio.android.coolyou.personal.UserSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServers;

/** J34: the account SDK's third-party login screens and game-assist window, started from their own intents; the settings' Account row. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	/** What a client of the SDK screens hears back through the "activityResponse" extra. */
	private static ActivityResponse recordingResponse(List<String> calls) {
		return new ActivityResponse(new IActivityResponse.Stub() {
			@Override
			public void onCancel() {
				calls.add("cancel");
			}

			@Override
			public void onError(int errcode, String errmsg) {
				calls.add("error " + errcode);
			}

			@Override
			public void onResult(Bundle reply) {
				calls.add("result");
			}
		});
	}

	@Test
	public void theThirdPartyLoginScreensShowTheirViewsAndReportACancel() {
		Application app = (Application) AppTestSupport.app();
		Zalrelor.createInstance(app, "5000123", "GAME_SECRET");
		List<String> calls = new ArrayList<>();
		Intent login = new Intent(app, OtherLoginActivity.class).putExtra("style", 103).putExtra("appId", "5000123")
				.putExtra("activityResponse", recordingResponse(calls));
		OtherLoginActivity loginScreen = Robolectric.buildActivity(OtherLoginActivity.class, login).setup().get();
		List<String> shown = AppTestSupport.texts(loginScreen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Log in") && shown.containsAll(List.of("I have read the ", " and ")));
		assertNotNull("the button's art", loginScreen.findViewById(R.id.btn_login).getBackground());
		// A game's app id in the light-register style offers the quick account and the third-party choice.
		assertEquals(View.VISIBLE, loginScreen.findViewById(R.id.btn_login_lightly).getVisibility());
		assertEquals(View.VISIBLE, loginScreen.findViewById(R.id.cb_third_login).getVisibility());
		loginScreen.findViewById(R.id.uac_title_back).performClick();
		assertTrue(loginScreen.isFinishing());

		// No signed-in account (the SDK's persistence is a static that an earlier test may have signed in).
		SettingsPersistence.get(app).clearLoginInfo();
		Intent auth = new Intent(app, OAuthOtherActivity.class).putExtra("appId", "5000123")
				.putExtra("activityResponse", recordingResponse(calls));
		OAuthOtherActivity authScreen = Robolectric.buildActivity(OAuthOtherActivity.class, auth).setup().get();
		assertTrue(AppTestSupport.texts(authScreen.getWindow().getDecorView()).contains("Authorise and log in"));
		assertNotNull("the button's art", authScreen.findViewById(R.id.btn_agree_auth).getBackground());

		Intent handler = new Intent(app, OtherAuthHandlerActivity.class).putExtra("activityResponse", recordingResponse(calls));
		OtherAuthHandlerActivity bare = Robolectric.buildActivity(OtherAuthHandlerActivity.class, handler).setup().get();
		bare.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With no signed-in account the authorise screen reports 5004 at once.
		assertEquals(List.of("cancel", "error 5004", "cancel"), calls);
	}

	@Test
	public void anEmailAccountSignsInThereAuthorisesTheGameAndTheGameAssistPanelOpensTheAccountScreenAndChangesThePassword()
			throws IOException {
		Application app = (Application) AppTestSupport.app();
		Zalrelor host = Zalrelor.createInstance(app, "5000123", "GAME_SECRET");
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(signIn(app, "play2026")).getResultCode());
		assertEquals("50010006", SettingsPersistence.get(app).getLoginInfo().getUid());

		// The authorise screen shows the signed-in user and hands its caller a token the account service issued.
		List<String> calls = new ArrayList<>();
		OAuthOtherActivity auth = Robolectric.buildActivity(OAuthOtherActivity.class, new Intent(app, OAuthOtherActivity.class)
				.putExtra("appId", "5000123").putExtra("appKey", "GAME_SECRET").putExtra("activityResponse", recordingResponse(calls)))
				.setup().get();
		AppTestSupport.waitFor("the user", () -> AppTestSupport.texts(auth.getWindow().getDecorView())
				.contains("GamePlayer(player@mail.example)"));
		auth.findViewById(R.id.btn_agree_auth).performClick();
		AppTestSupport.waitFor("the token", auth::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(auth).getResultCode());
		assertTrue(StubServers.account().tokenValid("50010006", Shadows.shadowOf(auth).getResultIntent().getStringExtra("accessToken")));
		assertEquals(List.of("result"), calls);

		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		host.getGameAssistApi(game);
		WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		View bubble = views(windows).get(views(windows).size() - 1);
		assertTrue(bubble instanceof FloatWindowSmallView);
		tap(bubble);

		View panel = views(windows).get(views(windows).size() - 1);
		assertTrue(panel instanceof FloatWindowBigView);
		assertTrue(AppTestSupport.texts(panel).containsAll(List.of("Forum", "My account", "Password")));
		// The panel learns the signed-in session from the account store before its entries open screens.
		AppTestSupport.waitFor("the session", () -> "50010006".equals(((FloatWindowBigView) panel).uid));
		panel.findViewById(R.id.uac_gameassist_info_ly).performClick();

		GameAssistContentActivity account = AppTestSupport.follow(game, GameAssistContentActivity.class);
		View screen = account.getWindow().getDecorView();
		AppTestSupport.waitFor("the account info", () -> AppTestSupport.texts(screen).contains("Account: GamePlayer"));
		assertTrue(StubServers.account().requests.stream().anyMatch(r -> r.contains("getUserInfo")));
		assertTrue(views(windows).contains(bubble));

		// The panel's password entry: a wrong old password is refused; the right one changes it for the next sign-in.
		GameAssistContentActivity change = open(game, bubble, "50010006", R.id.uac_gameassist_changepwd_ly);
		EditText oldPwd = change.findViewById(R.id.uac_gameassist_content_ly1_et);
		AppTestSupport.waitFor("the form", () -> oldPwd.getVisibility() == View.VISIBLE);
		// Typed text draws dark on the light field; "Forgot?" opens the phone check, its texts no keys.
		assertTrue(Color.luminance(oldPwd.getCurrentTextColor()) < 0.5f && Color.luminance(oldPwd.getCurrentHintTextColor()) < 0.5f);
		change.findViewById(R.id.uac_gameassist_content_ly1_tv_right).performClick();
		AppTestSupport.waitFor("the phone check", () -> AppTestSupport.texts(change.getWindow().getDecorView())
				.containsAll(List.of("Check your phone", "Get code")));
		assertEquals("Enter your phone number", oldPwd.getHint().toString());
		change.findViewById(R.id.uac_gameassist_content_ly4_no_bn).performClick();
		AppTestSupport.waitFor("the form again", () -> change.findViewById(R.id.uac_gameassist_content_ly2_et).isShown());
		oldPwd.setText("wrong2026");
		((EditText) change.findViewById(R.id.uac_gameassist_content_ly2_et)).setText("game2027");
		change.findViewById(R.id.uac_gameassist_content_ly4_yes_bn).performClick();
		AppTestSupport.waitFor("the refusal", () -> change.getString(R.string.umgr_rcode_password_error)
				.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		oldPwd.setText("play2026");
		change.findViewById(R.id.uac_gameassist_content_ly4_yes_bn).performClick();
		AppTestSupport.waitFor("the change", change::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(signIn(app, "game2027")).getResultCode());

		// "Forgot?": the code texted to the account's phone, counted down, resets the password; a malformed or wrong code doesn't.
		GameAssistContentActivity forgot = open(game, bubble, "50010006", R.id.uac_gameassist_changepwd_ly);
		forgot.findViewById(R.id.uac_gameassist_content_ly1_tv_right).performClick();
		AppTestSupport.waitFor("the phone check", () -> forgot.findViewById(R.id.uac_gameassist_content_ly3_bn).isShown());
		((EditText) forgot.findViewById(R.id.uac_gameassist_content_ly1_et)).setText("13800000006");
		android.widget.Button getCode = forgot.findViewById(R.id.uac_gameassist_content_ly3_bn);
		getCode.performClick();
		AppTestSupport.waitFor("the countdown", () -> getCode.getText().toString().startsWith("Resend in"));
		String code = StubServers.account().codes.get("13800000006");
		reset(forgot, "12", "The code is wrong: enter the 4 to 8 digits last texted to you");
		reset(forgot, code.equals("123456") ? "654321" : "123456", "The code is wrong: enter the 4 to 8 digits last texted to you");
		reset(forgot, code, "Password reset");
		assertTrue(forgot.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(signIn(app, "reset2028")).getResultCode());
	}

	@Test
	public void aQuickAccountBindsAPhoneWithItsCodeOnceAndLogsInByIt() {
		Application app = (Application) AppTestSupport.app();
		// Another game than the other tests': the SDK keeps each game's assist window in a static.
		Zalrelor host = Zalrelor.createInstance(app, "5000124", "GAME_SECRET");
		OtherLoginActivity login = Robolectric.buildActivity(OtherLoginActivity.class, new Intent(app, OtherLoginActivity.class)
				.putExtra("style", 103).putExtra("appId", "5000124")).setup().get();
		login.findViewById(R.id.btn_login_lightly).performClick();
		AppTestSupport.waitFor("the quick account", login::isFinishing);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		host.getGameAssistApi(game);
		List<View> shown = views((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
		GameAssistContentActivity bind = open(game, shown.get(shown.size() - 1), SettingsPersistence.get(app).getLoginInfo().getUid(),
				R.id.uac_gameassist_info_ly);
		AppTestSupport.waitFor("the bind screen", () -> bind.findViewById(R.id.uac_gameassist_content_ly3_bn).isShown());
		EditText first = bind.findViewById(R.id.uac_gameassist_content_ly1_et);
		first.setText("13900000001");
		bind.findViewById(R.id.uac_gameassist_content_ly3_bn).performClick();
		AppTestSupport.waitFor("the code", () -> StubServers.account().codes.containsKey("13900000001"));
		((EditText) bind.findViewById(R.id.uac_gameassist_content_ly3_et)).setText(StubServers.account().codes.get("13900000001"));
		bind.findViewById(R.id.uac_gameassist_content_ly4_yes_bn).performClick();
		AppTestSupport.waitFor("the password step", () -> !bind.findViewById(R.id.uac_gameassist_content_ly3_et).isShown());
		first.setText("bind2026");
		bind.findViewById(R.id.uac_gameassist_content_ly4_yes_bn).performClick();
		AppTestSupport.waitFor("the login by phone", bind::isFinishing);
		assertEquals(1, StubServers.account().requests.stream().filter(r -> r.contains("13900000001</UserName>")).count());
	}

	@Test
	public void theSettingsAccountRowOfALoggedInUserOpensTheAccountPage() throws IOException {
		Application app = (Application) AppTestSupport.app();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PersonalFragment me = SignInTest.meTab(main);
		SignInTest.signIn(app, me, "nightwriter", "writer77");
		AppTestSupport.waitFor("the profile", () -> AppTestSupport.texts(me.getView()).contains("NightWriter"));
		me.getView().findViewById(R.id.list_setting_container).performClick();
		UserSet settings = AppTestSupport.follow(main, UserSet.class);
		AppTestSupport.waitFor("the Account row", () -> settings.findViewById(R.id.usermark_layout).isShown());
		settings.findViewById(R.id.usermark_layout).performClick();
		Intent[] next = new Intent[1];
		AppTestSupport.waitFor("the account page", () -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
		AssistActivity page = Robolectric.buildActivity(AssistActivity.class, next[0]).setup().get();
		String url = Shadows.shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("logged in as NightWriter"));
		}
	}

	@Test
	public void aLoginNameThatIsNoAccountShowsItsPromptAndTheAccountScreenNeedsASession() {
		Application app = (Application) AppTestSupport.app();
		Zalrelor.createInstance(app, "5000123", "GAME_SECRET");
		OtherLoginActivity login = Robolectric.buildActivity(OtherLoginActivity.class,
				new Intent(app, OtherLoginActivity.class).putExtra("appId", "5000123")).setup().get();
		((EditText) login.findViewById(R.id.tv_username)).setText("not an account");
		login.findViewById(R.id.btn_login).performClick();
		AppTestSupport.waitFor("the prompt", () -> login.getString(R.string.umgr_error_illigel_username)
				.equals(((android.widget.TextView) login.findViewById(R.id.tv_error_prompt)).getText().toString()));

		GameAssistContentActivity account = Robolectric.buildActivity(GameAssistContentActivity.class,
				new Intent(app, GameAssistContentActivity.class).putExtra("ACTIVITY_TYPE", 0)).setup().get();
		assertTrue(account.isFinishing());
		assertEquals(login.getString(R.string.umgr_rcode_user_unlogined), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** player@mail.example signs in with the password on the third-party login screen, which then closes. */
	private static OtherLoginActivity signIn(Application app, String password) {
		OtherLoginActivity login = Robolectric.buildActivity(OtherLoginActivity.class,
				new Intent(app, OtherLoginActivity.class).putExtra("appId", "5000123")).setup().get();
		((EditText) login.findViewById(R.id.tv_username)).setText("player@mail.example");
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		AppTestSupport.waitFor("the sign-in", login::isFinishing);
		return login;
	}

	/** The game-assist panel's entry, opened from the bubble once the panel has the session of account uid. */
	private static GameAssistContentActivity open(Activity game, View bubble, String uid, int entry) {
		tap(bubble);
		List<View> shown = views((WindowManager) game.getApplication().getSystemService(Context.WINDOW_SERVICE));
		View panel = shown.get(shown.size() - 1);
		AppTestSupport.waitFor("the session", () -> uid.equals(((FloatWindowBigView) panel).uid));
		panel.findViewById(entry).performClick();
		return AppTestSupport.follow(game, GameAssistContentActivity.class);
	}

	/** On "Forgot?"'s phone check: the phone and the code, then the new password reset2028; waits for the toast and goes back on a refusal. */
	private static void reset(GameAssistContentActivity screen, String code, String toast) {
		EditText first = screen.findViewById(R.id.uac_gameassist_content_ly1_et);
		first.setText("13800000006");
		((EditText) screen.findViewById(R.id.uac_gameassist_content_ly3_et)).setText(code);
		screen.findViewById(R.id.uac_gameassist_content_ly4_yes_bn).performClick();
		AppTestSupport.waitFor("the new password", () -> !screen.findViewById(R.id.uac_gameassist_content_ly3_et).isShown());
		first.setText("reset2028");
		org.robolectric.shadows.ShadowToast.reset(); // each answer its own toast, though two read alike
		screen.findViewById(R.id.uac_gameassist_content_ly4_yes_bn).performClick();
		AppTestSupport.waitFor(toast, () -> toast.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		if (!screen.isFinishing()) {
			screen.findViewById(R.id.uac_gameassist_content_ly4_no_bn).performClick();
		}
	}

	private static List<View> views(WindowManager windows) {
		return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
