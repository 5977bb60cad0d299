/*
 * Click handler that closes the city repair site activity by finishing it, returning to the
 * previous screen.
 */
package com.zenlalio.android.coolyou.service;

import android.view.View;

class CityRepairBackListener implements View.OnClickListener {
    final CityRepairSiteActivity activity;

    CityRepairBackListener(CityRepairSiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // go back
        activity.finish();
    }
}
