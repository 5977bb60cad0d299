/*
 * Clicking the attached view asks MyDraftActivity to show its draft loading state, whatever view
 * was clicked.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

/** 点击后显示草稿加载*/
class DraftRefreshClickListener implements View.OnClickListener {
    private final MyDraftActivity activity;

    DraftRefreshClickListener(MyDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDraftLoading();
    }
}
