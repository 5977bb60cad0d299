/*
 * Handles clicks on a special's content screen by view id. The three retry views reload from the
 * start, and the close view opens the system settings screen.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class SpecialContentClickListener implements View.OnClickListener {
    final KupaiSpecialContentActivity activity;

    SpecialContentClickListener(KupaiSpecialContentActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.kupai_loading == id || R.id.kupai_refresh_icon == id
                || R.id.kupai_list_error == id) {
            // The failure panel, its refresh icon and the empty panel all restart through
            // loadInitial.
            activity.loadInitial();
        } else if (R.id.special_close == id) {
        	// Unlike the special list's click listener, this launch is not wrapped in a try, so an
        	// exception from startActivity propagates out of onClick.
        	Intent intent = new Intent();
            intent.setAction("android.settings.SETTINGS");
            activity.startActivity(intent);
        }
    }
}
