/*
 * Clicking any view this is attached to calls MyFansActivity.showLoading; the clicked view is not
 * checked.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

/** 点击后显示加载*/
class FansRefreshClickListener implements View.OnClickListener {
    private final MyFansActivity activity;

    FansRefreshClickListener(MyFansActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
    }
}
