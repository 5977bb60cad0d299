/*
 * Loads the previous page when scrolling stops with the top of the conversation in view. It also
 * updates the activity's isRefreshing flag on every scroll callback.
 */
package com.zenlalio.android.coolyou.letter;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

class ListScrollListener implements OnScrollListener {

    final LetterContentActivity activity;

    ListScrollListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            if (activity.letterList.getLastVisiblePosition() == (activity.letterList.getCount() - 1)) {
            }
            // Reaching the top loads the previous page of the conversation.
            if (activity.letterList.getFirstVisiblePosition() == 0 && activity.currentPage > 1) {
                // Transcript mode is turned off so that inserting the earlier page does not scroll
                // the list down to the bottom.
                activity.letterList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                activity.hasPendingRefresh = true;
                activity.requestMode = "showmsg";
                // The currentPage > 1 check stops this at page 1. For example, from page 3 one
                // idle stop at the top requests page 2.
                activity.currentPage--;
                activity.loadMessages();
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The flag becomes true only when the end is in view and it was false. Every other call
        // sets it to false.
        if (((firstVisibleItem + visibleItemCount) == totalItemCount) && !activity.isRefreshing) {
            activity.isRefreshing = true;
        } else {
            activity.isRefreshing = false;
        }
    }
}
