/*
 * Lists the current user's saved post drafts, read newest first from the local postcontent SQLite
 * table, and lets the user select and delete them. onCreate creates the SelectionManager before
 * initViews, because initViews ends by loading drafts and loadDrafts sets the manager's maximum
 * count. The bottom toolbar buttons share one DraftToolbarClickListener. The selection methods
 * here drive SelectionManager and redraw the list. delete removes the chosen rows in one
 * transaction and then reloads from the database, so draftItems follows the table after each
 * delete.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.SelectionManager;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.square.DraftItem;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.LoadState;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.PostContentDbHelper;
import com.zenlalio.android.coolyou.views.PullRefreshListener;
import com.zenlalio.android.coolyou.views.XListView;

import java.util.ArrayList;

public class MyDraftActivity extends BaseActivity implements PullRefreshListener{
    /**
     * Rebuilt from the database by each loadDrafts; the adapter holds this same list.
     */
    public ArrayList<DraftItem> draftItems = new ArrayList<DraftItem>();
    /**
     * Working copy of the picks taken from SelectionManager when delete runs.
     */
    public ArrayList<DraftItem> selectedItems = new ArrayList<DraftItem>();;
    private Context context ;
    private LinearLayout footerView;
    private LinearLayout noNetworkLayout;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private GifView footerGif;
    /**
     * Flips on each pull-to-refresh; only pulls made while it is true reload the drafts.
     */
    private boolean firstLoad = true;
    /**
     * Opened lazily by loadDrafts from the helper held in MainActivity and closed in onDestroy.
     */
    private SQLiteDatabase draftDb;
    public AppState appState;
    private BaseAdapter draftAdapter;
    private SelectionManager selectionManager;
    FrameLayout deleteButton;
    FrameLayout selectButtonAll;
    FrameLayout selectButtonNone;
    FrameLayout cancelButton;
    FrameLayout editButton;
    private TextView titleText;
    private XListView draftListView;
    private FrameLayout listContainer;
    private ImageView selectAllIcon;
    LinearLayout emptyLayout;
    
    /**
     * 底部button设置
     * @param contentShow 是否显示条目 (edit mode: the bar, Delete and Cancel show; else only Edit)
     * @param isSelect 设置selectButtonAll和selectButtonNone (all ticked: Select none shows, else Select all)
     */
    final void setButtonsVisible(Boolean contentShow, Boolean isSelect){
        if(contentShow){
            emptyLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);   //“删除”按钮显示
            listContainer.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);   //“取消”按钮显示
            editButton.setVisibility(View.GONE);        //”编辑“按钮隐藏
            if(isSelect){
                selectButtonAll.setVisibility(View.GONE);      //”全选“按钮隐藏
                selectButtonNone.setVisibility(View.VISIBLE);  //“全不选”按钮显示
            }else{
                selectButtonAll.setVisibility(View.VISIBLE);
                selectButtonNone.setVisibility(View.GONE);
            }
        }else{
            emptyLayout.setVisibility(View.GONE);
            selectButtonAll.setVisibility(View.VISIBLE);
            selectButtonNone.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            
        }
    }
    /**
     * Created with the activity object, before onCreate, so initViews can attach it to every
     * toolbar button.
     */
    private View.OnClickListener clickListener = new DraftToolbarClickListener(this);

    /**
     * Registers DraftViewStateListener for selection changes and passes the manager to
     * setSelectionManager.
     */
    private void setupSelection() {        
        selectionManager = new SelectionManager(this);
        selectionManager.setListener(new DraftViewStateListener(this));
        setSelectionManager(selectionManager);
    }

    final void showDraftLoading() {
        errorLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadDrafts();
    }

    /**
     * Reads every row of postcontent, newest creattime first, and keeps the rows whose column 8
     * matches the uid stored under "uid" in the myinfo preferences, or "1" when none is stored.
     * Each kept row becomes a DraftItem with columns 0 to 9 copied as strings.
     */
    private void loadDrafts(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
        String uid = sharedPreferences.getString("uid","1");
        // Reuses the database if it is open; otherwise gets a writable one from the helper in
        // MainActivity, creating that helper (postcontent_brs.db, version 2) if it is still null.
        if(draftDb == null || !draftDb.isOpen()) {
            if (MainActivity.postDbHelper == null) {
                MainActivity.postDbHelper = new PostContentDbHelper(context,"postcontent_brs.db",null, 2);
            }
            draftDb = MainActivity.postDbHelper.getWritableDatabase();
        }
        Cursor cursor = draftDb.query("postcontent", null, null, null, null, null, "creattime desc");
        draftItems.clear();
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and showDrafts gets an empty list.
        cursor.moveToFirst();
        while(!(cursor.isAfterLast())){
            // only drafts of the current user
            if(cursor.getString(8).equals(uid)){
                DraftItem draftItem = new DraftItem();
                draftItem.id = cursor.getString(0);
                draftItem.column1 = cursor.getString(1);
                draftItem.column2 = cursor.getString(2);
                draftItem.column3 = cursor.getString(3);
                draftItem.column4 = cursor.getString(4);
                draftItem.column5 = cursor.getString(5);
                draftItem.column6 = cursor.getString(6);
                draftItem.column7 = cursor.getString(7);
                draftItem.uid = cursor.getString(8);
                draftItem.column9 = cursor.getString(9);
                draftItems.add(draftItem);
            }

            cursor.moveToNext();
        }
        if(cursor != null){
            cursor.close();
        }
        // Keeps SelectionManager's maximum equal to the number of drafts just loaded.
        selectionManager.setMaxCount(draftItems.size());
        showDrafts(draftItems);
    }

    @Override
    public void onLoadMore() {
    }

    private void stopRefresh() {
        draftListView.stopRefresh();
        draftListView.stopLoadMore();
    }

    private void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    /**
     * Alternates on each pull: one pull reloads the drafts and shows the refresh header, the next
     * only stops the refresh animation and re-arms the flag.
     */
    @Override
    public void onRefresh() {
        
        hideFooter();
        if (firstLoad) {
            loadDrafts();
            firstLoad = false;
            draftListView.startRefresh();
        } else {
            hideFooterAfterRefresh();
            stopRefresh();
            firstLoad = true;
        }
    }

    private void hideFooterAfterRefresh() {
        footerView.setVisibility(View.GONE);
    }

    private void setTitle() {
        titleText.setText(R.string.ref_title);
    }
    
    /**
     * PostListAdapter receives draftItems itself together with the shared SelectionManager.
     */
    private void createAdapter() {
        draftAdapter = new PostListAdapter(context, draftItems, selectionManager);
    }
    
    /**
     * Hands the adapter the same draftItems list; showDrafts then notifies it.
     */
    private void updateAdapter() {
        ((PostListAdapter)draftAdapter).setThreadList(draftItems);
    }

    
    /**
     * Finds and wires every view, then starts the first load through showDraftLoading, so all
     * lookups must come before that last call.
     */
    public void initViews() {
        
        listContainer = (FrameLayout) findViewById(R.id.draftlistview_container);
        
        selectButtonAll = (FrameLayout) findViewById(R.id.select_button_all);
        selectButtonAll.setOnClickListener(clickListener);
        selectButtonNone = (FrameLayout) findViewById(R.id.select_button_none);
        selectButtonNone.setOnClickListener(clickListener);
        deleteButton = (FrameLayout) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(clickListener);
        cancelButton = (FrameLayout) findViewById(R.id.cancelselect_button);
        cancelButton.setOnClickListener(clickListener);
        editButton = (FrameLayout) findViewById(R.id.editbutton);
        editButton.setOnClickListener(clickListener);
       
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        selectAllIcon = (ImageView) findViewById(R.id.select_all_icon);
        selectAllIcon.setOnClickListener(clickListener);
        
        // footerGif is taken from the page's view_loading_gif, not from the inflated footer.
        footerGif = (GifView) findViewById(R.id.view_loading_gif);
        footerGif.setMovieResource(R.raw.loading);
        draftListView = (XListView) findViewById(R.id.draft_listView);
        draftListView.setPullLoadEnable(false);
        draftListView.setXListViewListener(this);
        // Inflated without a parent, added as a list footer below and kept hidden; nothing here
        // shows it.
        footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.list_footer_loading, null);
        loadingLayout = (LinearLayout)findViewById(R.id.loading_image_layout);
        errorLayout = (LinearLayout)findViewById(R.id.loading_error_layout);
        noNetworkLayout = (LinearLayout)findViewById(R.id.nonetwork_layout);
        titleText = (TextView) findViewById(R.id.header_text);
        setTitle();
        // showEmpty also uses the no-network layout as the empty-list view, so this listener also
        // reacts to taps on an empty list.
        noNetworkLayout.setOnClickListener(new DraftRefreshClickListener(this));
        errorLayout.setOnClickListener(new DraftReloadClickListener(this));
        draftListView.addFooterView(footerView);
        hideFooter();
        showDraftLoading();
    }
    
    /**
     * A null or empty list switches to the empty view without touching the adapter; otherwise the
     * adapter is created on first use and updated after that.
     */
    public void showDrafts(ArrayList<DraftItem> threads){
        if(threads==null || threads.size()<=0){
            showEmpty();        
        }else{
            
            showContent();
            
            if(draftAdapter==null){
                createAdapter();
                draftListView.setAdapter(draftAdapter);

            }else{
                updateAdapter();
                draftAdapter.notifyDataSetChanged();
            }

            draftListView.setLoadStatus(LoadState.SUCCESS);
            stopRefresh();
        }
    }
    public void showContent(){
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }
    
    /**
     * Uses noNetworkLayout as the empty view and hides the Edit button.
     */
    public void showEmpty(){
        listContainer.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.collection_titlebar);
        CoolYouUtils.setTranslucentStatusBar(this, titleLayout);
        appState = AppState.getInstance();
        context = this;
        setupSelection();

        initViews();
    }

    /**
     * Closes the database this screen opened; MainActivity.postDbHelper itself is left in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(draftDb != null){
            draftDb.close();            
            draftDb = null;
        }
    }


    /**
     * Enters the manager's selection mode; invalidateViews makes the visible rows redraw with
     * their check state.
     */
    @Override
    public void selectAllItems() {
        selectionManager.enterSelection();
        draftListView.invalidateViews();
    }


    @Override
    public void cancelSelectAllItems() {
        selectionManager.exitSelection();   
        draftListView.invalidateViews();
    }


    /**
     * The count the list view reports, not draftItems.size().
     */
    @Override
    public int getListCount() {
        return draftListView.getCount();
    }

    /**
     * Reports whether SelectionManager has every item selected.
     */
    @Override
    public boolean inSelectionMode() {
        return selectionManager.isAllSelected();
    }


    /**
     * Example: with three drafts ticked, three rows are deleted by id inside one transaction, the
     * selection is cleared and the list is reloaded; with none ticked, only a toast asking for a
     * choice is shown.
     */
    @Override
    public void delete() {
        selectedItems.clear();
        //selectionManager.getSelectedList()是已选中的DraftItem元素的ArrayList
        ArrayList<?> tempSelectedList=selectionManager.getSelectedList();
        for (int i=0; i<tempSelectedList.size(); i++){
            selectedItems.add((DraftItem)tempSelectedList.get(i));
        }
        // getSelectedList appends to one list: emptied so the next delete takes only its own picks.
        selectionManager.reset();
        int selectedCount = selectedItems.size();
        if(selectedCount > 0){
            leaveSelectionMode();
            draftDb.beginTransaction();
            try {
                for(int i = 0; i< selectedCount;i++){
                    String[] args = {selectedItems.get(i).id};
                    draftDb.delete("postcontent","id= ?",args);
                }
                draftDb.setTransactionSuccessful();
            }finally{
                // endTransaction in finally commits only if setTransactionSuccessful was reached;
                // otherwise every delete in the batch is rolled back.
                draftDb.endTransaction();
            }
            // Reloading rebuilds draftItems and resets the selection maximum to the new count.
            loadDrafts();

        }else{
            AppUtils.showToastById(context, R.string.rename_please_choose);
        }
    }

    @Override
    public void leaveSelectionMode() {
         // Unticks every item and redraws the rows.
         selectionManager.deselectAll();
         draftListView.invalidateViews();
    }

    
    @Override
    public void enterySelectionMode() {
        // Ticks every item through SelectionManager.
        selectionManager.selectAll();
        draftListView.invalidateViews();
    }

    /**
     * Number of items currently ticked in SelectionManager.
     */
    @Override
    public int getCheckedItemCount() {
        return selectionManager.getSelectedCount();
    }

}
