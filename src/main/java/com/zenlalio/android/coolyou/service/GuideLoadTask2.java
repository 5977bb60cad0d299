/*
 * Loads one page of guide items in the background and merges it into GuideListFragment's list on
 * the main thread. It requests 12 items of type use_guide, and a reply with fewer than 12 marks
 * the last page and removes the footer. Page 0 creates the adapter and later pages refresh it.
 */
package com.zenlalio.android.coolyou.service;

import android.os.AsyncTask;

public class GuideLoadTask2 extends AsyncTask<Void, Void, PartOfGuideParser> {
    final GuideListFragment fragment;

    public GuideLoadTask2(GuideListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected PartOfGuideParser doInBackground(Void... params) {
        return fetchGuideList(params);
    }

    protected PartOfGuideParser fetchGuideList(Void... params) {
        PartOfGuideParser partOfGuideParser = null;
        try {
            int requestNum = 12;
            partOfGuideParser = new PartOfGuideParser(GuideListFragment.GUIDE_URL,
                    fragment.requestPage, requestNum, "use_guide", 2);

        } catch (Exception e) {
            // An exception while building PartOfGuideParser is logged and gives a null result.
            e.printStackTrace();
        }
        return partOfGuideParser;
    }

    @Override
    protected void onPostExecute(PartOfGuideParser partOfGuideParser) {
        if (null != partOfGuideParser) {
            if (partOfGuideParser.getReqNum() < 12) {
                // 最后一页
                if (fragment.listView.getFooterViewsCount() != 0) {
                    fragment.listView.removeFooterView(fragment.footerView);
                }
            }
            // 更新数据
            for (RepairSiteInfo gData : partOfGuideParser.getItems()) {
                fragment.articles.add(gData);
            }
            if (fragment.requestPage == 0) {
                fragment.adapter = new GuideListAdapter(fragment);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                // If this page was the last one, the footer is already gone, so isLoading stays
                // true and scrolling requests nothing more.
                if (fragment.listView.getFooterViewsCount() != 0) {
                    fragment.isLoading = false;
                }
                fragment.adapter.notifyDataSetChanged();
            }
            super.onPostExecute(partOfGuideParser);
        } else {
            // 加载失败，允许重新加载同一页
            if (fragment.requestPage > 0) {
                // Undoes loadNextPage's increment so the same page is requested again; page 0
                // stays at 0.
                fragment.requestPage--;
            }
            fragment.isLoading = false;
        }

    }

}
