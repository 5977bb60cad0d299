/*
 * Lets the user report a post: the post id comes from the intent, one of five reason rows sets a
 * reason code, and a description field takes up to 140 characters. submit checks the network and
 * the input, shows a non-cancelable progress dialog and starts a ComplaintTask, cancelling any
 * earlier one. onReportResult closes the dialog, shows a success message or the server's message,
 * and closes the screen either way. reasonViewIds and reasonCodes are parallel arrays, so
 * selectReason maps a view to the code at the same index.
 */
package com.zenlalio.android.coolyou.kupai;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.StringUtils;

/**
 * 帖子举报界面
 * 
 */
public class KupaiOffenseActivity extends BaseActivity {

    // 关闭返回键
    private ImageView closeButton;

    // 广告reason布局
    private RelativeLayout adReasonLayout;
    // p情reason布局
    private RelativeLayout sexReasonLayout;
    // 黑图reason布局
    private RelativeLayout blackReasonLayout;
    // 传真reason布局
    private RelativeLayout faxReasonLayout;
    // others reason布局
    private RelativeLayout otherReasonLayout;

    EditText descriptionEdit;

    /**
     * Post id from the intent extra "kupai_post_id"; a blank value makes onCreate close the
     * screen.
     */
    String postId;
    /**
     * Starts empty; submit rejects a blank value when the reason is "other".
     */
    String content = "";
    /**
     * Defaults to "adv", so a report sent without choosing a row uses that code.
     */
    String reason = "adv";

    // 提交按钮
    private Button submitButton;

    HttpRequester helper;

    /**
     * Null whenever no dialog is held; dismissProgress sets it back.
     */
    ProgressDialog progressDialog = null;

    ComplaintTask reportTask;
    
    /**
     * Order must match reasonCodes, since selectReason uses the same index for both.
     */
    private final int[] reasonViewIds = {
            R.id.offense_adv_reason_image_view,
            R.id.offense_sex_reason_image_view,
            R.id.offense_black_reason_image_view,
            R.id.offense_fax_reason_image_view,
            R.id.offense_other_reason_image_view
            };
    private final String[] reasonCodes = {"adv", "sex", "black", "fax", "other"};
    
	final Handler handler = new OffenseHandler(this);
    
    private View.OnClickListener submitListener = new ReportDialog(this);

