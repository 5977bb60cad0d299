/*
 * Starts a login on each click. A new LoginHelper is created with false as its second argument,
 * gets the activity as its listener, and startLogin begins the flow.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;

class RecommendDialogClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendDialogClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        LoginHelper loginHelper = new LoginHelper(activity, false);
        loginHelper.setListener(activity);
        loginHelper.startLogin();
    }
}
