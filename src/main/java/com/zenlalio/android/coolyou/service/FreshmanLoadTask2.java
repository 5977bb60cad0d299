/*
 * Loads one page of freshman articles in the background and merges it into FreshmanListFragment's
 * list on the main thread. It asks for a page of 12 items, and a shorter page removes the footer.
 * Page 0 creates the adapter and later pages refresh it.
 */
package com.zenlalio.android.coolyou.service;

import android.os.AsyncTask;

public class FreshmanLoadTask2 extends AsyncTask<Void, Void, FreshmanListResponse> {
    final FreshmanListFragment fragment;

    public FreshmanLoadTask2(FreshmanListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected FreshmanListResponse doInBackground(Void... params) {
        return fetchFreshmanList(params);
    }

    protected FreshmanListResponse fetchFreshmanList(Void... params) {
        FreshmanListResponse freshmanListResponse = null;
        try {
            int requestNum = 12;
            freshmanListResponse = new FreshmanListResponse(FreshmanListFragment.FRESHMAN_URL,
                    fragment.requestPage, requestNum, "freshman", 0);

        } catch (Exception e) {
            // Any failure, including the IllegalStateException from FreshmanListResponse, is
            // logged and turned into a null result.
            e.printStackTrace();
        }
        return freshmanListResponse;
    }

    @Override
    protected void onPostExecute(FreshmanListResponse result) {
        if (null != result) {
            if (result.getRequestedNum() < 12) {
                // 最后一页
                if (fragment.listView.getFooterViewsCount() != 0) {
                    fragment.listView.removeFooterView(fragment.footerView);
                }
            }
            // 更新数据
            for (ArticleInfo gData : result.getArticles()) {
                fragment.articles.add(gData);
            }
            // Later pages rely on the adapter made when page 0 loaded.
            if (fragment.requestPage == 0) {
                fragment.adapter = new FreshmanListAdapter(fragment);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                // If this page was the last one, the footer was just removed, so isLoading stays
                // true and no further page is requested.
                if (fragment.listView.getFooterViewsCount() != 0) {
                    fragment.isLoading = false;
                }
                fragment.adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        } else {
            // 加载失败，允许重新加载同一页
            if (fragment.requestPage > 0) {
                // Undoes the increment from loadNextPage: a failed page 3 drops requestPage to 2,
                // and the next scroll asks for 3 again.
                fragment.requestPage--;
            }
            fragment.isLoading = false;
        }
    }

}
