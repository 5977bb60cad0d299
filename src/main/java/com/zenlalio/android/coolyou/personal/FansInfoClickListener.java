/*
 * Clicking the attached view calls FansInfomationActivity.showLoadingAndFetch; the clicked view is
 * not checked.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

/** 点击监听器*/
class FansInfoClickListener implements View.OnClickListener {
    private final FansInfomationActivity activity;

    FansInfoClickListener(FansInfomationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingAndFetch();
    }
}
