/*
 * Clicking any view this is attached to calls MyCollectionActivity.showLoading; the clicked view
 * is not checked.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

/** 点击后显示加载*/
class CollectionRetryClickListener implements View.OnClickListener {
    private final MyCollectionActivity activity;

    CollectionRetryClickListener(MyCollectionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
    }
}
