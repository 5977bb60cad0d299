/*
 * Handles clicks on the special list screen by view id. The three retry views reload from the
 * start, the close view opens the system settings screen, and other ids are ignored.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.coolyou.R;

class SpecialClickListener implements View.OnClickListener {
    final KupaiSpecialActivity activity;

    SpecialClickListener(KupaiSpecialActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The failure panel, its refresh icon and the error panel all restart through loadInitial.
        if (R.id.kupai_loading == id || R.id.kupai_refresh_icon == id
                || R.id.kupai_list_error == id) {
            this.activity.loadInitial();
        } else if (R.id.special_close == id) {
            // startActivity throws when nothing handles the action; here the exception is printed
            // instead of crashing the screen.
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.SETTINGS");
                this.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
