/*
 * Any touch hides the history list and the keyboard.
 */
package com.zenlalio.android.coolyou.square;

import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.coolyou.utils.AppUtils;

class SearchKeyboardTouchListener implements View.OnTouchListener {

    final SearchActivityNew searchActivity;

    SearchKeyboardTouchListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        searchActivity
                .setHistoryVisible(false);
        AppUtils.hideKeyboard(searchActivity.searchInput);
        // Returning false leaves the event unconsumed, so the touched view still scrolls or clicks
        // normally.
        return false;
    }
}
