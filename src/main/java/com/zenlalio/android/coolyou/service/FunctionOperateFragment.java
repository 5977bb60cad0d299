/*
 * Paged list of function-operation guides that asks for more when scrolled to the end.
 * onCreateView adds a footer row, hooks the scroll listener and starts a GuideLoadTask. onScroll
 * calls loadNextPage once the last row shows, which increments page and starts another task.
 * isLoading blocks a further request once it is set.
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

public class FunctionOperateFragment extends Fragment implements AbsListView.OnScrollListener {

    	/**
    	 * Evaluated once when the class initialises, so it holds whatever server host ServiceUtils
    	 * reported at that moment.
    	 */
    	final static String guideUrl = "http://" + ServiceUtils.getServerHost()
            + "/mobile/adimage/article/guide.json";
    ArrayList<RepairSiteInfo> items = new ArrayList<RepairSiteInfo>();
    ListView listView;
    FunctionOperateAdapter adapter;

    /**
     * Zero-based page counter, incremented before each further load is started.
     */
    int page = 0;

    View footerView;

    /**
     * Guards loadNextPage: once true, scroll events start no further loads until something sets it
     * back to false.
     */
    boolean isLoading = false;

    static FunctionOperateFragment newInstance(String use_guide) {
        FunctionOperateFragment f = new FunctionOperateFragment();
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
        if (!isLoading) {
            isLoading = true;

            page++;
            Log.d("FunctionOperateFragment", "isLastRaw = " + isLoading
                    + " ; REQUEST_PAGE = " + page);

            GuideLoadTask task = new GuideLoadTask(FunctionOperateFragment.this);
		task.execute();
        }
    }

    public void scrollToTop() {
        listView.setSelection(0);
    }

    public FunctionOperateFragment() {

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
        // The footer is added only if the list has none, so a single loading row appears.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        listView.setOnScrollListener(this);

        GuideLoadTask task = new GuideLoadTask(FunctionOperateFragment.this);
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
            Log.d("FunctionOperateFragment", "firstVisibleItem = "
                    + firstVisibleItem + " ;visibleItemCount ="
                    + visibleItemCount + " ;totalItemCount = " + totalItemCount);
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
