/*
 * On click, starts a LoginHelper flow with the search activity as both the context and the
 * registered listener.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;

class SearchNewPostClickListener implements View.OnClickListener {

    final SearchActivityNew searchActivity;

    SearchNewPostClickListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public void onClick(View view) {
        // A new helper is made on every click, so nothing from an earlier attempt carries over.
        LoginHelper loginHelper = new LoginHelper(searchActivity, false);
        loginHelper.setListener(searchActivity);
        loginHelper.startLogin();
    }
}
