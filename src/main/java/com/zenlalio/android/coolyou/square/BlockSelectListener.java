/*
 * Title-bar actions for the block picker. The left button returns the current position under
 * blockNameBack with result code 3, the same result a row tap sends. The right button does
 * nothing, and the menu button scrolls the list back to its top.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;

import com.zenlalio.android.coolyou.views.TitleBarListener;

class BlockSelectListener implements TitleBarListener {

    final SelecteBlockAndClassifyActivity activity;

    BlockSelectListener(SelecteBlockAndClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        Intent intent = new Intent();
        intent.putExtra("blockNameBack", activity.position);
        activity.setResult(3, intent);
        activity.finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * 点击头部返回列表第一行
     *
     */
    @Override
    public void onMenuClick() {
        activity.listView.setSelection(0);

    }

}