    /**
     * 服务器返回的结果处理
     * 
     * @param status
     * @param message
     */
    final void onReportResult(String status, String message) {
        dismissProgress();
        // 操作成功
        if (status.equals("1")) {
            AppUtils.showToastById(KupaiOffenseActivity.this, R.string.offense_successed);
            finish();
        }
        else {
            Toast.makeText(KupaiOffenseActivity.this, message, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    /**
     * One listener shared by all five reason rows.
     */
    private View.OnClickListener reasonListener = new ReasonClickListener(this);
    
	private DialogInterface.OnKeyListener keyListener = new OffenseKeyListener(this);

    /**
     * 点击提交举报
     */
    final void submit() {

        boolean isNetwork = AppUtils.isNetworkAvailable(KupaiOffenseActivity.this);

        if (isNetwork == false) {
            AppUtils.showToastById(KupaiOffenseActivity.this, R.string.network_disconnected);
            return;
        }
        
        // Index 4 is "other", the one reason that needs a written description.
        if (!StringUtils.isBlank(reason) && reason.equals(reasonCodes[4])
                && StringUtils.isBlank(this.content)) {
            AppUtils.showToastById(KupaiOffenseActivity.this, R.string.offense_msg);
            return;
        }

        if (StringUtils.isBlank(reason)) {
            AppUtils.showToastById(KupaiOffenseActivity.this, R.string.offense_limit);
            return;
        }
        
        showProgress(R.string.offense_upload);
        // An earlier report task is cancelled so only the newest one is referenced.
        if (null != this.reportTask && !this.reportTask.isCancelled()) {
            this.reportTask.cancel(true);
            this.reportTask = null;
        }
        this.reportTask = new ComplaintTask(this);
        this.reportTask.execute();
    }

    /**
     * 隐藏loading
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            // An IllegalArgumentException from dismiss is swallowed; the finally block still
            // clears the field so the next showProgress builds a new dialog.
            try {
                progressDialog.dismiss();
            }
            catch (IllegalArgumentException e) {
            }
            finally {
                progressDialog = null;
            }
        }
    }

    /**
     * 显示loading
     *
     * @param msgId
     */
    private void showProgress(int msgId) {
        // A dialog already on screen only has its message updated instead of being stacked.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(getString(msgId));
        }
        else {
            try {
                progressDialog = new ProgressDialog(KupaiOffenseActivity.this);
                progressDialog.setMessage(getString(msgId));
                progressDialog.setOnKeyListener(this.keyListener); // 监听按键
				// Not cancelable, so back-key handling is left to keyListener.
				progressDialog.setCancelable(false);
                progressDialog.show();
            }
            catch (RuntimeException e) {
                // If building or showing fails, the trace is printed and the activity continues
                // without a dialog.
                e.printStackTrace();
            }
        }
    }

    /**
     * 操作出错 提示
     * 
     * @param msgId
     */
    final void showErrorAndFinish(int msgId) {
        // Closes the dialog and shows the message; the screen stays open.
        dismissProgress();
        AppUtils.showToastById(KupaiOffenseActivity.this, msgId);
    }
    
    /**
     * 用户选择举报原因
     */
    public void selectReason(int viewId) {
        // Every row is reset and only the match is highlighted; for example, the black reason
        // image's id is index 2, so reason becomes "black". An id matching no row leaves reason
        // unchanged and clears every highlight.
        for (int i = 0; i < this.reasonViewIds.length ; i++) {
            ImageView reasonImageView = (ImageView) findViewById(this.reasonViewIds[i]);
            if (viewId == this.reasonViewIds[i]) {
                //用户选择原因
                this.reason = this.reasonCodes[i];
                reasonImageView.setBackgroundResource(R.drawable.offense_reason_chosen);
            }else{
                //未选择原因
                reasonImageView.setBackgroundResource(R.drawable.offense_reason_normal);
            }
        }
    }
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kupai_offense_layout);

        Intent intent = getIntent();
        if (null != intent) {
            postId = intent.getStringExtra("kupai_post_id");
            // finish does not return from onCreate, so the views below are still wired before the
            // screen closes.
            if (StringUtils.isBlank(postId)) {
                AppUtils.showToastById(KupaiOffenseActivity.this, R.string.offense_post_msg);
                finish();
            }
        }
        else {
            AppUtils.showToastById(KupaiOffenseActivity.this, R.string.offense_post_msg);
            finish();
        }
        
        this.adReasonLayout = (RelativeLayout) findViewById(R.id.offense_adv_reason_layout);
        this.sexReasonLayout = (RelativeLayout) findViewById(R.id.offense_sex_reason_layout);
        this.blackReasonLayout = (RelativeLayout) findViewById(R.id.offense_black_reason_layout);
        this.faxReasonLayout = (RelativeLayout) findViewById(R.id.offense_fax_reason_layout);
        this.otherReasonLayout = (RelativeLayout) findViewById(R.id.offense_other_reason_layout);
        
        
        this.adReasonLayout.setOnClickListener(this.reasonListener);
        this.sexReasonLayout.setOnClickListener(this.reasonListener);
        this.blackReasonLayout.setOnClickListener(this.reasonListener);
        this.faxReasonLayout.setOnClickListener(this.reasonListener);
        this.otherReasonLayout.setOnClickListener(this.reasonListener);

        this.descriptionEdit = (EditText) findViewById(R.id.offense_content_edittext);
        // Limits the description to 140 characters as it is typed.
        InputFilter[] filters = { new InputFilter.LengthFilter(140) };
        descriptionEdit.setFilters(filters);

        // 提交按钮的监听
        this.submitButton = (Button) findViewById(R.id.offense_submit_btn);
        this.submitButton.setOnClickListener(this.submitListener);

        // 关闭按钮的监听
        this.closeButton = (ImageView) findViewById(R.id.offense_btn_back);
        this.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The dialog is closed and the task cancelled before the activity goes away.
        dismissProgress();

        if (null != this.reportTask && !this.reportTask.isCancelled()) {
            this.reportTask.cancel(true);
            this.reportTask = null;
        }
        super.onDestroy();
    }
}
