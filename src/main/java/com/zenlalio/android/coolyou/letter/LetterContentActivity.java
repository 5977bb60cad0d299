/*
 * Shows one private-message conversation with a single partner and lets the user send new messages
 * with an emoji face panel. onCreate reads both user ids, the partner name and the own avatar URL
 * from the intent extras, builds the views and starts the first load. Loading and sending each run
 * through a new LetterLoadTask, with requestMode set beforehand. Results come back through
 * onMessagesLoaded, onSendFinished and onDeleteFinished, which edit listData.letters, the same
 * list the LetterListAdapter displays. Back navigation reports an emptied conversation to the
 * caller.
 */
package com.zenlalio.android.coolyou.letter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.post.FloorInfo2;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.FacePagerAdapter;
import com.zenlalio.android.coolyou.utils.RecommendConfig;
import com.zenlalio.android.coolyou.views.GifView;
import com.zenlalio.android.coolyou.views.InputDialog;
import com.zenlalio.android.coolyou.views.TitleBar;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class LetterContentActivity extends BaseActivity
{
	/**
	 * Holds the conversation messages; its letters list is handed to the adapter, so changes made
	 * here appear after notifyDataSetChanged.
	 */
	LetterListData listData = new LetterListData();
	
	LinearLayout faceContainer;	
	Context context;

	Button sendButton;
	
	ViewPager facePager;
	
	FacePagerAdapter faceHelper;
	
	private GifView listLoadingGif;

	private final static int DEFAULT_PAGE_SIZE = 10;

	private LetterLoadTask loadTask;
	
	private LetterListAdapter messageAdapter;
	/**
	 * Public, static and mutable, so it is shared by every instance of this activity.
	 */
	public static String EMPTY_TEXT = "";
	private LinearLayout popupLayout;

	private TitleBar titleBar;
	private ImageView faceToggleButton;
		private TextView tabQq;
	private TextView tabDaidainan;
	private TextView tabKuhou;
	private LinearLayout.LayoutParams lp;
	private LinearLayout mLlPageNumberIndicator;
	public AppState appState;
	private LinearLayout refreshLayout;
	private LinearLayout loginPromptLayout;
	private LinearLayout loadingLayout;
	 /**
	  * When true, a load keeps the list visible under the refresh bar and places the fetched
	  * messages before the existing ones instead of after them.
	  */
	 boolean isRefreshing;
	
	ListView letterList;
	PopupWindow popupMenu;
	String inputText = "";
	protected FloorInfo2 postManager = null;
	LetterMessageHandler imageHelper;
	LetterHttpClient letterService;
		String myUserId = "";
	String commUserId = "";
	private String commName = "";	
	EditText messageInput;
	GifView sendingGif;
	
	int currentPage = 1;
	private int pageSize = DEFAULT_PAGE_SIZE;
	private String myHeadUrl = "";
	/**
	 * The first successful load sets currentPage from the server's total count; later loads keep
	 * the page that listData holds.
	 */
	boolean firstLoad = true;
	boolean hasPendingRefresh = false;
	private String TAG = "LetterContenActivity";
	/**
	 * Set to "showmsg" in onCreate and to "send" in sendMessage, each time before a LetterLoadTask
	 * is started.
	 */
	String requestMode = "";
	
	final void setFacePanelVisible(int visibility)
	{
		faceContainer.setVisibility(visibility);
	}

	/**
	 * Rebuilds the face pager's dot row: with pageCount 3 it adds three dots, marks the first
	 * active, and lays each out with the shared lp margins.
	 */
	final void buildPageIndicator(int pageCount)
	{
		mLlPageNumberIndicator.removeAllViews();
		
		for (int pageIndex = 0; pageIndex < pageCount; pageIndex++)
		{
			ImageView iv = new ImageView(this);
			if (pageIndex == 0)
			{
				iv.setBackgroundResource(R.drawable.tangpage_point_activity);
			}
			else
			{
				iv.setBackgroundResource(R.drawable.tangpage_point_normal);
			}
			mLlPageNumberIndicator.addView(iv, lp);
		}
	}

	/**
	 * Walks RecommendConfig.startValue dots and marks only the one at position as active; with
	 * position 1 of 3 dots, dot 1 is active and dots 0 and 2 are normal. Missing children are
	 * skipped by the null check.
	 */
	final void selectPageIndicator(int position)
	{
		for (int pageIndicatorIndex = 0; pageIndicatorIndex < RecommendConfig.startValue;
				pageIndicatorIndex++)
		{
			ImageView iv = ( ImageView )mLlPageNumberIndicator
					.getChildAt(pageIndicatorIndex);
			if (iv != null)
			{
				if (position == pageIndicatorIndex)
				{
					iv.setBackgroundResource(R.drawable.tangpage_point_activity);
				}
				else
				{
					iv.setBackgroundResource(R.drawable.tangpage_point_normal);
				}
			}
		}
	}
	
	/**
	 * Asks for confirmation with an InputDialog whose buttons are handled by
	 * DialogCallbackListener; touching outside the dialog cancels it.
	 */
	final void showConfirmDialog()
	{
		InputDialog inputDlg = new InputDialog(this, R.style.NoFrameDialog);
		inputDlg.setListener(new DialogCallbackListener(this, inputDlg));
		inputDlg.show();
		inputDlg.setSubtitle(getResources().getString(R.string.letter_delete_confirm));
		inputDlg.setCanceledOnTouchOutside(true);
	}
	
	private void initTitleBar()
	{
		titleBar = ( TitleBar )findViewById(R.id.header);
		titleBar.setTitleText(commName);
		titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.title_more));

		// The title bar's icon taps, including the right-hand "more" icon, are routed to
		// ActivityCallbackListener.
		titleBar.setTitleBarIconLister(new ActivityCallbackListener(this));

	}
	
	/**
	 * Used after a successful send: empties the input, hides the keyboard and closes the face
	 * panel.
	 */
	private void resetInput() 
	{
		messageInput.setText("");
		AppUtils.hideKeyboard(messageInput);
		setFacePanelVisible(View.GONE);
	}
	
	private void initFaceViews()
	{
		faceContainer = ( LinearLayout )findViewById(R.id.letter_face_panel);
		facePager = ( ViewPager )findViewById(R.id.chatfootface_vp_contains);
		mLlPageNumberIndicator = ( LinearLayout )findViewById(R.id.ll_page_number_indicator);
		tabQq = ( TextView )findViewById(R.id.tabQq);
		tabDaidainan = ( TextView )findViewById(R.id.tabDaidainan);
		tabKuhou = ( TextView )findViewById(R.id.tabKuhou);
		// lp is shared by every indicator dot, so it must exist before buildPageIndicator runs.
		lp = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.WRAP_CONTENT,	
																LinearLayout.LayoutParams.WRAP_CONTENT);
		//设置布局的边距
		lp.setMargins(5, 5, 5, 5);
		//清除所有页码指示点，并且从头开始创建
		mLlPageNumberIndicator.removeAllViews();
		buildPageIndicator(RecommendConfig.startValue);
		facePager.setOnPageChangeListener(new FacePageChangeListener(this));

		// The face pager is built only once, with the Daidainan face set shown and its tab marked
		// as selected.
		if(faceHelper == null)
		{
			faceHelper =
				FaceManager.setupFacePager(this,
						    this.facePager,
						    this.messageInput, 
						    "FACE_DAIDAINAN");				
			setFaceTabSelected("FACE_DAIDAINAN");
		}
		
		tabDaidainan.setOnClickListener(new FaceDaidainanClickListener(this));
		tabKuhou.setOnClickListener(new FaceKuhouClickListener(this));
		tabQq.setOnClickListener(new FaceQqClickListener(this));
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so these listeners
	 * must not touch views until they are called.
	 */
	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
	private View.OnClickListener clickListener = new SendOrToggleClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.letterbox_activity);
		context = this;
		
		// Precondition: the launching intent must carry extras with the exact keys "myUserID",
		// "CommUserID", "CommName" and "myheadurl"; without any extras, bundle is null and
		// onCreate fails.
		Bundle bundle = getIntent().getExtras();
		myUserId = bundle.getString("myUserID");
		commUserId = bundle.getString("CommUserID");
		commName = bundle.getString("CommName");		
		myHeadUrl = bundle.getString("myheadurl");
		
		letterList = ( ListView )findViewById(R.id.letterbox_list);		
		letterList.setVerticalScrollBarEnabled(false);
		requestMode = "showmsg";
		listLoadingGif = (GifView)findViewById(R.id.letterlist_loading);
		listLoadingGif.setMovieResource(R.raw.loading);
		letterList.setOnScrollListener(scrollListener);
		letterList.setSelection(letterList.getBottom());
		imageHelper = new LetterMessageHandler(context);
		appState = AppState.getInstance();
	
		initTitleBar();
		
		popupLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_dialog_for_letter, null);
		popupMenu = new PopupWindow(popupLayout, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		// A fully transparent background drawable is set along with setOutsideTouchable so touches
		// outside the popup dismiss it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupMenu.setBackgroundDrawable(dw);
		popupMenu.setOutsideTouchable(true);

		TextView profiletv = (TextView)popupLayout.findViewById(R.id.letter_delete_menu);
		profiletv.setOnClickListener(new ProfileClickListener(this));

		TextView tv = (TextView)popupLayout.findViewById(R.id.letter_hide_panel);
		tv.setOnClickListener(new HidePanelClickListener(this));

		loadingLayout = (LinearLayout)findViewById(R.id.common_loading_layout);
		refreshLayout = (LinearLayout)findViewById(R.id.refresh_layout);
		loginPromptLayout = (LinearLayout)findViewById(R.id.common_login_layout);

		// The login-prompt layout also acts as the retry button after a failed or offline load.
		loginPromptLayout.setOnClickListener(new RetryClickListener(this));

		messageInput = (EditText)findViewById(R.id.send_content);
		faceToggleButton = (ImageView)findViewById(R.id.letter_toggle_btn);

		faceToggleButton.setOnClickListener(clickListener);
		sendingGif = (GifView)findViewById(R.id.create_post_comment_gif_sending);
		sendingGif.setMovieResource(R.raw.sending);
		// Runs only after messageInput has been found, because the face pager is wired to insert
		// faces into that EditText.
		initFaceViews();

		letterList.setOnTouchListener(new HideKeyboardTouchListener(this));
		messageInput.setOnClickListener(new ShowKeyboardClickListener(this));

		sendButton = (Button)findViewById(R.id.create_post_comment_btn_send);
		sendButton.setOnClickListener(clickListener);


		AppUtils.hideKeyboard(messageInput);
		// The first load runs with hasPendingRefresh false, so it shows the full loading layout
		// instead of the refresh bar.
		loadMessages();
	}

	/**
	 * Offline, the list and the spinner are hidden and the retry layout is shown, and no task
	 * starts. Online, a pending refresh keeps the list visible under the refresh bar, while a
	 * normal load hides the list behind the loading layout.
	 */
	public void loadMessages()
	{		   
		if(appState.isNetworkAvailable()){
			if(hasPendingRefresh){
				refreshLayout.setVisibility(View.VISIBLE);
				letterList.setVisibility(View.VISIBLE);
			}else{
				loadingLayout.setVisibility(View.VISIBLE);
				letterList.setVisibility(View.GONE);
			}
			// A new task instance is made each time, because an AsyncTask can be executed only
			// once.
			loadTask = new LetterLoadTask(this);
			loadTask.execute();
		}else{				
			letterList.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			loginPromptLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * On result 1 every message in the local list is removed, which later makes the back key
	 * report this conversation as deleted; any other result leaves the list as it was and shows a
	 * failure toast.
	 */
	public void onDeleteFinished(int result) {
		loadingLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		loginPromptLayout.setVisibility(View.GONE);
		letterList.setVisibility(View.VISIBLE);
		
		if (result == 1)
		{
			listData.letters.clear();
			if (messageAdapter != null)
				messageAdapter.notifyDataSetChanged();
			Toast.makeText(context, getResources().getString(R.string.letter_delete_letter_successful), Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(context, getResources().getString(R.string.letter_delete_letter_failure), Toast.LENGTH_SHORT).show();
		}		
	}

	/**
	 * Success only counts when result is 1 and the returned content is non-empty; in that case the
	 * message gets the own avatar and user id and is appended. The adapter is created on first
	 * use, and the list scrolls to the last row.
	 */
	public void onSendFinished(int result, LetterEntity entity)
	{
		sendingGif.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		
		if (result == 1)
		{
			if (!entity.content.equals(""))
			{
				AppUtils.showToastById(this, R.string.send_letter_success);
				entity.avatarUrl = myHeadUrl;
				entity.senderUserId = myUserId;
				listData.letters.add(entity);
				if (messageAdapter == null)
				{
					messageAdapter = new LetterListAdapter(context, listData.letters, imageHelper);
					letterList.setAdapter(messageAdapter);
				}
				else
				{
					messageAdapter.notifyDataSetChanged();
				}
				letterList.setSelection(letterList.getCount() - 1);
				resetInput();
			}
		}
		else
		{
			Log.d(TAG, "send letter failure"+String.valueOf(result));
			Toast.makeText(context, getResources().getString(R.string.letter_send_message_not_success), Toast.LENGTH_SHORT).show();
			AppUtils.hideKeyboard(messageInput);
			setFacePanelVisible(View.GONE);
		}		
	}

	/**
	 * Highlights the tab for one of "FACE_DAIDAINAN", "FACE_KUHOU" or "FACE_QQ" and resets the
	 * other two; any other value leaves all three tabs as they are.
	 */
	public void setFaceTabSelected(String faceType)
	{
		if("FACE_DAIDAINAN".equals(faceType))
		{
			this.tabQq.setBackgroundColor(this.getResources().getColor(R.color.face_tab_normal));
			this.tabDaidainan.setBackgroundColor(this.getResources().getColor(R.color.face_tab_selected));
			this.tabKuhou.setBackgroundColor(this.getResources().getColor(R.color.face_tab_normal));
		}
		else if("FACE_KUHOU".equals(faceType))
		{
			this.tabQq.setBackgroundColor(this.getResources().getColor(R.color.face_tab_normal));
			this.tabDaidainan.setBackgroundColor(this.getResources().getColor(R.color.face_tab_normal));
			this.tabKuhou.setBackgroundColor(this.getResources().getColor(R.color.face_tab_selected));
		}
		else if("FACE_QQ".equals(faceType))
		{
			this.tabQq.setBackgroundColor(this.getResources().getColor(R.color.face_tab_selected));
			this.tabDaidainan.setBackgroundColor(this.getResources().getColor(R.color.face_tab_normal));
			this.tabKuhou.setBackgroundColor(this.getResources().getColor(R.color.face_tab_normal));
		}
	}

	/**
	 * Only result 1 updates the list; any other result shows the retry layout through
	 * showEmptyState.
	 */
	public void onMessagesLoaded(ArrayList<LetterEntity> letters, int totalCount, int result) {	

			if (result == 1)
			{
				loadingLayout.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.GONE);
				loginPromptLayout.setVisibility(View.GONE);
				letterList.setVisibility(View.VISIBLE);
				
				if(letters != null)
				{
					int letterCount = letters.size();
					if (letterCount > 0)
					{
							// For a refresh, the fetched messages go in front: existing [C, D]
							// plus fetched [A, B] gives [A, B, C, D]. The flag is cleared only
							// when at least one message arrived.
							if(hasPendingRefresh){
								ArrayList<LetterEntity> newLetters = new ArrayList<LetterEntity>();
								newLetters.addAll(listData.letters);
								listData.letters.clear();
								listData.letters.addAll(letters);
								listData.letters.addAll(newLetters);
							}else{
								listData.letters.addAll(letters);
							}
							hasPendingRefresh = false;
					}
					
					if(firstLoad)
					{
						// On the first load currentPage is set to totalCount, so paging starts
						// from the server's total.
						currentPage = totalCount;
						firstLoad = false;
					}	
					listData.page = currentPage;
				}
				// totalCount is stored as the selection mode, then currentPage is read back from
				// listData.page.
				listData.setSelectionMode(totalCount);
				currentPage = listData.page;
				if (messageAdapter == null)
				{
					messageAdapter = new LetterListAdapter(context, listData.letters, imageHelper);
					letterList.setAdapter(messageAdapter);
				}
				else
				{
					messageAdapter.setLetters(listData.letters);
					messageAdapter.notifyDataSetChanged();
				}
			}
			
			else
			{
				showEmptyState();
			}
		
	}

	/**
	 * Opens the popup menu below and left of the title bar's right icon, with offsets from
	 * dimension resources; nothing happens if that icon is missing.
	 */
	public void showPopupMenu() {
		int offsetx = this.getResources().getDimensionPixelOffset(R.dimen.dip2px34);
		int offsety = this.getResources().getDimensionPixelOffset(R.dimen.dip2px53);
		if(titleBar.getRightTitleIcon() != null)
			popupMenu.showAtLocation(titleBar.getRightTitleIcon(), Gravity.RIGHT | Gravity.TOP, offsetx, offsety);
	}

	public void dismissPopupMenu() {
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
	}
	
	/**
	 * Closes the face panel and keyboard, then starts a new task with requestMode set to "send".
	 */
	public void sendMessage() {
		requestMode = "send";
		setFacePanelVisible(View.GONE);
		AppUtils.hideKeyboard(messageInput);
		loadTask = new LetterLoadTask(this);
		loadTask.execute();
	}

	public void showSendError() {
		Toast.makeText(context, getResources().getString(R.string.letter_send_message_not_success), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Leaves the list's visibility as it is and shows the retry layout in place of the loading and
	 * refresh views.
	 */
	public void showEmptyState() {
		loadingLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		loginPromptLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no messages left returns result code 1 and the partner's id as "deleteuserid",
		// so the caller can drop this conversation; otherwise the activity just finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(listData.letters.size() == 0)
			{
				Intent intent = new Intent();  
				intent.putExtra("deleteuserid", commUserId);
				setResult(1, intent); 
				finish();
			}
			else
			{
				finish();
			}
			
		}	
		return false;
	}
}
