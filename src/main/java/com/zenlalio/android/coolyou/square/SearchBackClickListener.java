/*
 * Back button handler: if the history list is visible, a press only hides it; otherwise it
 * finishes the search activity.
 */
package com.zenlalio.android.coolyou.square;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {

    final SearchActivityNew searchActivity;

    SearchBackClickListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public void onClick(View v) {
        // Compared with VISIBLE, so INVISIBLE and GONE both lead to finish.
        if (searchActivity.historyList.getVisibility() == View.VISIBLE) {
            searchActivity.setHistoryVisible(false);
        } else {
            searchActivity.finish();
        }
    }
}
