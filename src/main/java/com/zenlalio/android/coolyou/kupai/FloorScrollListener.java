/*
 * Tracks list scrolling on the post screen to keep loadedPage and the page indicator current, and
 * asks the activity for more floors once the list comes to rest at its end. The page comes from
 * the first visible floor's FloorNum at ten floors per page.
 */
package com.zenlalio.android.coolyou.kupai;

import android.widget.AbsListView;

import com.zenlalio.android.coolyou.entity.FloorInfo;

class FloorScrollListener implements AbsListView.OnScrollListener {

        int visibleIndex;

        final KupaiContentActivity activity;

        FloorScrollListener(KupaiContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // When the last visible item is either of the final two, it becomes totalItemCount -
            // 3: with 22 items both 20 and 21 end up as 19, because the second test no longer
            // matches after the first has changed the value.
            this.visibleIndex = firstVisibleItem + visibleItemCount - 1;

            if (this.visibleIndex == (totalItemCount - 2)) {
                this.visibleIndex = this.visibleIndex - 1;
            }
            if (this.visibleIndex == (totalItemCount - 1)) {
                this.visibleIndex = this.visibleIndex - 2;
            }

            // Clamps the first visible position into 0 to floorList.size() - 1, since header or
            // footer rows can push it past the floor list.
            int currFirstItem = firstVisibleItem;
            if (currFirstItem >= this.activity.floorList.size()) {
                currFirstItem = this.activity.floorList.size() - 1;
            }
            if (currFirstItem < 0) {
                currFirstItem = 0;
            }
            if (this.activity.floorList.size() > 0) {
                int floornum = ((FloorInfo) this.activity.floorList.get(currFirstItem)).FloorNum;
                // FloorNum 0 to 9 gives page 1, and 25 gives 25 / 10 + 1 = 3.
                this.activity.loadedPage = (floornum / 10 + 1);
            } else {
                this.activity.loadedPage = 1;
            }
            // The indicator only changes while the computed page is within pageCount.
            if (this.activity.loadedPage <= this.activity.pageCount) {
                this.activity.updatePageIndicator(this.activity.loadedPage);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Scroll state 0 is idle; loading starts only when no load is running and the last
            // visible position is the second-to-last item.
            if ((scrollState == 0) && (!this.activity.isLoading)
                    && (view.getLastVisiblePosition() == view.getCount() - 2)) {
                // 滑动到底部时加载更多
                this.activity.onLoadMore();
            }
        }
    }
