/*
 * Adjusts the draft screen's toolbar when the list reports a state change; item-selection and
 * selection-enabled events are ignored. It writes the activity's button and empty-layout fields
 * directly, so those views must be bound before any state arrives.
 */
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
     * Left empty, because only state changes affect the toolbar.
     */
    @Override
    public void onItemSelectionChanged(Entity entity, boolean selected) {
    }

    @Override
    public void onSelectionEnabledChanged(boolean enabled) {
    }

    @Override
    public void onStateChanged(int state) {
        // State 2 leaves edit mode: the bar and cancel hide, edit shows. 3 (every draft ticked)
        // swaps select all for select none; 4 does the reverse. Other states change nothing.
        switch (state) {
        case 2:
            // Besides the buttons, state 2 also hides the empty layout and restores select-all
            // over select-none.
            activity.emptyLayout.setVisibility(View.GONE);
            activity.selectButtonAll.setVisibility(View.VISIBLE);
            activity.selectButtonNone.setVisibility(View.GONE);
            activity.deleteButton.setVisibility(View.GONE);
            activity.cancelButton.setVisibility(View.GONE);
            activity.editButton.setVisibility(View.VISIBLE);
            break;
        case 3:
            activity.selectButtonAll.setVisibility(View.GONE);
            activity.selectButtonNone.setVisibility(View.VISIBLE);
            break;
        case 4:
            activity.selectButtonAll.setVisibility(View.VISIBLE);
            activity.selectButtonNone.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
}
