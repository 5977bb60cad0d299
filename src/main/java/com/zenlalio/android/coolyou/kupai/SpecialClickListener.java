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
        // The retry and empty views both restart through loadInitial.
        if (R.id.special_retry == id || R.id.special_empty == id) {
            this.activity.loadInitial();
        } else if (R.id.special_close == id) {
            // A failure to open the system settings screen is only logged, so the screen stays
            // open.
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
