/*
 * Title bar actions for the special list screen: the left button closes it, the menu button
 * scrolls the list to the top, and the right button does nothing.
 */
package com.zenlalio.android.coolyou.kupai;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class SpecialActionListener implements TitleBarListener {
    final KupaiSpecialActivity activity;

    SpecialActionListener(KupaiSpecialActivity a) {
        this.activity = a;
    }

    @Override
    public void onLeftClick() {
        this.activity.finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onMenuClick() {
        this.activity.scrollToTop();
    }
}
