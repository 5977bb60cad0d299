/*
 * Shows forum blocks in three fixed areas on a scrolling page and switches among loading, empty
 * and content panels. On view creation it looks up the areas, then reloadBlocks either shows a
 * cached block list or starts a SectorTask. setBlocks and showErrorAndReload are the entry points
 * that accept a new list or an error message. showBlocks regroups incoming entries by matching
 * each label to an area name, fills that area's adapter and sizes each list to its full content
 * height. The fragment owns the background task and a broadcast receiver, and onDestroy releases
 * both and nulls the section list so later results are dropped.
 */
package com.zenlalio.android.coolyou.menu;

import com.zenlalio.android.coolyou.AppState;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.BaseFragment;
import com.zenlalio.android.coolyou.LoginCallback;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.sector.BlockListAdapter;
import com.zenlalio.android.coolyou.sector.BlockListEntity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.BlockAreaLayout;
import com.zenlalio.android.coolyou.views.GifView;

import java.util.ArrayList;

/**
 * Fragment showing the blocks grouped into three areas.
 */
public class BlockFragment extends BaseFragment implements LoginCallback
{

    /**
     * Number of areas that showBlocks walks. It must stay at 3 or less, because sections,
     * sectionAdapters and blockAreas each hold three entries.
     */
    private int visibleSectionCount = 3; // visible section count
    private BlockAreaLayout firstBlock;
    private BlockAreaLayout secondBlock;
    private BlockAreaLayout thirdBlock;
    private String firstAreaName;
    private String secondAreaName;
    private String thirdAreaName;
    private LinearLayout loadingLayout;

    private LinearLayout emptyLayout;
    private ScrollView scrollView;
    private GifView loadingGif;

    private BlockListEntity sectionFirst = null;
    private BlockListEntity sectionSecond = null;
    private BlockListEntity sectionThird = null;
    /**
     * Working entities, one per area. Index i here matches index i in blockAreas and
     * sectionAdapters.
     */
    private ArrayList<BlockListEntity> sections = null;

    private ArrayList<BlockAreaLayout> blockAreas;
    /**
     * initViews replaces this with a new all-null array, so adapters are built again whenever the
     * view is rebuilt.
     */
    private BlockListAdapter[] sectionAdapters =
    {
            null, null, null
    };
    private BroadcastReceiver networkReceiver;

    MessageHandler blockHelper;
    private SectorTask loadTask;
    /**
     * Scratch value that refreshSection sets on each call. It is true only for area 0.
     */
    private Boolean showHeader = false;
    /**
     * Static field, so every instance shares it. Each onCreate overwrites it.
     */
    static String blockUrl = "";
    /**
     * Copy of the last list given to showBlocks. It is cleared and refilled rather than
     * reallocated.
     */
    private ArrayList<BlockListEntity> sectionData = null;

    public BlockFragment()
    {
        // Built once per instance. Unregistering nulls it, so this fragment cannot register it
        // again afterwards.
        networkReceiver = new AlarmReceiver(this);
    }

    /**
     * Binds area `section` to its entity's blocks. Only area 0 gets the header flag. Requires
     * initViews to have run so sections and blockAreas exist.
     */
    private void refreshSection(int section)
    {
        if (section == 0)
        {
            showHeader = true;
        }
        else
        {
            showHeader = false;
        }
        // The first call creates the adapter and attaches it to the area's list. Later calls only
        // update the flag and redraw.
        if (sectionAdapters[section] == null)
        {
            sectionAdapters[section] = new BlockListAdapter(context, sections.get(section).blocks, blockHelper, showHeader);
            blockAreas.get(section).setListAdapter(sectionAdapters[section]);
        }
        else
        {
            sectionAdapters[section].setSubscribed(showHeader);
            sectionAdapters[section].notifyDataSetChanged();
        }

        // Fixes the list height to the sum of its rows, so the whole list lays out inside the
        // outer ScrollView.
        int listViewHeight = measureListHeight(blockAreas.get(section).getListView());
        blockAreas.get(section).setListMaxHeight(listViewHeight);
    }

