/*
 * Long-pressing the page buttons jumps to the first or the last page of the post. If that page is
 * already in the list, it selects the list's first or last row; otherwise it loads the page.
 */
package com.zenlalio.android.coolyou.kupai;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class PageNavLongClickListener implements View.OnLongClickListener {
        final KupaiContentActivity activity;

        PageNavLongClickListener(KupaiContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View v) {
            int rid = v.getId();
            if (R.id.prev_page == rid) {
                // startPage 0 means page 1 is already in the list, so the list only needs to
                // scroll to the top.
                if (this.activity.startPage == 0) {
                    this.activity.listView.setSelection(0);
                } else {
                    this.activity.loadPosts(this.activity.isPostContent, 1, 1);
                }
            } else if (R.id.next_page == rid) {
                // endPage equal to pageCount + 1 means the last page is already in the list.
                if (this.activity.endPage == this.activity.pageCount + 1) {
                    this.activity.listView.setSelection(this.activity.listView.getCount() - 1);
                } else {
                    // 加载最后一页
                    this.activity.scrollFlag = "1";
                    this.activity.loadPosts(this.activity.isPostContent, this.activity.pageCount, 1);
                }
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
