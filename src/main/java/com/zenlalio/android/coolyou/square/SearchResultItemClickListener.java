/*
 * Opens the tapped search result. List positions are offset by one from pageCache.threads, so only
 * positions 1 through threads.size() open anything. Position 1 maps to threads[0], and taps at 0
 * or past the end are ignored.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlalio.android.coolyou.post.PostFinalActivity;

class SearchResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SearchActivityNew searchActivity;

    SearchResultItemClickListener(SearchActivityNew searchactivity) {
        searchActivity = searchactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0 && position <= searchActivity.pageCache.threads.size()) {
            int correctPosition = position - 1;
            String threadUrl = searchActivity.pageCache.threads
                    .get(correctPosition).threadUrl;
            String tid = searchActivity.pageCache.threads
                    .get(correctPosition).threadId;
            Intent intent = new Intent();
            intent.putExtra("urladdress", threadUrl);
            intent.putExtra("tid", tid);
            // Uses the same routing as the handler's 70003 case: "threadtype=0" opens
            // PostFinalActivity and anything else opens the web view activity.
            if (threadUrl.contains("threadtype=0")) {
                intent.setClass(searchActivity, PostFinalActivity.class);
            } else {
                intent.setClass(searchActivity, StartWebViewActivity.class);
            }
            searchActivity.startActivity(intent);
        }
    }
}
