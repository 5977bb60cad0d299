/*
 * Shows the freshman articles as a paged list that loads more when scrolled to the end.
 * onCreateView adds a loading footer and starts FreshmanLoadTask2 for page 0. At the bottom of the
 * list, onScroll calls loadNextPage, which raises requestPage and starts another task. The task,
 * the adapter and the item click listener all work on this fragment's package-private fields:
 * articles, requestPage, isLoading, listView, adapter and footerView.
 */
package com.zenlalio.android.coolyou.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlalio.android.coolyou.R;

import java.util.ArrayList;

public class FreshmanListFragment extends Fragment implements AbsListView.OnScrollListener {
    /**
     * Built from the server host once, when the class is initialized.
     */
    static final String FRESHMAN_URL = "http://" + ServiceUtils.getServerHost()
            + "/mobile/adimage/article/freshman.json";

    ListView listView;
    FreshmanListAdapter adapter;
    View footerView;
    /**
     * Zero-based page that the next or running task requests; a failed load steps it back.
     */
    int requestPage = 0;
    ArrayList<ArticleInfo> articles = new ArrayList<ArticleInfo>();
    /**
     * True while a later page is loading, so repeated scroll events start only one task.
     */
    boolean isLoading = false;

    private AdapterView.OnItemClickListener itemClickListener = new FreshmanItemClickListener(this);

    static FreshmanListFragment newInstance(String title) {
        FreshmanListFragment fragment = new FreshmanListFragment();

        Bundle args = new Bundle();
        args.putString("freshman", title);
        fragment.setArguments(args);

        return fragment;
    }

    public View createFooterView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View returnFooterView = inflater.inflate(R.layout.load_footer, null);
        return returnFooterView;
    }

    /**
     * requestPage is raised before the task starts because the task reads it in the background;
     * for example, after page 0 the next call asks for page 1.
     */
    public void loadNextPage() {
        if (!isLoading) {
            isLoading = true;
            requestPage++;
            Log.d("UseCommFragment", "isLastRaw = " + isLoading + " ; REQUEST_PAGE = "
                    + requestPage);
            new FreshmanLoadTask2(this).execute();
        }
    }

    /**
     * listView is null until onCreateView has run, hence the check.
     */
    public void scrollToTop() {
        // scroll to top
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.serv_utility_list, null);
        listView = (ListView) view.findViewById(R.id.utility_list);
        footerView = createFooterView();
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(itemClickListener);
        new FreshmanLoadTask2(this).execute();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fires when the last visible row is the last row. For example, first 5, visible 8 and total
     * 13 (12 articles plus the footer) add up to 13, so page 1 is requested.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // isLoading标记当前是否在加载下一页，防止重复加载
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {

            Log.d("UseCommFragment", "firstVisibleItem = " + firstVisibleItem
                    + " ;visibleItemCount =" + visibleItemCount + " ;totalItemCount = "
                    + totalItemCount);
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
