/*
 * Lists the repair sites of the city named in the "city_name" intent extra. SiteListLoadTask loads
 * them, keeping the list hidden behind a loading layout until results arrive, then installs a
 * SiteListAdapter over sites. Tapping a row leads to showCallDialog, which asks for confirmation
 * before calling the site; RepairDialogCallback dials the number and dismisses the dialog.
 * siteMapInfo collects the same sites as they load.
 */
package com.zenlalio.android.coolyou.service;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.InputDialog;
import com.zenlalio.android.coolyou.views.InputDialogListener;

public class ListRepairSiteActivity extends TitleBarActivity {
    static final String SITE_LIST_URL = new StringBuilder().append("http://").append(CoolYouUtils.getMcsHost()).append("/mobile/mobileProduct/mobileProduct/site.json").toString();
    ArrayList<RepairSite> sites;
    ListView listView;
    LinearLayout loadingLayout;
    SiteListAdapter adapter;
    Context context;
    SiteMapInfoParcelable siteMapInfo = new SiteMapInfoParcelable();
    
    /**
     * ctx is used only to format the subtitle from the site's address and phone; the dialog itself
     * is built on this activity. The title and subtitle are set after show().
     */
    final void showCallDialog(Context ctx, RepairSite site) {
        InputDialog dialog = new InputDialog(this, R.style.loading_activity_0008);
        // The callback keeps the site and the dialog, so confirm can dial that site's number and
        // close this same dialog.
        InputDialogListener callback = new RepairDialogCallback(this, site, dialog);
        dialog.setListener(callback);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.list_repair_site_activity_0046));
        dialog.setSubtitle(ctx.getString(R.string.list_repair_site_activity_0045, new Object[] { site.address, site.phone }));
        dialog.setCanceledOnTouchOutside(true);
    }
    
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        this.listView.setSelection(0);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_repair_site_activity_0080);
        super.initTitleBar();
        this.titleBar.setTitleText(getResources().getString(R.string.list_repair_site_activity_016c));
        // The adapter later passes this base context, not the activity, to showCallDialog.
        this.context = getBaseContext();
        String str = getIntent().getStringExtra("city_name");
        this.listView = ((ListView)findViewById(R.id.site_list));
        this.listView.setClickable(false);
        this.listView.setFocusable(false);
        this.loadingLayout = ((LinearLayout)findViewById(R.id.layout_progress));
        // The city name is the task's only parameter and may be null if the extra was absent.
        new SiteListLoadTask(this).execute(new String[] { str });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
