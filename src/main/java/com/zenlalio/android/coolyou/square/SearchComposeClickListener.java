/*
 * On click, starts a LoginHelper flow with the search activity as both the context and the
 * registered listener.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

import com.zenlalio.android.coolyou.LoginHelper;

class SearchComposeClickListener implements View.OnClickListener {

    final SearchActivityNew searchActivity;

    SearchComposeClickListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public void onClick(View v) {
        // A new helper is made on every click, so no login state is kept between clicks.
        LoginHelper loginHelper = new LoginHelper(searchActivity, false);
        loginHelper.setListener(searchActivity);
        loginHelper.startLogin();
    }
}
