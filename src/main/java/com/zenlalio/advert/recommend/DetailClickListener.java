/*
 * Opens the detail screen for one recommended app when its row body is tapped. It passes the
 * adapter's query type, home-title flag and the app record as extras, then reports a browse event
 * for the app's resId.
 */
package com.zenlalio.advert.recommend;

import android.content.Intent;
import android.view.View;

import com.zenlalio.advert.recommend.model.AppInfo;

final class DetailClickListener implements View.OnClickListener {
    private final AppInfo item;
    private RecommendAdapter adapter;


    DetailClickListener(RecommendAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.item = appInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                RecommendDetail.class);
        intent.putExtra("extra_querytype", adapter.queryType);
        intent.putExtra("extra_hometitle", adapter.homeTitle);
        intent.putExtra("Asset", item);
        // Without NEW_TASK, starting an activity fails when adapter.context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
        RecommendStatistics.reportBrowse(adapter.context, item.resId);
    }
}
