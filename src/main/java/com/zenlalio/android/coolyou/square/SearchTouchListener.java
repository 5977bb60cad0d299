/*
 * Any touch on the attached view shows the search history. Returning false leaves the event to the
 * view, so an input field still takes focus.
 */
package com.zenlalio.android.coolyou.square;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {

    final SearchActivityNew searchActivity;

    SearchTouchListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        searchActivity
                .showSearchHistory();

        return false;
    }
}
