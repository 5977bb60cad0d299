/*
 * Handles two buttons on RecommendActivity. The network-error refresh button reloads through
 * loadData, and the settings button opens the system Settings screen through ACTION_SETTINGS.
 * Other ids are ignored.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class RecommendClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.net_error_refresh_btn == vId) {
            activity.loadData();
        } else if (R.id.imgsetting == vId) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        }
    }
}