    /**
     * The add order sets the indexes 0, 1 and 2 that sectionIndexOf returns and that sections,
     * blockAreas and sectionAdapters share.
     */
    private void initViews(View parent)
    {
        sectionFirst = new BlockListEntity();
        sectionSecond = new BlockListEntity();
        sectionThird = new BlockListEntity();
        sections = new ArrayList<BlockListEntity>();
        sections.add(sectionFirst);
        sections.add(sectionSecond);
        sections.add(sectionThird);
        sectionAdapters = new BlockListAdapter[3];

        blockAreas = new ArrayList<BlockAreaLayout>();
        firstAreaName = getResources().getString(R.string.recomend_block_hot);
        firstBlock = (BlockAreaLayout)parent.findViewById(R.id.firstarea);
        firstBlock.setAreaNameText(firstAreaName);
        blockAreas.add(firstBlock);

        secondAreaName = getResources().getString(R.string.recomend_block_video);
        secondBlock = (BlockAreaLayout)parent.findViewById(R.id.secondarea);
        secondBlock.setAreaNameText(secondAreaName);
        blockAreas.add(secondBlock);

        thirdAreaName = getResources().getString(R.string.recomend_block_write);
        thirdBlock = (BlockAreaLayout)parent.findViewById(R.id.thirdarea);
        thirdBlock.setAreaNameText(thirdAreaName);
        blockAreas.add(thirdBlock);
    }

    /**
     * Example: text equal to secondAreaName gives 1. Text matching no area name also gives 0, so
     * unknown groups are merged into the first area.
     */
    private int sectionIndexOf(String sectionText)
    {
        int index = 0;
        if (sectionText.equals(firstAreaName))
        {
            index = 0;
        }
        else if (sectionText.equals(secondAreaName))
        {
            index = 1;
        }
        else if (sectionText.equals(thirdAreaName))
        {
            index = 2;
        }

        return index;
    }

