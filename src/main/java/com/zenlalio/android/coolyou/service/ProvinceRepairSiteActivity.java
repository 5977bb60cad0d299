/*
 * Top level of the repair-site browser. It shows a list of provinces filled by LoadProvincesTask,
 * with a footer search layout handled by SearchClickListener and item clicks handled by
 * ProvinceClickListener. PROVINCE_LIST_URL is built once at class initialization from the host
 * returned by CoolYouUtils.getMcsHost.
 */
package com.zenlalio.android.coolyou.service;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

public class ProvinceRepairSiteActivity extends TitleBarActivity {
    static final String PROVINCE_LIST_URL = new StringBuilder().append("http://").append(CoolYouUtils.getMcsHost()).append("/mobile/mobileProduct/mobileProduct/provinceList.json").toString();
    LinearLayout headerLayout;
    LinearLayout footerLayout;
    String[] provinces;
    ListView listView;
    
    private View.OnClickListener titleClickListener = new FinishClickListener(this);
    
    private View.OnClickListener footerClickListener = new SearchClickListener(this);
    
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // After the base menu handling, the province list scrolls back to its first row.
        this.listView.setSelection(0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_repair_site_activity_0082);
        super.initTitleBar();
        this.titleBar.setTitleText(getResources().getString(R.string.province_repair_site_activity_016a));
        this.headerLayout = ((LinearLayout)findViewById(R.id.guide_list_header_layout));
        this.footerLayout = ((LinearLayout)findViewById(R.id.city_repair_footer_search));
        // The footer layout is the search entry point, so tapping anywhere on it opens the search.
        this.footerLayout.setOnClickListener(this.footerClickListener);
        this.listView = ((ListView)findViewById(R.id.province_repair_list));
        this.listView.setOnItemClickListener(new ProvinceClickListener(this));
        // The task is started last, after the list and its item-click listener exist.
        new LoadProvincesTask(this).execute(new Void[0]);
    }
}
