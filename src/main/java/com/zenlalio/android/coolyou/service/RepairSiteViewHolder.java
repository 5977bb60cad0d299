/*
 * Holds the three text views of one repair-site row, plus the activity that owns it.
 */
package com.zenlalio.android.coolyou.service;

import android.widget.TextView;

public class RepairSiteViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView detailView;
    final ListRepairSiteActivity activity;
    
    public RepairSiteViewHolder(ListRepairSiteActivity activity) {
        this.activity = activity;
    }
}
