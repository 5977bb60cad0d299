package com.zenlalio.android.coolyou.personal;

import android.view.View;

import com.zenlalio.android.coolyou.SelectionListener;
import com.zenlalio.android.coolyou.entity.Entity;

/** 草稿列表状态监听器 */
class DraftViewStateListener implements SelectionListener {
    final MyDraftActivity activity;

    DraftViewStateListener(MyDraftActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Selection callbacks are ignored; only onStateChanged changes the buttons.
     */
    @Override
    public void onItemSelectionChanged(Entity entity, boolean selected) {
    }

    @Override
    public void onSelectionEnabledChanged(boolean enabled) {
    }

    @Override
    public void onStateChanged(int state) {
        // State 2 swaps edit for select all and cancel; 3 shows delete and hides select none; 4
        // does the reverse. Other states change nothing.
        switch (state) {
        case 2:
            activity.emptyLayout.setVisibility(View.GONE);
            activity.selectButtonAll.setVisibility(View.VISIBLE);
            activity.selectButtonNone.setVisibility(View.GONE);
            activity.deleteButton.setVisibility(View.GONE);
            activity.cancelButton.setVisibility(View.VISIBLE);
            activity.editButton.setVisibility(View.GONE);
            break;
        case 3:
            activity.selectButtonNone.setVisibility(View.GONE);
            activity.deleteButton.setVisibility(View.VISIBLE);
            break;
        case 4:
            activity.selectButtonNone.setVisibility(View.VISIBLE);
            activity.deleteButton.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
}
