/*
 * Loads one page of articles off the main thread and merges it into the fragment's list in
 * onPostExecute. The page number comes from the fragment's requestPage. Page 0 installs a new
 * adapter, and later pages append to the list and refresh the adapter. A short page removes the
 * loading footer, and together with isLastPage this stops further paging.
 */
package com.zenlalio.android.coolyou.service;

import android.os.AsyncTask;

public class FreshmanLoadTask extends AsyncTask<Void, Void, FreshmanListResponse> {
    final OnlineCommFragment fragment;

    public FreshmanLoadTask(OnlineCommFragment fragment){
        this.fragment = fragment;
    }

    protected FreshmanListResponse fetchItems(Void... arg0) {
        FreshmanListResponse freshmanList = null;
        try {
            // Pages hold twelve items. Any exception leaves the result null, which showItems
            // treats as a failed page.
            freshmanList = new FreshmanListResponse(OnlineCommFragment.freshmanUrl, fragment.requestPage, 12, "freshman", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freshmanList;
    }

    protected void showItems(FreshmanListResponse result) {
        if(result != null){
            for(ArticleInfo info : result.getArticles()) {
                fragment.items.add(info);
            }
            // Example: a later page that brings 7 articles (fewer than 12) removes the footer. The
            // footer check below then fails, so isLastPage, which loadNextPage set to true, stays
            // true and scrolling starts no further loads.
            if(result.getRequestedNum() < 12 && fragment.listView.getFooterViewsCount() != 0){
                fragment.listView.removeFooterView(fragment.footerView);
            }
            if(fragment.requestPage == 0) {
                fragment.adapter = new CommListAdapter(fragment);
                fragment.listView.setAdapter(fragment.adapter);
            }else {
                if(fragment.listView.getFooterViewsCount() != 0)
                    fragment.isLastPage = false;
                fragment.adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        } else {
            // A failed page may be asked for again.
            if (fragment.requestPage > 0) {
                fragment.requestPage--;
            }
            fragment.isLastPage = false;
        }
    }

    @Override
    protected FreshmanListResponse doInBackground(Void... params) {
        return fetchItems(params);
    }

    @Override
    protected void onPostExecute(FreshmanListResponse result) {
        showItems(result);
    }
}