    /**
     * Prefers the cached list. Without a cache it loads from the network when the flag is true and
     * shows the empty panel when it is false.
     */
    private void loadData(Boolean loggedIn)
    {
        @SuppressWarnings("unchecked")
        ArrayList<BlockListEntity> blocks = (ArrayList<BlockListEntity>)AppState.getInstance().readObject("block");

        if (blocks != null)
        {
            showContent();
            showBlocks(blocks);
        }
        else
        {
            if (loggedIn)
            {
                showLoading();
                // Cancels any running task first, so only one SectorTask is active at a time.
                if (loadTask != null && !loadTask.isCancelled())
                {
                    loadTask.cancel(true);
                    loadTask = null;
                }
                loadTask = new SectorTask(this);
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
            {
                showEmptyState();
            }
        }
    }

    private void registerNetworkReceiver()
    {
        if (networkReceiver != null)
        {
            IntentFilter filter = new IntentFilter();
            if (filter != null)
            {
                // Only these two custom actions reach the receiver.
                filter.addAction("com.zenlalio.android.coolyou.newsalarm");
                filter.addAction("com.zenlalio.android.coolyou.canclenewsalarm");
                activity.registerReceiver(networkReceiver, filter);
            }
        }
    }

    private void unregisterNetworkReceiver()
    {
        if (networkReceiver != null)
        {
            // Nulling after unregistering makes a second call do nothing instead of failing on an
            // unregistered receiver.
            activity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Sums the unconstrained measured height of every row. Example: three rows of 120px each give
     * 360. Returns 0 when no adapter is attached.
     */
    public int measureListHeight(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            // pre-condition
            return 0;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // Passing a null convertView inflates a new view for each row, so every row is
            // measured from scratch.
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem != null)
            {
                listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        return totalHeight;
    }

    /**
     * Synchronized so that two callers cannot each start a task. The flag holds network
     * availability.
     */
    synchronized void reloadBlocks(Boolean reLoading)
    {
        boolean loggedIn = AppState.getInstance().isNetworkAvailable();
        // The toast is only a notice. Loading still goes on, and with no network and no cache
        // loadData shows the empty panel.
        if (!loggedIn)
        {
            AppUtils.showToastById(context, R.string.err_network);
        }

        // A forced reload skips the cache and always starts a new task.
        if (reLoading)
        {
            if (loadTask != null && !loadTask.isCancelled())
            {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new SectorTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            loadData(loggedIn);
        }
    }

    public void showErrorAndReload(String err)
    {
        Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
        // Retries at once with a forced reload after showing the message.
        reloadBlocks(true);
    }

    public void setBlocks(ArrayList<BlockListEntity> blocks)
    {
        showBlocks(blocks);
    }

    @Override
    public void onLoginDone()
    {
        reloadBlocks(true);
    }

    /**
     * Rebuilds all three areas from `blocks`. Areas with no blocks after grouping are hidden.
     */
    void showBlocks(ArrayList<BlockListEntity> blocks)
    {
        // An empty list leaves the current panel, such as the loading panel, in place. A null
        // `sections` means onDestroy has run.
        if (blocks.size() == 0 || sections == null)
        {
            return;
        }
        showContent();

        if (sectionData == null)
        {
            sectionData = new ArrayList<BlockListEntity>();
        }
        else
        {
            sectionData.clear();
        }
        sectionData.addAll(blocks);

        // Clears every area first, so blocks from the previous list never remain.
        for (int i = 0; i < visibleSectionCount; i++)
        {
            sections.get(i).text = "";
            sections.get(i).blocks.clear();
            if (sectionAdapters[i] != null)
            {
                sectionAdapters[i].notifyDataSetChanged();
            }
        }

        // Entries that share a label are added to the same area. Example: labels [second, unknown]
        // fill area 1 and area 0, and area 2 ends up empty and hidden.
        for (int i = 0; i < sectionData.size(); i++)
        {
            int index = sectionIndexOf(sectionData.get(i).text);
            sections.get(index).text = sectionData.get(i).text;
            sections.get(index).blocks.addAll(sectionData.get(i).blocks);

            if (sectionAdapters[index] != null)
            {
                sectionAdapters[index].notifyDataSetChanged();
            }
        }

        if (sections.size() != 0)
        {
            for (int i = 0; i < visibleSectionCount; i++)
            {
                if (sections.get(i).blocks.size() != 0)
                {
                    refreshSection(i);
                    blockAreas.get(i).setVisibility(View.VISIBLE);
                }
                else
                {
                    blockAreas.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void scrollToTop()
    {
        Log.d("BlockActivityNew", "onReturnTop");
        scrollView.scrollTo(0, 0);
    }

    void showLoading()
    {
        // Each of these three methods makes exactly one of the scroll, loading and empty panels
        // visible.
        scrollView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    void showError()
    {
        scrollView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    void showContent()
    {
        scrollView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    public void showEmptyState()
    {
        showError();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created before the view, because refreshSection passes it to each adapter.
        blockHelper = new MessageHandler(this);

        blockUrl = CoolYouUtils.getBlockForumUrl(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View blockView = inflater.inflate(R.layout.square_list_block, container, false);

        loadingGif = (GifView)blockView.findViewById(R.id.titlepop_progress_bar);
        loadingGif.setMovieResource(R.raw.kupai_special_activity_0002);

        scrollView = (ScrollView)blockView.findViewById(R.id.block_scrollview);
        loadingLayout = (LinearLayout)blockView.findViewById(R.id.sub_func_loading);
        emptyLayout = (LinearLayout)blockView.findViewById(R.id.sub_func_empty);
        // The panels and areas must be looked up before reloadBlocks, since showLoading and
        // showBlocks use them straight away.
        initViews(blockView);

        emptyLayout.setOnClickListener(new DismissClickListener(this));

        // Passing false lets a cached list show without a network request.
        reloadBlocks(false);
        registerNetworkReceiver();

        return blockView;
    }

    @Override
    public void onDestroy()
    {
        if (sections != null)
        {
            // With `sections` null, a later showBlocks call returns early instead of touching
            // released views.
            sections = null;
        }

        if (sectionData != null)
        {
            sectionData = null;
        }

        if (loadTask != null && !loadTask.isCancelled())
        {
            loadTask.cancel(true);
            loadTask = null;
        }

        unregisterNetworkReceiver();
        super.onDestroy();
    }
}
