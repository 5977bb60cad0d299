/*
 * Routes taps on the previous-page and next-page buttons to the activity's floor-scrolling
 * methods.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class PageNavClickListener implements View.OnClickListener {
        final KupaiContentActivity activity;

        PageNavClickListener(KupaiContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until the floor adapter exists, and any view id other than the two
            // buttons is ignored.
            if (this.activity.floorAdapter != null) {
                switch (v.getId()) {
                    case R.id.prev_page:
                        this.activity.scrollToPrevFloor();
                        break;
                    case R.id.next_page:
                        this.activity.scrollToNextFloor();
                        break;
                    default:
                        break;

                }
            }
        }
    }
