package com.zenlalio.android.coolyou.personal;

import android.view.View;

import com.zenlalio.android.coolyou.R;

/**
 * Marks the chosen download option and stores its code in the static bitmapType: "0" by network
 * (big pictures on Wi-Fi), "2" big pictures always, "3" none, as UserSet and the lists read it.
 */
class BitmapSetClickListener implements View.OnClickListener {
    final BitmapSetActivity activity;

    BitmapSetClickListener(BitmapSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.userset_bitmap_wifi == id) {
            this.activity.selectOption(R.id.userset_bitmap_wifi_img);
            BitmapSetActivity.bitmapType = "0";
        } else if (R.id.userset_bitmap_big == id) {
            this.activity.selectOption(R.id.userset_bitmap_big_img);
            BitmapSetActivity.bitmapType = "2";
        } else if (R.id.userset_bitmap_no == id) {
            this.activity.selectOption(R.id.userset_bitmap_no_img);
            BitmapSetActivity.bitmapType = "3";
        }
    }
}
