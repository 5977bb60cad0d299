/*
 * Base authentication screen that shows a title bar and a modal progress dialog, and reports its
 * outcome twice: through setResult and through an ActivityResponse callback taken from the
 * launching intent. Progress requests travel as Messages through a THandler, which calls back into
 * onHandleMessage on the handler's thread. A subclass must call setHandler before using any
 * sendMessage or showProgress method. Each finishView variant sets the result, finishes, and then
 * maps the result code to a callback: 0 means cancel and anything else means success.
 */
package com.zalrelor.uac.android.api.comm;

import com.zenlalio.android.coolyou.R;
import android.accounts.AccountAuthenticatorActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;

import java.lang.ref.WeakReference;

public class OtherAuthHandlerActivity extends AccountAuthenticatorActivity {

    /**
     * Base for message codes; the progress codes below use multiple 0, so SHOW is 0 and HIDE is 1.
     */
    public final static int MSG_WHAT_OFFSET = 0x10;

    private final static int MSG_WHAT_PROGRESS_SHOW = MSG_WHAT_OFFSET * 0x0;

    private final static int MSG_WHAT_PROGRESS_HIDE = MSG_WHAT_OFFSET * 0x0 + 1;

    private final static String TAG = "HandlerActivity";
    private TextView tvTitle = null;
    private ImageView ivBack = null;
    private ImageView ivDivideLine = null;
    private RelativeLayout headerLayout = null;
    private ProgressDialog progressDialog = null;
    private THandler handler = null;

