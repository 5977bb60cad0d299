/*
 * Dispatches taps on the draft screen's toolbar by view id. Back finishes the activity. The edit,
 * cancel, select-all, select-none and delete buttons change selection mode or selection, and all
 * but delete then set which buttons show.
 */
package com.zenlalio.android.coolyou.personal;

import android.view.View;

import com.zenlalio.android.coolyou.R;

/* package */class DraftToolbarClickListener implements View.OnClickListener {
    private final MyDraftActivity activity;

    DraftToolbarClickListener(MyDraftActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is tested on its own, so after finish() the chain below still runs, though it
        // matches none of those ids.
        if (R.id.back_btn == id) {
            activity.finish();
        }

        if (R.id.editbutton == id) {
            activity.enterySelectionMode();
            // The flags follow each action: true,false after entering or clearing all, true,true
            // after selecting all, and false,false when leaving.
            activity.setButtonsVisible(true, false);
        } else if (R.id.cancelselect_button == id) {
            activity.leaveSelectionMode();
            activity.setButtonsVisible(false, false);
        } else if (R.id.select_button_all == id) {
            activity.selectAllItems();
            activity.setButtonsVisible(true, true);
        } else if (R.id.select_button_none == id) {
            activity.cancelSelectAllItems();
            activity.setButtonsVisible(true, false);
        } else if (R.id.delete_button == id) {
            activity.delete();
        }
    }
}
