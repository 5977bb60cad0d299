/*
 * Drives a six-step vibration motor self-check screen. Six text rows share one click listener,
 * each step's result is kept in stepResults, and checkAllPassed adds them up. When the sum reaches
 * six, it sets allPassed and posts message 22 to the handler after 3200 ms. vibrateAt first tries
 * two vendor methods, found by reflection on the system vibrator, and otherwise falls back to the
 * standard Vibrator call. A wake lock is held from onResume to onPause; pausing also cancels
 * vibration and messages 1 and 2, and onDestroy additionally drops message 22 and clears the
 * handler.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SelfCheckMotorActivity extends TitleBarActivity {
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    Vibrator vibrator = null;
    CheckBox checkBoxStep1 = null;
    CheckBox checkBoxStep2 = null;
    CheckBox checkBoxStep3 = null;
    CheckBox checkBoxStep4 = null;
    CheckBox checkBoxStep5 = null;
    CheckBox checkBoxStep6 = null;
    TextView textStep1 = null;
    TextView textStep2 = null;
    TextView textStep3 = null;
    TextView textStep4 = null;
    TextView textStep5 = null;
    TextView textStep6 = null;
    private Dialog hintDialog = null;
    private final int itemCount = 6;
    /**
     * One entry per step. checkAllPassed treats the steps as complete only when the six entries
     * add up to exactly 6, for example all six set to 1.
     */
    int[] stepResults = new int[6];
    /**
     * Checked and set by checkAllPassed, so that message 22 is not posted again while this stays
     * true.
     */
    boolean allPassed = false;
    /**
     * A single listener instance, given this activity, handles clicks on all six step text rows.
     */
    private View.OnClickListener clickListener = new MotorButtonClickListener(this);
    /**
     * Handler given this activity. onDestroy sets it to null, which is why cancelPendingMessages
     * and onPause check it for null first.
     */
    @SuppressLint({"HandlerLeak"})
    Handler handler = new MotorTestHandler(this);

    /**
     * Does nothing once allPassed is true. Example: entries 1,1,1,1,1,0 sum to 5 and nothing
     * happens; once the last entry becomes 1 the sum is 6, allPassed turns true and message 22 is
     * queued for 3.2 seconds later.
     */
    final void checkAllPassed() {
        int count = 0;
        if (!this.allPassed) {
            int passCount = 0;
            while (count < 6) {
                passCount += this.stepResults[count];
                count++;
            }
            if (6 == passCount) {
                this.allPassed = true;
                this.handler.sendEmptyMessageDelayed(22, 3200L);
            }
        }
    }

    /**
     * Removes only messages 1 and 2, so a message 22 already queued by checkAllPassed stays
     * pending.
     */
    final void cancelPendingMessages() {
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
        }
    }

    /**
     * steps is passed on as the vendor vibration level, and interval is the duration in
     * milliseconds for both the vendor call and the fallback.
     */
    final void vibrateAt(int steps, long interval) {
        // The level call's return value is ignored, so a vibrator without the level method still
        // vibrates.
        setVibrateLevel(steps);
        boolean status = vibrateDuration(interval);
        // Fall back to the standard vibrator when the vendor call is unavailable
        if (!status) {
            this.vibrator.vibrate(interval);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls look up the step rows
        // in it.
        setContentView(R.layout.selfcheck_motor_content);
        super.initTitleBar();
        this.titleBar.setTitleText(getResources().getString(R.string.selfcheck_title));
        initViews();
        for (int i = 0; i < 6; i++) {
            this.stepResults[i] = 0;
        }
        // This vibrator is the one used by the fallback in vibrateAt and cancelled in onPause; the
        // reflective helpers fetch their own.
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Bright screen wake lock that also turns the screen on when acquired
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "SelfCheckMotorActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
            // Unlike onPause and cancelPendingMessages, teardown also drops the delayed message
            // 22. The handler is then nulled so the later null checks skip it.
            this.handler.removeMessages(22);
            this.handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired on every resume and released on every pause, which keeps the two calls
        // balanced.
        this.wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.wakeLock.release();
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
        }
    }

    @SuppressLint({"NewApi"})
    void showHintDialog(Context context) {
        // Confirmation dialog with the done image. Its reset and exit buttons use listeners given
        // this activity, and a tap outside cancels it without either button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setTitle(R.string.motor_confirm);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.selfcheck_common_dialog, null);
        ((ImageView) dialogView.findViewById(R.id.selfcheck_img)).setImageResource(R.drawable.selfcheck_done);
        ((TextView) dialogView.findViewById(R.id.selfcheck_msg)).setText(R.string.motor_confirm_message);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.selfcheck_reset, new MotorResetListener(this));
        builder.setNegativeButton(R.string.selfcheck_exit, new MotorExitListener(this));
        this.hintDialog = builder.create();
        this.hintDialog.setCanceledOnTouchOutside(true);
        this.hintDialog.show();
    }

    private void initViews() {
        this.checkBoxStep1 = (CheckBox) findViewById(R.id.motor_step1_checkbox);
        this.checkBoxStep2 = (CheckBox) findViewById(R.id.motor_step2_checkbox);
        this.checkBoxStep3 = (CheckBox) findViewById(R.id.motor_step3_checkbox);
        this.checkBoxStep4 = (CheckBox) findViewById(R.id.motor_step4_checkbox);
        this.checkBoxStep5 = (CheckBox) findViewById(R.id.motor_step5_checkbox);
        this.checkBoxStep6 = (CheckBox) findViewById(R.id.motor_step6_checkbox);
        this.textStep1 = (TextView) findViewById(R.id.motor_step1_text);
        this.textStep2 = (TextView) findViewById(R.id.motor_step2_text);
        this.textStep3 = (TextView) findViewById(R.id.motor_step3_text);
        this.textStep4 = (TextView) findViewById(R.id.motor_step4_text);
        this.textStep5 = (TextView) findViewById(R.id.motor_step5_text);
        this.textStep6 = (TextView) findViewById(R.id.motor_step6_text);
        // Only the six text rows get the shared listener; the check boxes are only looked up.
        this.textStep1.setOnClickListener(this.clickListener);
        this.textStep2.setOnClickListener(this.clickListener);
        this.textStep3.setOnClickListener(this.clickListener);
        this.textStep4.setOnClickListener(this.clickListener);
        this.textStep5.setOnClickListener(this.clickListener);
        this.textStep6.setOnClickListener(this.clickListener);
    }

    // Sets the vibration level through a vendor-specific Vibrator method, if present
    public boolean setVibrateLevel(int level) {
        // Looks up a public one-int method named cpVibratorSetLevel on the runtime class of the
        // system vibrator and returns that method's Boolean result. It returns false when the
        // vibrator is null, the method is absent or one of the caught reflection errors occurs,
        // and it prints those errors instead of rethrowing them.
        boolean ret = false;
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Method setStrength = null;
        try {
            if (vibrator != null) {
                // On a vibrator without this method, getMethod throws NoSuchMethodException, which
                // is caught below, so the result stays false.
                setStrength = vibrator.getClass().getMethod("cpVibratorSetLevel", Integer.TYPE);
                Log.i("SelfCheckMotorActivity", "cpVibratorSetLevel = " + level);
            }
            if (setStrength != null) {
                ret = ((Boolean) setStrength.invoke(vibrator, Integer.valueOf(level))).booleanValue();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
        }
        return ret;
    }

    // Vibrates through a vendor-specific Vibrator method, if present
    public boolean vibrateDuration(long milliseconds) {
        // Needs both the public YLTEST field and the two-argument setYLVibrate method. The field's
        // int value is read from the vibrator and passed as the first argument, with the duration
        // second. Returns true as soon as invoke returns, and false on any caught reflection
        // error.
        boolean ret = false;
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Field vibrationType = null;
        Method vibrate = null;
        try {
            if (vibrator != null) {
                // A missing field throws NoSuchFieldException before the method lookup, which
                // leaves the result false.
                vibrationType = vibrator.getClass().getField("YLTEST");
                vibrate = vibrator.getClass().getMethod("setYLVibrate", Integer.TYPE, Long.TYPE);
                Log.i("SelfCheckMotorActivity", "call  setYLVibrate = " + milliseconds);
            }
            if (vibrationType != null && vibrate != null) {
                // For vibrateDuration(500) this calls setYLVibrate with the value of YLTEST and
                // 500L.
                vibrate.invoke(vibrator, Integer.valueOf(((Integer) vibrationType.get(vibrator)).intValue()), Long.valueOf(milliseconds));
                ret = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        } catch (NoSuchMethodException e3) {
            e3.printStackTrace();
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
        }
        return ret;
    }
}