    /**
     * Creates the dialog only once and makes it non-cancelable, so the user cannot dismiss it with
     * Back; it stays hidden until a SHOW message arrives.
     */
    private void initProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.hide();
        }
    }

    /**
     * Reports to the caller's response: 0 delivers the result, 1 cancels,
     * any other code is reported as an error.
     */
    private void onResponse(int rcode, Intent intent) {
        // If the launching intent carries no "activityResponse" extra, nothing is reported.
        ActivityResponse response = (ActivityResponse) this.getIntent()
                .getParcelableExtra("activityResponse");

        if (response != null) {
            if (0 == rcode) {
                response.onResult(intent != null ? intent.getExtras() : null);
            } else if (1 == rcode) {
                response.onCancel();
            } else {
                // The error text is looked up through the key that StringResource maps to the
                // rcode.
                String msg = L10NString.getInstance().getString(
                        StringResource.getKeyByRcode(rcode));
                response.onError(rcode, msg);
            }
        }
    }

    /**
     * <p>
     * 退出View
     * </p>
     */
    protected void finishView(int resultCode) {
        LOG.i(TAG, "[resultCode:" + resultCode + "] finish view ...");

        // setResult must come before finish so that the caller receives it.
        setResult(resultCode);
        finish();

        // Result code 0 is reported as a cancel, and any other code as a success with null extras.
        if (0 == resultCode) {
            onResponse(1, null);
        } else {
            onResponse(0, null);
        }
    }

    /**
     * <p>
     * 退出View
     * </p>
     */
    protected void finishView(int resultCode, int rcode, Intent intent) {
        LOG.i(TAG, "[resultCode:" + resultCode + "][rcode:" + rcode + "]"
                + "[rdata:" + intent + "] finish view ...");

        // A blank intent is created when none is given, so the "rcode" extra is always attached to
        // the result.
        if (null == intent) {
            intent = new Intent();
        }
        intent.putExtra("rcode", rcode);
        setResult(resultCode, intent);
        finish();

        // finish only schedules teardown, so onResponse can still read getIntent here; code 0
        // cancels, and any other code delivers the intent's extras, including "rcode".
        if (0 == resultCode) {
            onResponse(1, intent);
        } else {
            onResponse(0, intent);
        }
    }

    /**
     * <p>
     * 退出View
     * </p>
     */
    protected void finishView(int resultCode, Intent intent) {
        LOG.i(TAG, "[resultCode:" + resultCode + "][rdata:" + intent + "]"
                + " finish view ...");

        setResult(resultCode, intent);
        finish();

        // Same mapping as above, but the caller's intent is passed as-is, so a null intent gives
        // onResult a null bundle.
        if (0 == resultCode) {
            onResponse(1, intent);
        } else {
            onResponse(0, intent);
        }
    }

    public THandler getHandler() {
        return handler;
    }

    /**
     * setContentView must already have inflated a layout containing these uac_title_* ids, or the
     * lookups return null.
     */
    protected void initTitle(String title) {
        CustomResourceMgmt resourceMgmt = CustomResourceMgmt.getInstance(this
                .getApplicationContext());

        headerLayout = (RelativeLayout) findViewById(R.id.uac_title_relative_layout);
        tvTitle = (TextView) findViewById(R.id.uac_title_text);
        ivBack = (ImageView) findViewById(R.id.uac_title_back);
        ivDivideLine = (ImageView) findViewById(R.id.uac_title_divideline);

        headerLayout.setBackground(resourceMgmt.getDrawable("uac_title_bg_new",
                true));
        ivBack.setImageDrawable(resourceMgmt.getDrawable(
                "uac_title_back_new", false));
        ivDivideLine.setBackground(resourceMgmt.getDrawable(
                "uac_title_divideline_new", false));
        // Pressing Back in the title bar finishes with code 0, which reports a cancel to the
        // callback.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherAuthHandlerActivity.this.finishView(0);
            }
        });

        // An empty title leaves the text view's existing text unchanged.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public boolean isAuthCodeValid(String authCode) {
        return TextUtils.isNumberic(authCode);
    }

    public boolean isPwdValid(String pwd) {
        // Requires at least 6 characters, so "abc12" (5) fails and "abc123" passes; content is not
        // checked.
        return !TextUtils.isEmpty(pwd) && pwd.length() >= 6;
    }

    public boolean isTemporaryAccount(String account) {
        return !TextUtils.isEmpty(account) && account.startsWith("CT");
    }

    public boolean isUsernameValid(String username) {

        // Accepts a name starting with "CT" or "CC", or one that TextUtils treats as a phone
        // number or email address.
        return ((!TextUtils.isEmpty(username) && (username
                .startsWith("CT") || username
                .startsWith("CC")))
                || TextUtils.isPhone(username) || TextUtils
                    .isEmail(username));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initProgressDialog();
    }

    @Override
    protected void onDestroy() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        // Dropping the handler means any later sendMessage or showProgress call on this activity
        // dereferences null.
        this.handler = null;
        super.onDestroy();
    }

    public void onHandleMessage(Message msg) {
        // Runs on the THandler's thread and is reached only while the activity is still
        // referenced.
        switch (msg.what) {
        case MSG_WHAT_PROGRESS_SHOW:
            // A SHOW message is ignored while the dialog is already visible, so its text is not
            // replaced mid-display.
            if (progressDialog != null && !progressDialog.isShowing()) {
                // A String in obj wins; otherwise arg1 must be a valid string resource id, or
                // getString throws.
                if (msg.obj instanceof String) {
                    progressDialog.setMessage((String) msg.obj);
                } else {
                    int resId = msg.arg1;
                    progressDialog.setMessage(this.getResources().getString(resId));
                }
                progressDialog.show();
            }
            break;
        case MSG_WHAT_PROGRESS_HIDE:
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a Back press reports a cancel, so auto-repeat does not send
        // duplicate callbacks; the superclass still handles the key as usual.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            onResponse(1, null);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The sendMessage helpers all require setHandler to have been called first.
     */
    public void sendMessage(int what) {
        this.handler.sendEmptyMessage(what);
    }

    public void sendMessage(int what, int arg1) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        this.handler.sendMessage(msg);
    }

    public void sendMessage(int what, int arg1, Bundle data) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.setData(data);
        this.handler.sendMessage(msg);
    }

    public void sendMessage(int what, Bundle data) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(data);
        this.handler.sendMessage(msg);
    }

    public void sendMessageDelayed(int what, int arg1, long delayMillis) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        this.handler.sendMessageDelayed(msg, delayMillis);
    }

    public void setHandler(THandler handler) {
        this.handler = handler;
    }

    /**
     * true queues SHOW with the localized "please hold on" text in obj; false queues HIDE.
     */
    public void showProgress(boolean flag) {
        if (flag) {
            Message msg = new Message();
            msg.what = MSG_WHAT_PROGRESS_SHOW;
            msg.obj = L10NString.getInstance()
                    .getString("umgr_please_holdon");

            this.handler.sendMessage(msg);
        } else {
            this.handler.sendEmptyMessage(MSG_WHAT_PROGRESS_HIDE);
        }
    }

    public void showProgress(boolean flag, int message) {
        if (flag) {
            Message msg = new Message();
            msg.what = MSG_WHAT_PROGRESS_SHOW;
            // Here the text travels as a resource id in arg1, since obj is left null.
            msg.arg1 = message;

            this.handler.sendMessage(msg);
        } else {
            this.handler.sendEmptyMessage(MSG_WHAT_PROGRESS_HIDE);
        }
    }

    public void showToastLonger(int rcode) {
        String key = null;

        // Zero and negative codes skip the rcode lookup and use the generic failure text.
        if (rcode <= 0) {
            key = "umgr_rcode_fail";
        } else {
            key = StringResource.getKeyByRcode(rcode);
        }

        String msg = null;
        try {
            msg = L10NString.getInstance().getString(key);
        } catch (Resources.NotFoundException e) {
            LOG.e(TAG, "[resId:" + rcode + "] get string failed(NotFoundException)", e);
        }

        try {
            // An empty or failed lookup falls back to the generic failure text; a missing resource
            // at this step is logged rather than thrown.
            if (TextUtils.isEmpty(msg)) {
                Toast.makeText(this, L10NString.getInstance().getString(
                        "umgr_rcode_fail"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        } catch (Resources.NotFoundException e) {
            LOG.e(TAG, "show toast(" + rcode + ") failed(NotFoundException)", e);
        }
    }

    public static class THandler extends Handler {

        /**
         * A weak reference lets the activity be collected while messages are still queued; such
         * messages are then dropped.
         */
        WeakReference<OtherAuthHandlerActivity> reference = null;

        public THandler(OtherAuthHandlerActivity activity) {
            this.reference = new WeakReference<OtherAuthHandlerActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OtherAuthHandlerActivity activity = this.reference.get();
            if (activity != null) {
                activity.onHandleMessage(msg);
            }
        }
    }
}
