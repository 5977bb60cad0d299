/*
 * Paged list of common-problem guides that loads more as the user scrolls to the end. onCreateView
 * adds a footer row and starts a LoadGuideTask for page 0. onScroll calls loadNextPage when the
 * last row shows, which bumps page and starts another task. That task appends results to items,
 * creates the adapter on page 0, and removes the footer once a page returns fewer than 12 entries.
 */
package com.zenlalio.android.coolyou.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenlalio.android.coolyou.R;

import java.util.ArrayList;

public class CommonProblemFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Built once at class initialisation from the server host; LoadGuideTask requests it with the
     * current page and a page size of 12.
     */
    final static String guideUrl = "http://" + ServiceUtils.getServerHost()
            + "/mobile/adimage/article/guide.json";
    ArrayList<RepairSiteInfo> items = new ArrayList<RepairSiteInfo>();
    ListView listView;
    CommonProblemAdapter adapter;

    /**
     * Zero-based page last requested; incremented before each further load and decremented by the
     * task if that load fails.
     */
    int page = 0;

    View footerView;

    /**
     * Set true as soon as a load starts, doubling as an in-flight guard. The task resets it on
     * failure, or on success only while the footer is still attached, so it stays true after the
     * final short page.
     */
    boolean isLastPage;

    public static CommonProblemFragment newInstance(String use_guide) {
        CommonProblemFragment f = new CommonProblemFragment();
        Bundle args = new Bundle();
        args.putString("use_guide", use_guide);
        f.setArguments(args);
        return f;
    }

    public View createFooterView() {
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.list_footer_layout, null);
    }

    public void loadNextPage() {
        if (!isLastPage) {
            isLastPage = true;

            page++;
            Log.d("CommonProblemFragment", "isLastRaw = " + isLastPage
                    + " ; REQUEST_PAGE = " + page);

            LoadGuideTask task = new LoadGuideTask(CommonProblemFragment.this);
            task.execute();
        }
    }

    public void scrollToTop() {
        listView.setSelection(0);
    }

    public CommonProblemFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_problem_list, null);
        listView = (ListView) v.findViewById(R.id.listView1);

        footerView = createFooterView();
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        listView.setOnScrollListener(this);

        LoadGuideTask task = new LoadGuideTask(CommonProblemFragment.this);
        task.execute();

        return v;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // True when the last row, footer included, is visible, e.g. first 5 plus visible 7 equals
        // total 12; an empty list never triggers a load.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount != 0) {
            Log.d("CommonProblemFragment", "firstVisibleItem = "
                    + firstVisibleItem + " ;visibleItemCount ="
                    + visibleItemCount + " ;totalItemCount = " + totalItemCount);
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
