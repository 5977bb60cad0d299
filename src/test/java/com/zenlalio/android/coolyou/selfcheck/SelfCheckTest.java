package com.zenlalio.android.coolyou.selfcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppTestSupport;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.personal.UserSet;
import com.zenlalio.android.coolyou.service.ServiceAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J32: the phone self-check, opened from the service hub, and two of its twelve checks. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckTest {

	private static final Class<?>[] CHECKS = {SelfCheckScreenActivity.class, SelfCheckScreenLightActivity.class,
			SelfCheckKeyPressActivity.class, SelfCheckHeadPhonesActivity.class, SelfCheckVoiceActivity.class,
			SelfCheckMotorActivity.class, SelfCheckBluetoothActivity.class, SelfCheckWifiActivity.class,
			SelfCheckEnergyActivity.class, SelfCheckDistanceSensingActivity.class, SelfCheckGravitySensorActivity.class,
			SelfCheckOpticalSensingActivity.class};

	private static PhoneSelfcheckActivity openSelfCheck() {
		AppTestSupport.app();
		UserSet settings = Robolectric.buildActivity(UserSet.class).setup().get();
		settings.findViewById(R.id.feedback_layout).performClick();
		ServiceAcitivity hub = AppTestSupport.follow(settings, ServiceAcitivity.class);
		hub.findViewById(R.id.service_hardware_detect_button).performClick();
		return AppTestSupport.follow(hub, PhoneSelfcheckActivity.class);
	}

	/** Taps the icon of the grid's cell at position and builds the check screen it starts. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(PhoneSelfcheckActivity grid, int position) {
		GridView cells = (GridView) grid.findViewById(R.id.grid_view);
		cells.getAdapter().getView(position, null, cells).findViewById(R.id.itemIcon).performClick();
		return AppTestSupport.follow(grid, (Class<T>) CHECKS[position]);
	}

	@Test
	public void theHubOpensTwelveChecksThatEachStart() {
		PhoneSelfcheckActivity grid = openSelfCheck();
		GridView cells = (GridView) grid.findViewById(R.id.grid_view);
		assertEquals(12, cells.getAdapter().getCount());
		String[] titles = grid.getResources().getStringArray(R.array.parameter_array);
		for (int i = 0; i < CHECKS.length; i++) {
			assertTrue(AppTestSupport.texts(cells.getAdapter().getView(i, null, cells)).contains(titles[i]));
			cells.getAdapter().getView(i, null, cells).findViewById(R.id.itemIcon).performClick();
			Intent started = shadowOf(grid).getNextStartedActivity();
			ResolveInfo target = grid.getPackageManager().resolveActivity(started, 0);
			assertEquals(CHECKS[i].getName(), target.activityInfo.name);
			// Each screen opens: created, started and resumed. (Running them further needs the
			// device's sensors, radios and audio paths.)
			Activity check = Robolectric.buildActivity(CHECKS[i].asSubclass(Activity.class), started).setup().get();
			assertFalse(CHECKS[i].getSimpleName(), check.isFinishing());
		}
	}

	@Test
	public void theMotorCheckVibratesEachStepAndPassesAfterTheSixth() {
		SelfCheckMotorActivity motor = open(openSelfCheck(), 5);
		Vibrator vibrator = (Vibrator) motor.getSystemService(Context.VIBRATOR_SERVICE);
		int[] steps = {R.id.motor_step1_text, R.id.motor_step2_text, R.id.motor_step3_text, R.id.motor_step4_text,
				R.id.motor_step5_text, R.id.motor_step6_text};
		for (int i = 0; i < 5; i++) {
			motor.findViewById(steps[i]).performClick();
			assertTrue(shadowOf(vibrator).isVibrating());
		}
		assertEquals(null, ShadowDialog.getLatestDialog());
		motor.findViewById(steps[5]).performClick();
		assertTrue(((CheckBox) motor.findViewById(R.id.motor_step6_checkbox)).isChecked());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theBacklightCheckStepsThroughBrightnessThenAsks() throws Exception {
		PhoneSelfcheckActivity grid = openSelfCheck();
		Settings.System.putInt(grid.getContentResolver(), "screen_brightness", 102);
		SelfCheckScreenLightActivity light = open(grid, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		assertEquals(20, Settings.System.getInt(light.getContentResolver(), "screen_brightness"));
		assertEquals(null, ShadowDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Dialog asked = ShadowDialog.getLatestDialog();
		assertTrue(asked.isShowing());
	}

	private static Bitmap look(Drawable box) {
		Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		box.setBounds(0, 0, 32, 32);
		box.draw(new Canvas(picture));
		return picture;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theEnergyBoxIsABoxTickedWithTheChargerAndRowTwoReadsApart() {
		AppTestSupport.nativeGraphicsReady();
		SelfCheckEnergyActivity energy = open(openSelfCheck(), 8);
		CheckBox box = (CheckBox) energy.findViewById(R.id.charging_checkbox);
		Drawable open = box.getButtonDrawable().getCurrent();
		float density = energy.getResources().getDisplayMetrics().density;
		assertTrue(open.getIntrinsicWidth() >= 20 * density && open.getIntrinsicHeight() >= 20 * density);
		// The countdown's last tick: no charger came in time.
		energy.countdown = 1;
		new EnergyCountdownTask(energy).run();
		shadowOf(Looper.getMainLooper()).idle();
		Drawable none = box.getButtonDrawable().getCurrent();
		assertTrue(box.isChecked());
		assertFalse(look(none).sameAs(look(open)));
		energy.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2));
		shadowOf(Looper.getMainLooper()).idle();
		Drawable ticked = box.getButtonDrawable().getCurrent();
		assertTrue(box.isChecked());
		assertTrue(ticked.getIntrinsicWidth() >= 20 * density && ticked.getIntrinsicHeight() >= 20 * density);
		assertFalse(look(ticked).sameAs(look(open)));
		assertFalse(look(ticked).sameAs(look(none)));
		energy.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 3));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(look(box.getButtonDrawable().getCurrent()).sameAs(look(open)));
		// At full charge, the box of row 2 holds its words and the label beside it names its check.
		energy.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 5));
		shadowOf(Looper.getMainLooper()).idle();
		CheckBox level = (CheckBox) energy.findViewById(R.id.screen_check);
		TextView label = (TextView) energy.findViewById(R.id.screen_title);
		assertEquals("Fully charged", level.getText().toString());
		assertEquals("Charge level", label.getText().toString());
		assertEquals("Temperature", ((TextView) energy.findViewById(R.id.temperature_title)).getText().toString());
		assertEquals("Voltage", ((TextView) energy.findViewById(R.id.voltage_title)).getText().toString());
		assertTrue(label.getLeft() + label.getTotalPaddingLeft() - level.getRight() >= 4 * density);
	}
}
