/*
 * Screen where a moderator warns, bans or deletes one floor of a thread. readIntent picks the
 * operation and thread, floor and author ids. initViews wires the reason picker and, for every
 * operation except delete, sends one "getwarns" request at once. The title bar's right icon
 * (onRightClick) posts the moderation request. That request is built from the header text, the
 * typed reason and the checkboxes, and FloorResultHandler handles the reply. Both requests go to
 * the same endpoint with the session cookie and a 30 second timeout.
 */
package com.zenlalio.android.coolyou.post;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;
import com.zenlalio.android.coolyou.views.OnValueSelectedListener;

public class FloorManagerActivity extends TitleBarActivity
{
    
    TextView headerView;
    
    TextView noticeView;
    
    EditText reasonEdit;
    
    ImageButton reasonButton;
    
    CheckBox crimeBox;
    
    CheckBox sendPmBox;
    
    /**
     * Floor, author and post ids come only from the launching intent and are sent unchanged as
     * "pidlist", "authorid" and "tid".
     */
    private String floorTid = "";
    
    private String authorId = "";
    
    private String postTid = "";

    /**
     * Static, so it is shared by every instance. onCreate sets it from a string resource after the
     * views are built. It is only read when the moderation request is assembled.
     */
    private static String defaultReason = "";
    
    /**
     * The value from the intent replaces this default in readIntent. A missing extra gives
     * TYPE_DELETE, not TYPE_WARN.
     */
    private int operationType = TYPE_WARN;
    
    private static final int TYPE_WARN = 0;
    
    private static final int TYPE_BAN = 1;
    
    private static final int TYPE_DELETE = 2;
    
    private static String baseAddress = "https://bbs.example/apkapi/admin_post_apk.php";
    
    /**
     * Read by OpenReasonDialogListener so the choice dialog opens with this row preselected.
     */
    int selectedIndex = 0;
    
    OnValueSelectedListener dialogListener = new FloorSelectListener(this);
    
    FloorActivityHandler helper = null;
    
    /**
     * One-shot flag for the "getwarns" request. initViews sets it, and sendWarnRequest clears it
     * before posting, so at most one such request goes out per initViews call.
     */
    boolean needSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.floor_manager);
        super.initTitleBar();
        // readIntent must run before initViews, because initViews reads operationType to decide
        // whether to hide the crime checkbox and send the warn query. initTitleBar must run before
        // readIntent, which sets the title text.
        readIntent();
        initViews();
        titleBar.setTitleRightIconVisitable(View.VISIBLE);
        titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.title_done));
        helper = new FloorActivityHandler(FloorManagerActivity.this);
        defaultReason = getResources().getString(R.string.opreator_default);
    }
    
    private void initViews()
    {
        headerView = (TextView) findViewById(R.id.txt_header);
        headerView.setText(getResources().getString(R.string.start_warn_title));
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        reasonButton = (ImageButton) findViewById(R.id.ibtn_arrow);
        reasonButton.setOnClickListener(new OpenReasonDialogListener(this));
        sendPmBox = (CheckBox) findViewById(R.id.chk_box);
        noticeView = (TextView) findViewById(R.id.txt_intro);
        crimeBox = (CheckBox) findViewById(R.id.chk_box2);
        // Delete is the only operation that keeps the crime-record checkbox and skips the warn
        // query. Warn and ban hide the box and fetch the author's warnings first.
        if (TYPE_DELETE != operationType)
        {
            crimeBox.setVisibility(View.GONE);
            needSubmit = true;
        }
        else
        {
            needSubmit = false;
        }
        sendWarnRequest();
    }
    
    private void readIntent()
    {
        Intent intent = getIntent();
        postTid = intent.getStringExtra("tid");
        authorId = intent.getStringExtra("authorid");
        floorTid = intent.getStringExtra("floortid");
        // The extra key is spelled "operatontype" here, and the sender must use the same key.
        // Without it the value is 2 (delete), whose title is record_manager.
        operationType = intent.getIntExtra("operatontype", 2);
        int resId = R.string.record_manager;
        if (TYPE_BAN == operationType)
        {
            resId = R.string.start_stop_speak;
        }
        else if (TYPE_WARN == operationType)
        {
            resId = R.string.start_warn;
        }
        
        titleBar.setTitleText(getResources().getString(resId));
        
        Log.i("FloorManagerActivity", "mFloorTid:" + floorTid + "--mPostTid:" + postTid + "--mAuthorId:" + authorId);
    }
    
    private void sendWarnRequest()
    {
        // needSubmit is cleared before the request, so a second call does nothing until needSubmit
        // is set again.
        if (needSubmit)
        {
            needSubmit = false;
            CoolYouUtils.showLoadingDialog(this, R.string.wait_loading);
            
            AsyncHttpClient client = HttpClientFactory.createClient(true);
            client.addHeader("cookie", AppUtils.getCookieString());
            client.setTimeout(30 * 1000);
            client.post(baseAddress, buildWarnParams(), new FloorWarningHandler(this));
        }
    }
    
    /**
     * modsubmit 0 with operation "getwarns" asks for data only; nothing is changed on the server.
     */
    private RequestParams buildWarnParams()
    {
        RequestParams rp = new RequestParams();
        rp.put("modsubmit", 0);
        rp.put("tid", postTid);
        rp.put("pidlist", floorTid);
        rp.put("operation", "getwarns");
        rp.put("authorid", authorId);
        
        return rp;
    }
    
    /**
     * The reason starts with the header's current text. The trimmed reason text is appended only
     * when it differs from defaultReason. Example: if the header reads "Warn:" and the field still
     * holds the default text, the reason sent is just "Warn:".
     */
    private RequestParams buildModerateParams()
    {
        RequestParams rp = new RequestParams();
        rp.put("modsubmit", 1);
        rp.put("tid", postTid);
        rp.put("pidlist", floorTid);
        int isSend = sendPmBox.isChecked() ? 1 : 0;
        rp.put("sendreasonpm", isSend);
        StringBuilder sb = new StringBuilder(headerView.getText().toString());
        String content = reasonEdit.getText().toString().trim();
        if (!defaultReason.equals(content))
        {
            sb.append(content);
        }
        rp.put("reason", sb.toString());
        // Each operation adds its own fields. Only warn sends authorid, and only delete sends
        // crimerecord, read from crimeBox. Any other value sends just the common fields with no
        // operation.
        switch (operationType)
        {
            case TYPE_WARN:
                rp.put("operation", "warn");
                rp.put("authorid", authorId);
                rp.put("warned", 1);
                break;
            case TYPE_BAN:
                rp.put("operation", "ban");
                rp.put("banned", 1);
                break;
            case TYPE_DELETE:
                rp.put("operation", "del");
                isSend = crimeBox.isChecked() ? 1 : 0;
                rp.put("crimerecord", isSend);
                break;
            default:
                break;
        }
        
        return rp;
    }
    
    /**
     * Protected factory, so a subclass can supply a different handler for the moderation result.
     */
    protected AsyncHttpResponseHandler createResponseHandler()
    {
        return new FloorResultHandler(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onRightClick()
    {
        CoolYouUtils.showLoadingDialog(this, R.string.wait_committing);

        AsyncHttpClient client = HttpClientFactory.createClient(true);
        client.addHeader("cookie", AppUtils.getCookieString());
        client.setTimeout(30 * 1000);
        client.post(baseAddress, buildModerateParams(), createResponseHandler());
    }

}
