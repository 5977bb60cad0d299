/*
 * Shows the usage guide entries as a paged list that loads more at the end of a scroll.
 * onCreateView adds a loading footer and starts GuideLoadTask2 for page 0. At the bottom of the
 * list, onScroll calls loadNextPage, which raises requestPage and starts another task.
 * GuideLoadTask2 and GuideListAdapter read and write this fragment's package-private fields:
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
import android.widget.ListView;

import com.zenlalio.android.coolyou.R;

import java.util.ArrayList;

public class GuideListFragment extends Fragment implements AbsListView.OnScrollListener {
    /**
     * Built once from the server host when the class is initialized.
     */
    static final String GUIDE_URL =
            "http://" + ServiceUtils.getServerHost() + "/mobile/adimage/article/guide.json";
    ListView listView;
    GuideListAdapter adapter;
    View footerView;
    int requestPage = 0;
    ArrayList<RepairSiteInfo> articles = new ArrayList<RepairSiteInfo>();
    /**
     * Set by loadNextPage and cleared by GuideLoadTask2, so only one later-page load runs at a
     * time.
     */
    boolean isLoading = false;

    static GuideListFragment newInstance(String title) {
        GuideListFragment fragment = new GuideListFragment();

        Bundle args = new Bundle();
        args.putString("use_guide", title);
        fragment.setArguments(args);

        return fragment;
    }

    public View createFooterView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View returnFooterView = inflater.inflate(R.layout.load_footer, null);
        return returnFooterView;
    }

    public void loadNextPage() {
        if (!isLoading) {
            isLoading = true;
            // Raised before the task starts, because GuideLoadTask2 reads requestPage when it
            // runs.
            requestPage++;
            Log.d("SoftwareInstallFragment", "isLastRaw = " + isLoading + " ; REQUEST_PAGE = "
                    + requestPage);
            new GuideLoadTask2(this).execute();
        }
    }

    /**
     * Requires onCreateView to have run, since listView is assigned there.
     */
    public void scrollToTop() {
        // scroll to top
        listView.setSelection(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.software_install, null);
        listView = (ListView) view.findViewById(R.id.listview);
        footerView = createFooterView();
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        listView.setOnScrollListener(this);

        new GuideLoadTask2(this).execute();
        return view;
    }

    /**
     * True once the last row, the footer included, is on screen; an empty list gives a total of 0
     * and loads nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // isLoading标记当前是否在加载下一页，防止重复加载
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {

            Log.d("SoftwareInstallFragment", "firstVisibleItem = " + firstVisibleItem
                    + " ;visibleItemCount =" + visibleItemCount + " ;totalItemCount = "
                    + totalItemCount);
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
