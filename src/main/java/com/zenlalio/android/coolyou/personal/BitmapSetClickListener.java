package com.zenlalio.android.coolyou.personal;

import android.view.View;

import com.zenlalio.android.coolyou.R;

/**
 * Marks the chosen download option and stores its code in the static bitmapType: "0" always, "2"
 * Wi-Fi, "3" never.
 */
class BitmapSetClickListener implements View.OnClickListener {
    final bitmapSet activity;

    BitmapSetClickListener(bitmapSet activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.bitmap_always_download == id) {
            this.activity.selectOption(R.id.bm_ad_selector);
            bitmapSet.bitmapType = "0";
        } else if (R.id.bitmap_wifi == id) {
            this.activity.selectOption(R.id.bm_wifi_selector);
            bitmapSet.bitmapType = "2";
        } else if (R.id.bitmap_never_download == id) {
            this.activity.selectOption(R.id.bm_nd_selector);
            bitmapSet.bitmapType = "3";
        }
    }
}
