/*
 * Shows the cities of one province. The province name comes from the "province" intent extra and
 * also becomes the title bar text. onCreate attaches the footer search listener and the list's
 * item-click listener, then starts CityListLoadTask with the province name so the list fills
 * asynchronously. CITY_LIST_URL is built from the host returned by CoolYouUtils.getMcsHost.
 */
package com.zenlalio.android.coolyou.service;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

public class CityRepairSiteActivity extends TitleBarActivity {
    /**
     * The URL is built once at class initialization, so the host is read once per process and not
     * on each request.
     */
    static final String CITY_LIST_URL = new StringBuilder().append("http://").append(CoolYouUtils.getMcsHost()).append("/mobile/mobileProduct/mobileProduct/cityList.json").toString();
    LinearLayout headerLayout;
    LinearLayout footerLayout;
    String[] cityNames;
    String provinceName;
    ListView listView;
    
    private AdapterView.OnItemClickListener itemClickListener = new CityClickListener(this);
    
    private View.OnClickListener clickListener = new CityRepairBackListener(this);
    
    private View.OnClickListener footerClickListener = new CityRepairSearchListener(this);
    
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // After the base menu handling, the list scrolls back to its first row.
        this.listView.setSelection(0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_repair_site_activity_007f);
        super.initTitleBar();
        // This is null when the extra is absent, and that null is passed on as-is to the title bar
        // and the load task.
        this.provinceName = getIntent().getStringExtra("province");
        this.headerLayout = ((LinearLayout)findViewById(R.id.guide_list_header_layout));
        this.footerLayout = ((LinearLayout)findViewById(R.id.city_repair_footer_search));
        this.footerLayout.setOnClickListener(this.footerClickListener);
        this.listView = ((ListView)findViewById(R.id.list));
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.titleBar.setTitleText(this.provinceName);
        // The task receives the province name as its only parameter.
        new CityListLoadTask(this).execute(new String[] { this.provinceName });
    }
}
