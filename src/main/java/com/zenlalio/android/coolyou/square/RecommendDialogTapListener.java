/*
 * Starts the same login flow as RecommendDialogClickListener on each click, with a new LoginHelper
 * that reports back to the activity as its listener.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;

class RecommendDialogTapListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendDialogTapListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginHelper loginHelper = new LoginHelper(activity, false);
        loginHelper.setListener(activity);
        loginHelper.startLogin();
    }
}
