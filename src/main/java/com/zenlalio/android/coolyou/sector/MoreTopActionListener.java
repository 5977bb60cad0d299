/*
 * Title bar handler for MoreTopActivity. A left click finishes the activity, a menu click scrolls
 * the block list to its first item, and a right click does nothing.
 */
package com.zenlalio.android.coolyou.sector;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class MoreTopActionListener implements TitleBarListener {

    final MoreTopActivity activity;

    MoreTopActionListener(MoreTopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onMenuClick() {
        activity.blockList.setSelection(0);// 回到顶部
    }

}
