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
        if (R.id.special_retry == id
                || R.id.special_empty == id) {
            // Retry and empty views both restart through loadInitial.
            activity.loadInitial();
        } else if (R.id.special_close == id) {
        	// Close opens the system settings screen; here startActivity is called without a try
        	// block.
        	Intent intent = new Intent();
            intent.setAction("android.settings.SETTINGS");
            activity.startActivity(intent);
        }
    }
}
