/*
 * Click handler that reloads the city list for the activity's current province when the view id is
 * city_repair_footer_search; clicks from any other view are ignored.
 */
package com.zenlalio.android.coolyou.service;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class CityRepairSearchListener implements View.OnClickListener {
    final CityRepairSiteActivity activity;

    CityRepairSearchListener(CityRepairSiteActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_repair_footer_search:
                // A new task is made per click, since an AsyncTask instance can be executed only
                // once.
                new CityListLoadTask(activity).execute(activity.provinceName);
                break;

            default:
                break;
        }

    }

}
