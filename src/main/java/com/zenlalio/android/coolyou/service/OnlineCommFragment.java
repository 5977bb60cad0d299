/*
 * Shows a paged list of articles and loads more as the user scrolls to the end. onCreateView
 * attaches a loading footer and the scroll and click listeners, then starts the first
 * FreshmanLoadTask. Each later page comes from loadNextPage. The items list, adapter, footer,
 * requestPage and isLastPage are package-visible state that the task, adapter and click listener
 * read and change directly.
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

import java.util.ArrayList;

import com.zenlalio.android.coolyou.R;

public class OnlineCommFragment extends Fragment implements AbsListView.OnScrollListener{

    /**
     * Stores the given string in the arguments under the key "freshman".
     */
    static OnlineCommFragment newInstance(String username) {
        OnlineCommFragment fragment = new OnlineCommFragment();
        Bundle bundle = new Bundle();
        bundle.putString("freshman", username);
        fragment.setArguments(bundle);
        return fragment;
    }

    CommListAdapter adapter;
    ListView listView;
    View footerView;
    /**
     * Zero-based number of the page last requested. It is raised before each load, and the task
     * lowers it again when a page fails.
     */
    int requestPage = 0;
    final static String freshmanUrl = "http://"+ServiceUtils.getServerHost()+"/mobile/adimage/article/freshman.json";
    ArrayList<ArticleInfo> items = new ArrayList<ArticleInfo>();
    /**
     * Guards against overlapping loads: it is set before a task starts, and the task clears it
     * when more pages may follow.
     */
    boolean isLastPage = false;

    private AdapterView.OnItemClickListener itemClickListener = new CommProblemClickListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.online_comm_grid,null);
        listView = (ListView)v.findViewById(R.id.comm_problem_list);

        footerView = createFooterView();
        // The footer is added only if the list has none yet, so it is never added twice.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(itemClickListener);
        FreshmanLoadTask task = new FreshmanLoadTask(this);
        task.execute();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisiableItem, int visibleItemCount, int totalItemCount) {

        // The total includes the footer row, so this fires once the footer is visible. Example:
        // first 5 and visible 7 give 12, which equals a total of 12, so a load is requested.
        if (firstVisiableItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
            Log.d("OnlineCommFragment", "firstVisibleItem = " + firstVisiableItem + " ;visibleItemCount =" + visibleItemCount + " ;totalItemCount = " + totalItemCount);
            loadNextPage();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public View createFooterView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View footerView = inflater.inflate(R.layout.comm_pro_footer, null);
        return footerView;
    }

    /**
     * Example: with requestPage at 2 and no load running, this sets the guard, requests page 3,
     * and ignores further scroll events until the task clears the flag.
     */
    public void loadNextPage() {
        if(!isLastPage) {
           isLastPage = true;
           requestPage++;
           Log.d("OnlineCommFragment", "isLastRaw = " + isLastPage + " ; REQUEST_PAGE = " + requestPage);
           FreshmanLoadTask task = new FreshmanLoadTask(this);
           task.execute();
       }
    }

    public void scrollToTop(){
        if(listView != null)
            listView.setSelection(0);
    }
}
