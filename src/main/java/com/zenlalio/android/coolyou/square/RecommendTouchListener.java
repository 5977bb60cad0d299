/*
 * On any touch, shows the shared frame layout from appState, hides the shared root layout and
 * hides the keyboard for appState's edit text. It returns false, so the touch still reaches the
 * view's normal handling.
 */
package com.zenlalio.android.coolyou.square;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlalio.android.coolyou.utils.AppUtils;

class RecommendTouchListener implements View.OnTouchListener {
    final RecommendActivity activity;

    RecommendTouchListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FrameLayout layout = activity.appState.getFrameLayout();
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }

        // The keyboard is hidden only when a root layout exists.
        if (activity.appState.getRootLayout() != null) {

            activity.appState.getRootLayout().setVisibility(View.GONE);
            AppUtils.hideKeyboard(activity.appState.getEditText());
        }

        return false;
    }

}
