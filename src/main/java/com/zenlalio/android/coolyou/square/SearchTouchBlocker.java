/*
 * Touch listener that consumes every event by returning true, so the view it is attached to never
 * runs its own touch handling or click callbacks.
 */
package com.zenlalio.android.coolyou.square;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchBlocker implements View.OnTouchListener {

    final SearchActivityNew searchActivity;

    SearchTouchBlocker(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true; // 拦截所有触摸事件
    }
}
