/*
 * Service hub screen. onCreate reads the device's product code as projectNo and appends it to the
 * project-list and QA-guide URLs. It then attaches one ServiceClickListener to all eight entry
 * layouts and starts UserGuideSyncThread. fetchProjectList does a blocking GET of the project-list
 * URL and returns the body or an empty string. startIntentSafely launches an activity through the
 * stored context and does nothing while that context is null, which is the case until onCreate
 * sets it.
 */
package com.zenlalio.android.coolyou.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

@SuppressLint("HandlerLeak")
public class ServiceAcitivity extends TitleBarActivity {
    Context context;
    Boolean loaded = false;
    public AppState appState;
    SharedPreferences loginPrefs;
    private String projectNo;
    /**
     * This URL and QA_GUIDE_URL both end at "projectNo=" and are incomplete until onCreate appends
     * the product code; reading them earlier yields a query with no value.
     */
    private String PROJECT_LIST_URL = new StringBuilder().append("http://").append("www.vendor.example/service/index/projectList.html?projectNo=").toString();
    String QA_GUIDE_URL = new StringBuilder().append("http://").append("www.vendor.example/guide/qaGuideInfo/qaGuideInfo/m_index.html?projectNo=").toString();
    /**
     * A single object is shared by all eight item layouts, so every tap on any of them arrives
     * here.
     */
    private ServiceClickListener itemClickListener;
    private RelativeLayout itemLayout1;
    private LinearLayout itemLayout2;
    private LinearLayout itemLayout3;
    private LinearLayout itemLayout4;
    private LinearLayout itemLayout5;
    private RelativeLayout itemLayout6;
    private RelativeLayout itemLayout7;
    private RelativeLayout itemLayout8;
    
    /**
     * This runs after itemClickListener is assigned in onCreate; if called earlier, it would
     * attach null listeners to every layout.
     */
    private void initItems() {
        this.itemLayout1 = ((RelativeLayout)findViewById(R.id.sevice_shop_button));
        this.itemLayout2 = ((LinearLayout)findViewById(R.id.sevice_weidian_button));
        this.itemLayout3 = ((LinearLayout)findViewById(R.id.sevice_website_button));
        this.itemLayout4 = ((LinearLayout)findViewById(R.id.sevice_freshman_button));
        this.itemLayout5 = ((LinearLayout)findViewById(R.id.sevice_guide_button));
        this.itemLayout6 = ((RelativeLayout)findViewById(R.id.go2_app_store_button));
        this.itemLayout7 = ((RelativeLayout)findViewById(R.id.service_repair_button));
        this.itemLayout8 = ((RelativeLayout)findViewById(R.id.service_hardware_detect_button));
        this.itemLayout1.setOnClickListener(this.itemClickListener);
        this.itemLayout2.setOnClickListener(this.itemClickListener);
        this.itemLayout3.setOnClickListener(this.itemClickListener);
        this.itemLayout4.setOnClickListener(this.itemClickListener);
        this.itemLayout5.setOnClickListener(this.itemClickListener);
        this.itemLayout6.setOnClickListener(this.itemClickListener);
        this.itemLayout7.setOnClickListener(this.itemClickListener);
        this.itemLayout8.setOnClickListener(this.itemClickListener);
    }
    
    public void startIntentSafely(Intent intent) {
        if (context != null) {
            context.startActivity(intent);
        }
    }
    
    /**
     * Blocking HTTP GET, so run it off the main thread. Returns the body on status 200 and an
     * empty string on any other status. On an exception it also returns an empty string.
     */
    public String fetchProjectList() {
        String result = "";
        HttpGet request = new HttpGet(this.PROJECT_LIST_URL);
        try {
            // A new DefaultHttpClient is created on each call.
            HttpResponse response = new DefaultHttpClient().execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = NetUtil.readStream(response.getEntity().getContent());
            } else {
                // When the status is not 200, the body is left unread and the request is aborted,
                // and result keeps its initial empty string.
                request.abort();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            result = "";
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_acitivity_0012);
        super.initTitleBar();
        this.titleBar.setTitleText(getResources().getString(R.string.service_acitivity_0163));
        this.loginPrefs = getSharedPreferences("mylogindata", Context.MODE_PRIVATE);
        // From here on, startIntentSafely can launch activities.
        this.context = this;
        this.appState = AppState.getInstance();
        // The product field of the collected device info supplies the project number used in both
        // URLs.
        this.projectNo = CoolYouUtils.collectDeviceInfo(this).product;
        // The += happens once per onCreate on fields that start from their initializers in each
        // new instance, so the number is appended exactly once.
        this.PROJECT_LIST_URL += this.projectNo;
        this.QA_GUIDE_URL += this.projectNo;
        this.itemClickListener = new ServiceClickListener(this);
        initItems();
        // The thread starts last, after projectNo has been appended to both URLs.
        new UserGuideSyncThread(this).start();
    }
}
