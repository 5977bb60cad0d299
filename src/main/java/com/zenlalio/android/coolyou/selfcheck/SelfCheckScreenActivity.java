/*
 * Shows a full-screen display test whose content is a PointerTrailView built with this activity.
 * onCreate changes the window feature and flags, sets this window to full brightness, creates the
 * handler and opens a hint dialog at once. The back key is swallowed, and onResume and onDestroy
 * drop pending messages 1 and 2. Separate hint, fail and pass dialogs offer next or exit, reset or
 * exit, and OK, and each button's listener is given this activity.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

public class SelfCheckScreenActivity extends BaseActivity {
    /**
     * These three pixel margins come from 20, 40 and 10 dp respectively and are computed in the
     * constructor.
     */
    final int marginMedium;
    final int marginLarge;
    final int marginSmall;
    Dialog dialog = null;
    /**
     * Starts at 1 and is not changed in this class.
     */
    int stage = 1;
    ScreenTestHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView; Android rejects a later
        // request with an exception.
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(new PointerTrailView(this, this));
        this.handler = new ScreenTestHandler(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 1.0 is the maximum window brightness. It affects only this window, not the system
        // setting.
        lp.screenBrightness = 1.0f;
        getWindow().setAttributes(lp);
        showHintDialog(this);
    }

    public SelfCheckScreenActivity() {
        // Uses the application context because the activity has no base context attached while its
        // constructor runs.
        this.marginSmall = CoolYouUtils.dpToPx(AppState.getApplicationContext(), 10.0f);
        this.marginLarge = CoolYouUtils.dpToPx(AppState.getApplicationContext(), 40.0f);
        this.marginMedium = CoolYouUtils.dpToPx(AppState.getApplicationContext(), 20.0f);
    }

    @Override
    protected void onDestroy() {
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while the screen test runs
        if (4 == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        if (this.handler != null) {
            // Pending messages 1 and 2 are dropped on every resume, before super.onResume.
            this.handler.removeMessages(1);
            this.handler.removeMessages(2);
        }
        super.onResume();
    }

    @SuppressLint({"NewApi"})
    private void showHintDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setTitle(R.string.selfcheck_item_screen);
        LayoutInflater inflater = LayoutInflater.from(context);
        // In the hint the image is set to GONE, so the dialog shows text only and reserves no
        // space for it.
        View dialogView = inflater.inflate(R.layout.selfcheck_common_dialog, null);
        ((ImageView) dialogView.findViewById(R.id.selfcheck_img)).setVisibility(View.GONE);
        ((TextView) dialogView.findViewById(R.id.selfcheck_msg)).setText(R.string.screen_hint_contents);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.self_next, new ScreenDismissListener(this));
        builder.setNegativeButton(R.string.selfcheck_exit, new ScreenCloseListener(this));
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
    }

    @SuppressLint({"NewApi"})
    final void showFailDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setTitle(R.string.selfcheck_item_screen);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.selfcheck_common_dialog, null);
        ((ImageView) dialogView.findViewById(R.id.selfcheck_img)).setImageResource(R.drawable.selfcheck_nodone);
        ((TextView) dialogView.findViewById(R.id.selfcheck_msg)).setText(R.string.screen_failure_contents);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.selfcheck_reset, new ScreenRetestListener(this));
        builder.setNegativeButton(R.string.selfcheck_exit, new ScreenDialogExitListener(this));
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
    }

    @SuppressLint({"NewApi"})
    final void showPassDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        builder.setTitle(R.string.selfcheck_item_screen);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.selfcheck_common_dialog, null);
        ((ImageView) dialogView.findViewById(R.id.selfcheck_img)).setImageResource(R.drawable.selfcheck_done);
        ((TextView) dialogView.findViewById(R.id.selfcheck_msg)).setText(R.string.screen_success_contents);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.selfcheck_ok, new ScreenExitListener(this));
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
    }
}
