/*
 * Runs a screen backlight self-check that writes the system brightness setting and this window's
 * brightness together. onCreate saves the current level and mode, switches to mode 0 if needed,
 * sets level 102 with the first row checked and posts message 10 after two seconds. The handler
 * receives messages 10 to 13, and the step methods set levels 102, 255 and 20 and check the
 * matching rows. onDestroy writes the saved values back and clears the handler. Setting writes
 * that throw are printed and ignored.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

public class SelfCheckScreenLightActivity extends TitleBarActivity {
    private CheckBox checkBoxAuto1 = null;
    private CheckBox checkBoxAuto2 = null;
    private CheckBox checkBoxAuto3 = null;
    private CheckBox checkBoxAuto4 = null;
    private CheckBox checkBoxAuto5 = null;
    private TextView textAuto1 = null;
    private TextView textAuto2 = null;
    private TextView textAuto3 = null;
    private TextView textAuto4 = null;
    private TextView textAuto5 = null;
    private Dialog hintDialog = null;
    /**
     * Level read at start and restored in onDestroy; it is 255 if it could not be read.
     */
    private int savedBrightness = 0;
    /**
     * Mode read at start; it is 0 if unreadable, and only a nonzero value causes the switch to
     * mode 0.
     */
    private int savedBrightnessMode = 0;
    /**
     * Set by runAutoStep and cleared by resetViews.
     */
    boolean allPassed = false;
    private ScreenLightHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfcheck_screen_light_content);
        super.initTitleBar();
        this.titleBar.setTitleText(getResources().getString(R.string.selfcheck_title));
        // The handler must exist before saveSettingsAndStart, which posts message 10 on it.
        this.handler = new ScreenLightHandler(this);
        initViews();
        saveSettingsAndStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy and puts back the saved brightness level and mode.
        restoreSettings();
        if (this.handler != null) {
            this.handler.removeMessages(10);
            this.handler.removeMessages(11);
            this.handler.removeMessages(12);
            this.handler.removeMessages(13);
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @TargetApi(11)
    void showHintDialog(Context context) {
        // Confirmation dialog with the done image. Its positive and negative buttons get listeners
        // given this activity, and a tap outside cancels it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setTitle(R.string.screen_light_confirm);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.selfcheck_common_dialog, null);
        ((ImageView) dialogView.findViewById(R.id.selfcheck_img)).setImageResource(R.drawable.selfcheck_done);
        ((TextView) dialogView.findViewById(R.id.selfcheck_msg)).setText(R.string.screen_light_confirm_message);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.selfcheck_reset, new ScreenLightContinueListener(this));
        builder.setNegativeButton(R.string.selfcheck_exit, new ScreenLightExitListener(this));
        this.hintDialog = builder.create();
        this.hintDialog.setCanceledOnTouchOutside(true);
        this.hintDialog.show();
    }

    /**
     * Lowest step: level 20 maps to a window brightness of 20/255, about 0.078. It then checks the
     * third row and marks the test as passed.
     */
    final void runAutoStep() {
        setBrightness(20);
        applyWindowBrightness(20);
        this.checkBoxAuto3.setChecked(true);
        this.textAuto3.setTextColor(-16777216);
        this.allPassed = true;
    }

    final void restoreSettings() {
        // The level is written before the mode, so a saved automatic mode is switched back on
        // last.
        setBrightness(this.savedBrightness);
        applyWindowBrightness(this.savedBrightness);
        setBrightnessMode(this.savedBrightnessMode);
    }

    /**
     * Returns every row to the unchecked color, clears allPassed and restarts from level 102 with
     * message 10 after two seconds. The saved values are not re-read, so onDestroy still restores
     * the ones captured in onCreate.
     */
    final void resetViews() {
        this.checkBoxAuto1.setChecked(false);
        this.textAuto1.setTextColor(-5592406);
        this.checkBoxAuto2.setChecked(false);
        this.textAuto2.setTextColor(-5592406);
        this.checkBoxAuto3.setChecked(false);
        this.textAuto3.setTextColor(-5592406);
        this.checkBoxAuto4.setChecked(false);
        this.textAuto4.setTextColor(-5592406);
        this.checkBoxAuto5.setChecked(false);
        this.textAuto5.setTextColor(-5592406);
        this.allPassed = false;
        setAutoStep(true);
        this.handler.sendEmptyMessageDelayed(10, 2000L);
    }

    // Maps a 0..255 brightness value onto the window's 0..1 brightness
    private void applyWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams attributesParams = window.getAttributes();
        // Float division, so 102 gives 0.4 and 255 gives 1.0.
        attributesParams.screenBrightness = brightness / 255.0f;
        window.setAttributes(attributesParams);
    }

    private int readBrightness() {
        int brightness = 255;
        try {
            // Any failure, including a missing setting, leaves the default of 255.
            brightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
        } catch (Exception e) {
        }
        return brightness;
    }

    private int readBrightnessMode() {
        int mode = 0;
        try {
            // Falls back to 0 on any failure.
            mode = Settings.System.getInt(getContentResolver(), "screen_brightness_mode");
        } catch (Exception e) {
        }
        return mode;
    }

    private void setBrightness(int brightness) {
        try {
            // Exceptions are printed and ignored. Every caller applies the window brightness
            // afterwards anyway.
            Settings.System.putInt(getContentResolver(), "screen_brightness", brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBrightnessMode(int mode) {
        try {
            Settings.System.putInt(getContentResolver(), "screen_brightness_mode", mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveSettingsAndStart() {
        this.savedBrightnessMode = readBrightnessMode();
        this.savedBrightness = readBrightness();
        Log.e("SelfCheckBacklitActivity", "BRIGHTNESS_MODE: " + this.savedBrightnessMode + "; BRIGHTNESS_CURRENT: " + this.savedBrightness);
        // If the mode is already 0, the test starts directly; otherwise the mode is switched first
        // and the same start follows.
        if (this.savedBrightnessMode == 0) {
            setAutoStep(true);
            this.handler.sendEmptyMessageDelayed(10, 2000L);
            return;
        }
        // Switch to manual brightness mode before testing
        setBrightnessMode(0);
        setAutoStep(true);
        this.handler.sendEmptyMessageDelayed(10, 2000L);
    }

    void setAutoStep(boolean isAuto) {
        // Both variants set level 102, a window brightness of 0.4. The flag only picks the row:
        // true checks the first and false the fifth.
        setBrightness(102);
        applyWindowBrightness(102);
        if (isAuto) {
            this.checkBoxAuto1.setChecked(true);
            this.textAuto1.setTextColor(-16777216);
        } else {
            this.checkBoxAuto5.setChecked(true);
            this.textAuto5.setTextColor(-16777216);
        }
    }

    void setManualStep(boolean isMax) {
        // Both variants set the full level 255; true checks the second row and false the fourth.
        setBrightness(255);
        applyWindowBrightness(255);
        if (isMax) {
            this.checkBoxAuto2.setChecked(true);
            this.textAuto2.setTextColor(-16777216);
        } else {
            this.checkBoxAuto4.setChecked(true);
            this.textAuto4.setTextColor(-16777216);
        }
    }

    private void initViews() {
        // Field numbers differ from the ID names: row 2 is manual_max, row 3 auto_2, row 4
        // manual_min and row 5 auto_3.
        this.checkBoxAuto1 = (CheckBox) findViewById(R.id.auto_1_checkbox);
        this.checkBoxAuto2 = (CheckBox) findViewById(R.id.manual_max_checkbox);
        this.checkBoxAuto3 = (CheckBox) findViewById(R.id.auto_2_checkbox);
        this.checkBoxAuto4 = (CheckBox) findViewById(R.id.manual_min_checkbox);
        this.checkBoxAuto5 = (CheckBox) findViewById(R.id.auto_3_checkbox);
        this.textAuto1 = (TextView) findViewById(R.id.name_auto_1);
        this.textAuto2 = (TextView) findViewById(R.id.name_max_1);
        this.textAuto3 = (TextView) findViewById(R.id.name_auto_2);
        this.textAuto4 = (TextView) findViewById(R.id.name_min);
        this.textAuto5 = (TextView) findViewById(R.id.name_auto_3);
    }
}
