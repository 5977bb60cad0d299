/*
 * Touch listener for MoreTopActivity that hides the popup layout and the keyboard on every touch
 * while that layout exists. It returns false, so the touched view still handles the event
 * normally.
 */
package com.zenlalio.android.coolyou.sector;

import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.coolyou.utils.AppUtils;

class MoreTopTouchListener implements View.OnTouchListener {

    final MoreTopActivity activity;

    MoreTopTouchListener(MoreTopActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (activity.popupLayout != null) {// 如果局部布局没有关闭，隐藏popupLayout
            activity.popupLayout.setVisibility(View.GONE);
            AppUtils.hideKeyboard(activity.contentInput);
        }
        return false;
    }

}
