/*
 * Runs a four-step light sensor self-check. While the activity is resumed it listens to the light
 * sensor, and each reading advances levelResults in a fixed order. A reading of at least 40 passes
 * step 1, a later reading below 25 passes step 2, then at least 40 passes step 3 and below 25
 * passes step 4; each step updates its check box, status color and value text. Once step 4 passes,
 * message 1 is dropped and message 2 is posted after two seconds. A Timer started in onCreate runs
 * CountdownTask every second until onDestroy cancels it and clears the handler.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

import java.util.Timer;

public class SelfCheckOpticalSensingActivity extends TitleBarActivity implements SensorEventListener {
    private final int levelCount = 4;
    private CheckBox checkBoxLevel1 = null;
    private CheckBox checkBoxLevel2 = null;
    private CheckBox checkBoxLevel3 = null;
    private CheckBox checkBoxLevel4 = null;
    TextView textLevel1 = null;
    private TextView textLevel1Status = null;
    private TextView textLevel2Status = null;
    private TextView textLevel3Status = null;
    private TextView textLevel4Status = null;
    private TextView textLevel1Value = null;
    private TextView textLevel2Value = null;
    private TextView textLevel3Value = null;
    private TextView textLevel4Value = null;
    private Dialog hintDialog = null;
    /**
     * One flag per step, 0 or 1, set only by onSensorChanged and only in order, since each step
     * after the first needs the previous flag.
     */
    int[] levelResults = new int[4];
    /**
     * Created in onCreate and cancelled in onDestroy. Its task runs on the timer's own thread, not
     * the UI thread.
     */
    Timer timer = null;
    int thresholdSeconds = 30;
    private SensorManager sensorManager;
    /**
     * Last light reading. Events from other sensor types leave it unchanged, and the step checks
     * reuse the old value.
     */
    private float lightValue = 0.0f;
    /**
     * Set once step 4 has passed, so message 2 is posted only once.
     */
    private boolean allPassed = false;
    /**
     * Created in onCreate and nulled in onDestroy, so the sensor callback and onPause check it for
     * null.
     */
    OpticalSensingHandler handler = null;

    /**
     * Clears only the views: check boxes are unchecked, status text gets a color other than the
     * passed one, and values are blanked. levelResults and allPassed keep their values here.
     */
    final void resetViews() {
        this.checkBoxLevel1.setChecked(false);
        this.checkBoxLevel2.setChecked(false);
        this.checkBoxLevel3.setChecked(false);
        this.checkBoxLevel4.setChecked(false);
        this.textLevel1Status.setTextColor(-7829368);
        this.textLevel2Status.setTextColor(-7829368);
        this.textLevel3Status.setTextColor(-7829368);
        this.textLevel4Status.setTextColor(-7829368);
        this.textLevel1Value.setText("");
        this.textLevel2Value.setText("");
        this.textLevel3Value.setText("");
        this.textLevel4Value.setText("");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfcheck_optical_sensing_content);
        super.initTitleBar();
        this.titleBar.setTitleText(getResources().getString(R.string.selfcheck_title));
        initViews();
        for (int i = 0; i < 4; i++) {
            this.levelResults[i] = 0;
        }
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.handler = new OpticalSensingHandler(this);
        this.timer = new Timer();
        // The first run has no delay, and a run follows every 1000 ms after that.
        this.timer.schedule(new CountdownTask(this), 0L, 1000L);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first, so no countdown tick arrives during teardown.
        this.timer.cancel();
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(3);
            this.handler.removeMessages(2);
            // A null token removes every pending message and callback on this handler, whatever
            // its code.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration is undone while paused and redone in onResume. Only message 1 is removed
        // here, so messages 2 and 3 survive a pause.
        this.sensorManager.unregisterListener(this);
        if (this.handler != null) {
            this.handler.removeMessages(1);
        }
    }

    @Override
    protected void onResume() {
        // Sensor type 5 is the light sensor
        Sensor sensor = this.sensorManager.getDefaultSensor(5);
        // getDefaultSensor yields null on a device without a light sensor, and registration then
        // returns false, which leaves the value fields blank.
        boolean stat = this.sensorManager.registerListener(this, sensor, 1);
        if (!stat) {
            this.textLevel1Value.setText("");
            this.textLevel2Value.setText("");
            this.textLevel3Value.setText("");
            this.textLevel4Value.setText("");
        }
        super.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == 5) {
            this.lightValue = event.values[0];
            Log.d("SelfCheckOpticalSensingActivity", "mTestValue  is " + this.lightValue);
        }
        // Steps pass in order: bright, dark, bright, dark
        if (this.lightValue >= 40.0f) {
            // Trace with readings 50, 10, 60, 5. The 50 passes step 1. The 10 is below 25 with
            // step 1 set, so step 2 passes. The 60 finds step 2 set and passes step 3. The 5 finds
            // step 3 set and passes step 4. Readings from 25 up to 40 change nothing.
            if (this.levelResults[0] == 0) {
                this.levelResults[0] = 1;
                this.checkBoxLevel1.setChecked(true);
                this.textLevel1Status.setTextColor(-16777216);
                this.textLevel1Value.setText(String.valueOf(this.lightValue));
            }
            // Steps 2 to 4 are not guarded against repeats, so after they pass, later matching
            // readings rewrite their value text with the newest reading.
            if (this.levelResults[1] == 1) {
                this.levelResults[2] = 1;
                this.checkBoxLevel3.setChecked(true);
                this.textLevel3Status.setTextColor(-16777216);
                this.textLevel3Value.setText(String.valueOf(this.lightValue));
            }
        }
        if (this.lightValue < 25.0f) {
            if (this.levelResults[0] == 1) {
                this.levelResults[1] = 1;
                this.checkBoxLevel2.setChecked(true);
                this.textLevel2Status.setTextColor(-16777216);
                this.textLevel2Value.setText(String.valueOf(this.lightValue));
            }
            if (this.levelResults[2] == 1) {
                this.levelResults[3] = 1;
                this.checkBoxLevel4.setChecked(true);
                this.textLevel4Status.setTextColor(-16777216);
                this.textLevel4Value.setText(String.valueOf(this.lightValue));
            }
        }
        // The null check skips this after onDestroy, and allPassed stops it from running twice.
        if (this.levelResults[3] == 1 && !this.allPassed && this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(2, 2000L);
            this.allPassed = true;
        }
    }

    @SuppressLint({"NewApi"})
    final void showFailDialog(Context context) {
        // Failure dialog with the not-done image. Its reset and exit buttons get listeners given
        // this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setTitle(R.string.selfcheck_result_failed);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.selfcheck_common_dialog, null);
        ((ImageView) dialogView.findViewById(R.id.selfcheck_img)).setImageResource(R.drawable.selfcheck_nodone);
        ((TextView) dialogView.findViewById(R.id.selfcheck_msg)).setText(R.string.optical_sensing_failed_message);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.selfcheck_reset, new OpticalResetListener(this));
        builder.setNegativeButton(R.string.selfcheck_exit, new OpticalDialogCloseListener(this));
        this.hintDialog = builder.create();
        this.hintDialog.setCanceledOnTouchOutside(true);
        this.hintDialog.show();
    }

    @SuppressLint({"NewApi"})
    final void showHintDialog(Context context) {
        // The success dialog offers only an exit button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setTitle(R.string.optical_sensing_confirm);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.selfcheck_common_dialog, null);
        ((ImageView) dialogView.findViewById(R.id.selfcheck_img)).setImageResource(R.drawable.selfcheck_done);
        ((TextView) dialogView.findViewById(R.id.selfcheck_msg)).setText(R.string.optical_sensing_confirm_message);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.selfcheck_exit, new OpticalExitListener(this));
        this.hintDialog = builder.create();
        this.hintDialog.setCanceledOnTouchOutside(true);
        this.hintDialog.show();
    }

    private void initViews() {
        // Only views are looked up here; no listeners are attached.
        this.checkBoxLevel1 = (CheckBox) findViewById(R.id.functiontest_test1_checkbox);
        this.checkBoxLevel2 = (CheckBox) findViewById(R.id.functiontest_test2_checkbox);
        this.checkBoxLevel3 = (CheckBox) findViewById(R.id.functiontest_test3_checkbox);
        this.checkBoxLevel4 = (CheckBox) findViewById(R.id.functiontest_test4_checkbox);
        this.textLevel1 = (TextView) findViewById(R.id.test1_name);
        this.textLevel1Status = (TextView) findViewById(R.id.test1_status);
        this.textLevel2Status = (TextView) findViewById(R.id.test2_status);
        this.textLevel3Status = (TextView) findViewById(R.id.test3_status);
        this.textLevel4Status = (TextView) findViewById(R.id.test4_status);
        this.textLevel1Value = (TextView) findViewById(R.id.test1_value);
        this.textLevel2Value = (TextView) findViewById(R.id.test2_value);
        this.textLevel3Value = (TextView) findViewById(R.id.test3_value);
        this.textLevel4Value = (TextView) findViewById(R.id.test4_value);
    }
}
