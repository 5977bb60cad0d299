/*
 * Clicking the attached view asks MyDraftActivity to show its draft loading state, whatever view
 * was clicked.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

/* package */class DraftReloadClickListener implements View.OnClickListener {
    private final MyDraftActivity activity;

    DraftReloadClickListener(MyDraftActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDraftLoading();
    }
}
