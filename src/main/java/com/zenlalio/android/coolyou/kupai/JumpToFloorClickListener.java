/*
 * Reads a number from the quick-reply box and jumps the post to that page, which is checked
 * against pageCount and compared with loadedPage, startPage and endPage. The box is cleared, the
 * bottom bar reset and focus moved to the list before jumping. The loaded pages run from startPage
 * + 1 to endPage - 1: targets inside that range are reached with setSelection, the two boundary
 * pages through scrollToPrevFloor or scrollToNextFloor, and anything else by loading that page.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zalrelor.uac.android.common.util.TextUtils;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;

class JumpToFloorClickListener implements View.OnClickListener {
        final KupaiContentActivity activity;

        JumpToFloorClickListener(KupaiContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Empty input does nothing, and the box stays as it is.
            if (!TextUtils.isEmpty(this.activity.quickReplyEditText.getText().toString())) {

                int floornum;
                try {
                    floornum = Integer.valueOf(this.activity.quickReplyEditText.getText()
                            .toString()).intValue();
                } catch (NumberFormatException e) {
                    // Non-numeric input becomes 0, which the range check below reports as an
                    // error.
                    floornum = 0;
                }
                this.activity.quickReplyEditText.setText("");
                this.activity.resetBottomBar();
                this.activity.quickReplyEditText.clearFocus();
                this.activity.listView.requestFocus();
                this.activity.listView.requestFocusFromTouch();

                if ((floornum <= 0) || (floornum > this.activity.pageCount)) {
                    AppUtils.showToastById(this.activity.activityContext,
                            R.string.kupai_content_quick_reply_floor_number_error);
                } else {
                    // The page already shown needs no jump.
                    if (floornum != this.activity.loadedPage) {

                        if ((floornum <= this.activity.startPage)
                                || (floornum >= this.activity.endPage)) {
                            if (floornum == this.activity.startPage) {
                                this.activity.scrollToPrevFloor();
                            } else if (floornum == this.activity.endPage) {
                                this.activity.scrollToNextFloor();
                            } else {
                                // With startPage 2 and endPage 6, a target of 8 is outside the
                                // loaded pages and is loaded directly.
                                this.activity.loadPosts(this.activity.isPostContent, floornum, 1);
                            }

                        } else {
                            if (floornum == this.activity.startPage + 1) {
                                // The first loaded page starts at the top of the list.
                                this.activity.listView.setSelection(0);
                            } else {
                                // With startPage 2, one header view and target 5, the position is
                                // 1 + (5 - 2 - 1) * 10 + the extra offset = 21 + offset.
                                int headerViewCount = this.activity.listView
                                        .getHeaderViewsCount();
                                // 每页 10 条
                                int position = headerViewCount
                                        + (floornum - this.activity.startPage - 1) * 10
                                        + this.activity.getExtraOffset();
                                this.activity.listView.setSelection(position);
                            }
                        }
                    }
                }
            }
        }
    }
