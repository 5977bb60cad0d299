/*
 * Drives a screen for composing a picture post. Image URIs are gathered into imageUris from a
 * share intent, an image-picker result or a draft passed in the extras, and shown in a grid with
 * their count and total size. A list of specials is loaded from a cache or a background task, and
 * forumId picks which one is shown. submitPost starts SendPostAsyncTask with title, location and
 * forumId, then closes the screen. The result methods cancel pending work, then either delete the
 * draft row or save the current state as a draft row in a SQLite table.
 */
package com.zenlalio.android.coolyou.kupai;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbar.android.location.CellLocationProvider;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.download.DownloadItem;
import com.zenlalio.android.coolyou.download.ImageUploader;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfo;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfoList;
import com.zenlalio.android.coolyou.kupai.api.HttpRequester;
import com.zenlalio.android.coolyou.menu.BadgeHandler;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.square.ImageLoader2;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.StringUtils;
import com.zenlalio.android.coolyou.viewpager.ImageGridAdapter2;
import com.zenlalio.android.coolyou.views.InputDialog;
import com.zenlalio.android.coolyou.views.PostContentDbHelper;
import com.zenlalio.android.coolyou.views.TitleBar;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KupaiSendActivity extends BaseActivity { 
	static String TAG = KupaiSendActivity.class.getSimpleName();
	static int MAX_COUNT = 10;
	/**
	 * Every special from specialList, expired ones included; visibleSpecials is filtered from it.
	 */
	private  List<KupaiSpecialInfo> specialInfos;
	Context appContext;
	private Bundle extras;
	private AppState appState;
	private Context activityContext;
	public  BadgeHandler badgeHandler;   
	
	private RelativeLayout pickerLayout;
	private RelativeLayout imageInfoLayout;
	private LinearLayout addImageLayout;
	LinearLayout progressLayout;
	LinearLayout emptyLayout;
	LinearLayout contentLayout;
	
	private GridView imageGrid;	
	private TextView countText;
	private TextView sizeText;
	private TextView subjectText;	
	TextView messageText;	
	private ImageView toggleIcon;	
	EditText inputEdit;	
	private Uri cameraUri;
	
	private int imageCount;
	private int thumbSize;	
	private String sizeLabel;	
	private ImageGridAdapter2 gridAdapter;	
	private ImageLoader2 imageLoader;
	
	/**
	 * The chosen special's aid, "0" by default. It can be replaced by the draft's postfid, a
	 * "specialtype" extra or a picked special. It is sent as "aid" and saved as "postfid".
	 */
	String forumId = "0";
	String title = "";
	String location = "";	
	InputDialog inputDialog;	
	private SendPostAsyncTask sendTask;
	private SpecialLoadTask specialLoadTask;

	private TitleBar titleBar;   
	/**
	 * Emptied on every updateCount call, so it only holds entries added after the latest change to
	 * the image set.
	 */
	ArrayList<DownloadItem> pictureItems = new ArrayList<DownloadItem>();	
	private KupaiSpecialInfoList specialList = new KupaiSpecialInfoList();	
	/**
	 * Specials whose isExpired is 0; selectedIndex and the picker's returned index refer to
	 * positions in this list.
	 */
	ArrayList<KupaiSpecialInfo> visibleSpecials;	
	ArrayList<Uri> imageUris = new ArrayList<Uri>();

	boolean ready = true;
	int selectedIndex = 0;
	int pageIndex = 1;
	long pollDelay = 100;
	boolean flagged = false;
	/**
	 * Cleared by cancelTasks; nothing in this class sets it back to true.
	 */
	boolean active = true;
	int pendingCount = 0;
	/**
	 * All its pending messages and callbacks are dropped in cancelTasks; resetComposer removes
	 * only what 10007.
	 */
	final Handler sendHandler = new SendHandler(this);
	/**
	 * Opened lazily by saveDraft or deleteDraft and closed in onDestroy.
	 */
	private SQLiteDatabase database;
	private String draftTitle = "";
	/**
	 * Holds "1" when the draft was saved with flagged on; onCreate turns it back into the flag.
	 */
	private String draftContent = "0";
	private String draftPos = "";
	private String draftPicList = "";
	private String draftId = "";
	private String draftForumId = "0";
	private String draftTypeId = "0";
	private String specialType = "";
	private String specialName = "";	
	ProgressBar progressBar;
	TextView hintText;
	TextView tipText;
	ImageUploader imageUploader = null;
	HttpRequester httpRequester;
	private View.OnClickListener clickListener = new SendClickListener(this);
	CellLocationProvider locationProvider;
	/** The looper of locationProvider's thread, quit when locating stops and at destroy. */
	Looper locationLooper;
	LocationListener locationListener = new LocationUpdateListener(this);

	/**
	 * Reads the "_data" column of a content URI. It returns "" when the query throws; the cursor
	 * is closed in every case.
	 */
	private String getPathFromUri(Uri uri) {
		String[] projection = new String[1];
		projection[0] = "_data";
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, projection, null, null, null);
			String path = "";
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndexOrThrow("_data");
				cursor.moveToFirst();
				path = cursor.getString(columnIndex);
			}
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Returns null when imageItems is null or when no item has all five upload fields. Otherwise
	 * it returns the post as a JSON string. For example, with three items where one has no
	 * downloadUrl, "images" holds two entries. A JSONException also gives null.
	 */
	String buildPostJson(ArrayList<DownloadItem> imageItems, String subject, String location, String forumId) {
		if (imageItems == null)
			return null;

		String result = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("aid", forumId);
			JSONArray jsonArray = new JSONArray();
			int count = imageItems.size();
			for (int i = 0; i < count; i++) {
				JSONObject item = new JSONObject();
				DownloadItem picture = imageItems.get(i);
				// Only fully uploaded pictures are sent
				if (StringUtils.isBlank(picture.path) || StringUtils.isBlank(picture.size)
						|| StringUtils.isBlank(picture.downloadUrl) || StringUtils.isBlank(picture.width)
						|| StringUtils.isBlank(picture.height)) {
					continue;
				}
				item.put("name", picture.path);
				item.put("size", picture.size);
				item.put("url", picture.downloadUrl);
				item.put("width", picture.width);
				item.put("height", picture.height);
				item.put("mobile_width", picture.screenWidth);
				item.put("mobile_height", picture.screenHeight);
				jsonArray.put(item);
			}

			// With no qualifying picture, the "aid" already put is dropped and null is returned.
			if (jsonArray.length() > 0) {
				jsonObject.put("images", jsonArray);
				jsonObject.put("description", subject);
				jsonObject.put("location", location);
				jsonObject.put("mobile_from", CoolYouUtils.removeSpaces(AppUtils.getDeviceModel()));
				jsonObject.put("mobile_version", AppUtils.getDisplayVersion());
				jsonObject.put("bbs_version", AppUtils.getVersionName(appContext));
				result = jsonObject.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The list is given the same key it is saved under, so the stored object records its own cache
	 * key.
	 */
	private void cacheSpecialList(KupaiSpecialInfoList blockList, String cacheKey) {
		if (blockList != null) {
			blockList.setCacheKey(cacheKey);
			appState.saveObject(blockList, cacheKey);
		}
	}

	/**
	 * Tasks are cancelled before the toast and save, so no running task can act after the draft is
	 * written.
	 */
	void showMessageAndSave(String message) {
		cancelTasks();
		AppUtils.showCenterToast(appContext, message);
		saveDraft();
	}

	/**
	 * result must be non-null, since equals is called on it. Only "1" counts as success: the
	 * "mykupailist" cache is removed and the draft row deleted. Every other code shows the message
	 * and keeps the post as a draft.
	 */
	void handleSendResult(String result, String info, String url, String message) {
		cancelTasks();
		if (result.equals("1")) {
			AppUtils.showToastById(appContext, R.string.send_success);
			clearCachedList();
			deleteDraft();
		} else if (result.equals("-1") || result.equals("-2")) {
			Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
			saveDraft();
		} else {
			Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
			saveDraft();
		}
	}

	/**
	 * A null appendList only rebuilds the view from the current specialList. The first visible
	 * special whose aid equals forumId sets selectedIndex; with no match the previous index stays.
	 * For example, with aids 5 (expired), 7 and 9 and forumId "9", visibleSpecials is [7, 9],
	 * selectedIndex becomes 1, and the subject of 9 is shown.
	 */
	void applySpecialList(ArrayList<KupaiSpecialInfo> appendList) {
		if (appendList != null) {
			specialList.kupaiSpecialInfoList.addAll(appendList);
			cacheSpecialList(specialList, "sendspeciallist");
		}
		specialInfos = specialList.getKupaiSpecialInfoList();
		visibleSpecials = new ArrayList<KupaiSpecialInfo>();
		if (specialInfos.size() > 0) {
			for (int i = 0; i < specialInfos.size(); i++) {
				if (specialInfos.get(i).isExpired == 0) {
					visibleSpecials.add(specialInfos.get(i));
				}
			}
			if ((visibleSpecials != null) && (visibleSpecials.size() > 0)) {
				for (int j = 0; j < visibleSpecials.size(); j++) {
					if (visibleSpecials.get(j).aid.equals(forumId)) {
						selectedIndex = j;
						break;
					}
				}
			}
			// Guards against a leftover index beyond a shorter visible list, which leaves the
			// subject text unchanged.
			if (selectedIndex < visibleSpecials.size()) {
				subjectText.setText(visibleSpecials.get(selectedIndex).subject);
			}
		}
	}

	/**
	 * Any running load task is cancelled before a new one starts, so at most one is kept in
	 * specialLoadTask.
	 */
	void loadSpecialList(boolean forceRefresh) {
		boolean makeNetRequest = false;
		boolean networkAvailable = appState.isNetworkAvailable();
		// Reload from the network when the cache is older than 20 minutes or a refresh is forced
		if (networkAvailable) {
			if (appState.isFileExpired("sendspeciallist", 20 * 60 * 1000) || forceRefresh)
				makeNetRequest = true;
		}
		if (makeNetRequest) {
			if ((specialLoadTask != null) && (!specialLoadTask.isCancelled())) {
				specialLoadTask.cancel(true);
				specialLoadTask = null;
			}
			specialLoadTask = new SpecialLoadTask(this);
			specialLoadTask.execute(new Void[0]);
		}

		else {
			Serializable appCache = appState.readObject("sendspeciallist");

			if ((appCache != null) && ((appCache instanceof KupaiSpecialInfoList)))
				specialList = ((KupaiSpecialInfoList) appCache);
			else {
				specialList = null;
			}

			if ((specialList == null)
					|| ((specialList != null) && (specialList.kupaiSpecialInfoList == null))
					|| ((specialList != null) && (specialList.kupaiSpecialInfoList != null) && (specialList.kupaiSpecialInfoList
							.size() == 0))) {
				// With no network, specialList stays an empty list and no subject is set.
				specialList = new KupaiSpecialInfoList();
				if (networkAvailable) {
					if ((specialLoadTask != null) && (!specialLoadTask.isCancelled())) {
						specialLoadTask.cancel(true);
						specialLoadTask = null;
					}
					specialLoadTask = new SpecialLoadTask(this);
					specialLoadTask.execute(new Void[0]);
				}
			} else {
				applySpecialList(null);
			}
		}
	}

	/**
	 * Adds up the file lengths at the decoded URI paths, where a missing file counts as 0 bytes.
	 * The total is shown in megabytes; for example, 3,145,728 bytes is formatted from 3.0.
	 */
	private void updateImageInfo(int imageCount) {
		if ((imageCount > 0) && (imageUris != null)) {
			int count = imageUris.size();
			long totalSize = 0L;
			for (int i = 0; i < count; i++) {
				String uriPath = Uri.decode(imageUris.get(i).getPath().toString());
				totalSize += new File(uriPath).length();
			}
			imageInfoLayout.setVisibility(View.VISIBLE);
			sizeLabel = String.format(getResources().getString(R.string.image_size), (float) (totalSize / 1024.0F / 1024.0F));
			sizeText.setText(sizeLabel);
		} else {
			imageInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty message leaves the layouts unchanged. Otherwise only the progress layout is shown,
	 * with the message and ready set to true.
	 */
	void showSendResult(String message) {
		if (message.equals(""))
			return;
		ready = true;
		messageText.setText(message);
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same sequence as showMessageAndSave, with the toast text taken from a string resource.
	 */
	final void showErrorAndSave(int resId) {
		cancelTasks();
		AppUtils.showToastById(appContext, resId);
		saveDraft();
	}

	private void initTitleBar(){
		titleBar = (TitleBar)findViewById(R.id.title_bar);		
		titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.icon_title));
		titleBar.setTitleBarIconLister(new SendActionListener(this));
		titleBar.setTitleText(getResources().getString(R.string.juke_send_kupai_post_title)); 
	}
	/**
	 * Title, subtitle and outside-touch cancelling are set after show(); SendDialogListener
	 * receives the dialog's events.
	 */
	final void showInputDialog() {
		inputDialog = new InputDialog(this, R.style.Input_Dialog_Style);
		inputDialog.setListener(new SendDialogListener(this));	
		inputDialog.show();
		inputDialog.setTitle(getResources().getString(R.string.title_tip));
		inputDialog.setSubtitle(getResources().getString(R.string.can_not_edit_piccontensd));
		inputDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Handles ACTION_SEND and ACTION_SEND_MULTIPLE with an image MIME type, and returns early for
	 * other types. The type must be non-null because equals is called on it. Content URIs are
	 * turned into file URIs and added only if the file exists; other schemes are added unchanged.
	 */
	private void handleIncomingIntent() {
		Intent intent = getIntent();
		String action;
		if (intent != null) {
			action = intent.getAction();
			String type = intent.getType();
			if (Intent.ACTION_SEND.equals(action) && !type.equals("")) {
				if (type.indexOf("image/") == -1) {
					return;
				}
				String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
				String text = intent.getStringExtra(Intent.EXTRA_TEXT);
				if (subject != null) {
					inputEdit.setText(subject);
				}
				if (text != null) {
					inputEdit.append(text);				
				}
				// Puts the cursor at the end of the inserted subject and text.
				CharSequence sequence = inputEdit.getText();
				if (sequence instanceof Spannable) {
					Spannable spannable = (Spannable) sequence;
					Selection.setSelection(spannable, sequence.length());
				}
				// Shared images are appended after any draft or picker images that initViews
				// already added.
				Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
				if (uri != null) {
					// Content URIs are resolved to a file path first
					if (uri.getScheme().equals("content")) { 
						File file = new File(getPathFromUri(uri));
						if (file != null && file.exists()) {
							imageUris.add(Uri.fromFile(file));
						}
					}else {
						imageUris.add(uri);							
					}
					refreshImageGrid();
				}				
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && !type.equals("")) {
				if (type.indexOf("image/") != -1 && intent != null) {
					ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
					if (uris != null) {
						Iterator<Uri> iterator = uris.iterator();
						while (iterator.hasNext()) {
							Uri uri = (Uri) iterator.next();
							if (uri.getScheme().equals("content")) { 
								File file = new File(getPathFromUri(uri));
								if (file != null && file.exists()) 
									imageUris.add(Uri.fromFile(file));
							}else {
								imageUris.add(uri);							
							}
						}
						refreshImageGrid();
					}
				}
			}
		}
	}

	/**
	 * Finds and wires the views and caps the subject at 50 characters. It then adds images from
	 * the "ImageBrowser.selectImage" extra and restores the draft when a "key" extra is present.
	 * It ends by refreshing the grid and loading specials, using the cache when it is fresh.
	 */
	private void initViews() {		
		pickerLayout = (RelativeLayout) findViewById(R.id.images_picker_layout);
		pickerLayout.setOnClickListener(clickListener);
		imageGrid = (GridView) findViewById(R.id.images_grid);
		imageGrid.setOnItemClickListener(imagePickClickListener);
		addImageLayout = (LinearLayout) findViewById(R.id.add_image_layout);
		addImageLayout.setOnClickListener(clickListener);
		inputEdit = (EditText) findViewById(R.id.subject_edittext);		
		countText = (TextView) findViewById(R.id.image_count_text);
		imageInfoLayout = (RelativeLayout) findViewById(R.id.image_info_layout);
		toggleIcon = (ImageView) findViewById(R.id.image_toggle_icon);
		sizeText = (TextView) findViewById(R.id.image_size_text);
		imageInfoLayout.setOnClickListener(clickListener);
		String countLabel = String.format(getResources().getString(R.string.selected_image_count), Integer.valueOf(0));
		countText.setText(countLabel);
		
		InputFilter[] sendInputFilters = new InputFilter[]{new InputFilter.LengthFilter(50)};
		inputEdit.setFilters(sendInputFilters);
		messageText = (TextView) findViewById(R.id.send_message_text);
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		subjectText = (TextView) findViewById(R.id.subject_text);
		ArrayList<Uri> tmpImageUriList = getIntent().getParcelableArrayListExtra("ImageBrowser.selectImage");
		if (tmpImageUriList != null && !tmpImageUriList.isEmpty()) {			
			Log.d(TAG, "mTmpUriList:" + tmpImageUriList);
			imageUris.addAll(tmpImageUriList);
		}
		if (extras != null) {
			if (extras.containsKey("key")) {
				updateToggleIcon();
				// The draft title is unescaped, stripped of whitespace and parsed into expression
				// spans before it fills the edit box.
				draftTitle = AppUtils.unescapeHtml(draftTitle);
				draftTitle = AppUtils.removeWhitespace(draftTitle);
				final SpannableString content = FaceManager.parseExpressions(activityContext, draftTitle, FaceManager.expressionRegex);
				inputEdit.setText(content);
				showSendResult(draftPos);
				// The draft picture list is stored in the form "[uri1, uri2]"
				if (!draftPicList.equals("[]")) {
				    int size = draftPicList.length();
					String picList = draftPicList.substring(1, size - 1);
					String[] pictures = picList.split(",");
					if (pictures != null) {
						int len = pictures.length;
						for(int i = 0; i< len; i++){
							Uri uri = Uri.parse(pictures[i].trim());
							imageUris.add(uri);
						}
					}
				}
			}
		}
		refreshImageGrid();
		loadSpecialList(false);
	}

	/**
	 * Needs a logged-in user and at least one image. A previous send task is cancelled first.
	 * finish() is called right after execute, so the screen closes while the task is still
	 * running.
	 */
	final void submitPost() {
		if (CoolYouUtils.isLoggedIn(this)) {
			if (imageUris.size() > 0) {
				AppUtils.showToastById(KupaiSendActivity.this, R.string.upload_start_info);
				if ((sendTask != null) && (!sendTask.isCancelled())) {
					sendTask.cancel(true);
					sendTask = null;
				}
				sendTask = new SendPostAsyncTask(this);
				sendTask.execute(new String[] { title, location, forumId });
				AppUtils.hideKeyboard(inputEdit);
				finish();
			} else {
				AppUtils.showToastById(this, R.string.select_image);
			}
		} else {
			AppUtils.showToastById(this, R.string.need_login);
		}
	}

	/**
	 * The flag is saved as the draft's "content" value and restored from draftContent "1" in
	 * onCreate.
	 */
	final void toggleFlag() {
		if (flagged) {
			flagged = false;
			toggleIcon.setBackgroundResource(R.drawable.bluacg_off);
		} else {
			flagged = true;
			toggleIcon.setBackgroundResource(R.drawable.bluacg_on);
		}
	}

	private void updateToggleIcon() {
		if (flagged)
			toggleIcon.setBackgroundResource(R.drawable.bluacg_on);
		else
			toggleIcon.setBackgroundResource(R.drawable.bluacg_off);
	}

	/**
	 * Locating runs on its own thread; its looper is kept in locationLooper so resetComposer and
	 * onDestroy can quit it.
	 */
	final void startLocation() {
		LocationThread locationThread = new LocationThread(this);
		locationThread.start();
	}

	/**
	 * Stops locating, drops pending what 10007 messages, and switches back to the empty layout
	 * with a cleared message.
	 */
	final void resetComposer() {
		ready = true;
		if(locationProvider != null){
			locationProvider.b();
		}
		if(locationLooper != null){
			locationLooper.quit();
		}
		if (sendHandler != null && sendHandler.hasMessages(10007)){
			sendHandler.removeMessages(10007);
		}
		contentLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		messageText.setText("");
	}

	final void cancelUpload() {
		if (imageUploader != null) {
			imageUploader.cancel();
		}
	}

	/**
	 * Fixes the grid at four columns, each (screen width − 5 × spacing) / 4 wide. For example,
	 * 1080 px with 10 px spacing gives 257. The height is 257 for 1–3 images, 524 for 4–7 images
	 * and 791 for 8 or more.
	 */
	private void refreshImageGrid() {
		imageCount = imageUris.size();
		AppUtils.setGridColumns(this, imageGrid, imageCount);
		if (imageCount > 0) {
			imageGrid.setVisibility(View.VISIBLE);
			imageGrid.setNumColumns(4);
			int numColumns = 4;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			int screenWidth = dm.widthPixels;
			float spacing = getResources().getDimension(R.dimen.vertical_spacing);
			int paddingRight = (int) (spacing * 5); 
			int columnWidth = (screenWidth - paddingRight) / numColumns;
			// Grid height grows with the number of rows
			int gridHeight = columnWidth;
			if (imageCount > 3 && imageCount < 8) 
				gridHeight = (int) (columnWidth * 2 + spacing); 
			else if (imageCount >= 8) 
				gridHeight = (int) (columnWidth * 3 + 2 * spacing); 
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, gridHeight);
			imageGrid.setLayoutParams(params);

			imageGrid.setColumnWidth(columnWidth);
			imageGrid.setVerticalSpacing((int) spacing);
			imageGrid.setStretchMode(GridView.NO_STRETCH);		

			// The adapter is created once; later calls give it the current URIs and column width
			// and ask it to redraw.
			if (gridAdapter == null) {
				gridAdapter = new ImageGridAdapter2(this, imageGrid, imageUris);				
				gridAdapter.setColumnWidth(columnWidth);
				imageGrid.setAdapter(gridAdapter);			
				
			}
			else {
				gridAdapter.setColumnWidth(columnWidth);			
				gridAdapter.setImageUris(imageUris);	
				gridAdapter.notifyDataSetChanged();
			}			
		}
		// Runs even when there are no images, so the grid is hidden and the count reads zero.
		updateCount(imageCount);
	}

	private void clearCachedList() {	
		appState.deleteFile("mykupailist");
	}
	AdapterView.OnItemClickListener imagePickClickListener = new ImagePickClickListener(this);
		
	/**
	 * Branches on resultCode, not requestCode. Code 3 selects a special by the returned
	 * "blockNameBack" index. Code 100 appends picked images and needs non-null data. A cancel
	 * deletes any pending camera file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)	{		
		switch (resultCode) {
			case 3: {				
				if (data != null) {
					selectedIndex = data.getIntExtra("blockNameBack", -1);
					subjectText.setText(visibleSpecials.get(this.selectedIndex).subject);
					forumId = (visibleSpecials.get(selectedIndex).aid);
				}
				break;
			}		
			case 100:{
				Log.d(TAG ,"RESULT_ADD_IMAGE_RESULT");
				ArrayList<Uri> tmpImageUriList = data.getParcelableArrayListExtra("ImageBrowser.selectImage");	
				data.getBooleanExtra("fromsend", false);
				if (!tmpImageUriList.isEmpty()) {			
					Log.d(TAG, "mTmpUriList:" + tmpImageUriList);
					imageUris.addAll(tmpImageUriList);
					refreshImageGrid();
				}
				break;
			}
			case KupaiSendActivity.RESULT_CANCELED:
				//imgs return from camera
				if (cameraUri != null) {
					File file = new File(cameraUri.getPath());
					if (file != null) {
						if (file.exists()) {
							file.delete();
						}
					}
					cameraUri = null;
				}
				break;
			default:
				
				break;				
		}	
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_layout);
		initTitleBar();
		specialInfos = new ArrayList<KupaiSpecialInfo>();
		appState = AppState.getInstance();
		appContext = AppState.getApplicationContext();
		activityContext = this;
		badgeHandler = appState.getBadgeHandler();
		extras = getIntent().getExtras();
		if(extras  != null){
			if (extras.containsKey("key")) { 
				draftId = extras.getString("key");
				draftTitle = extras.getString("title");
				draftContent = extras.getString("content");
				draftForumId = extras.getString("postfid");
				draftTypeId = extras.getString("posttypeid");
				draftPos = extras.getString("pos");
				draftPicList = extras.getString("piclist");				
				forumId = draftForumId;
				if (draftContent.equals("1")) 
					flagged = true;
				else 
					flagged = false;
			}
		}

		if (extras != null && extras.containsKey("specialtype")) {
			specialType = extras.getString("specialtype");
			specialName = extras.getString("specialname");
			forumId = specialType;
		}
		
		initViews();
		handleIncomingIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationLooper != null) {
			locationLooper.quit();
		}
		if (database != null) {
			database.close();
			database = null;
		}
	}

	@Override
	protected void onResume() {
		thumbSize = (int) getResources().getDimension(R.dimen.image_thumb_size);
		if (imageLoader == null)
			imageLoader = ImageLoader2.create(this, new int[] { thumbSize, thumbSize });
		super.onResume();
	}

	@Override
	protected void onStop() {
		if ((imageLoader != null) && (imageLoader.getCache() != null)) {
			imageLoader.getCache().clear();
			imageLoader = null;
		}
		super.onStop();
	}
	/**
	 * Resets pendingCount and pictureItems whenever the image set changes. It then updates the
	 * count label and the size row.
	 */
	public void updateCount(int imageCount) {
		pendingCount = 0;
		pictureItems.clear();
		if (imageCount == 0) {
			imageGrid.setVisibility(View.GONE);
		}
		String countLabel = String.format(getResources().getString(R.string.selected_image_count), Integer.valueOf(imageCount));
		countText.setText(countLabel);
		updateImageInfo(imageCount);
	}
	/**
	 * Cancels both tasks, clears active and removes every message and callback queued on
	 * sendHandler.
	 */
	void cancelTasks() {
		if ((specialLoadTask != null) && (!specialLoadTask.isCancelled())) {
			specialLoadTask.cancel(true);
			specialLoadTask = null;
		}
		active = false;
		if ((sendTask != null) && (!sendTask.isCancelled())) {
			sendTask.cancel(true);
			sendTask = null;			
		}
        if(sendHandler != null){
        	sendHandler.removeCallbacksAndMessages(null);	
        }
        
	}

	/**
	 * Opens the draft database lazily at version 2. The first save inserts a row and keeps its id,
	 * so later saves update that row instead of adding another. The uid defaults to "1" when
	 * unset. "piclist" stores imageUris.toString(), which initViews parses back. Afterwards the
	 * draft badge flag is set, what 60010 is sent to badgeHandler, and a toast shows the title.
	 */
	@SuppressLint("SimpleDateFormat")
	void saveDraft() {			
		if (database == null) {			
			PostContentDbHelper dbHelper = new PostContentDbHelper(appContext, "postcontent_brs.db", null, 2);
			database = dbHelper.getWritableDatabase();
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String createTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		SharedPreferences prefences = appContext.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		String uid = prefences.getString("uid", "1");
		ContentValues contentValues = new ContentValues();
		contentValues.put("title", title);
		contentValues.put("content", flagged);
		contentValues.put("postfid", forumId);
		contentValues.put("posttypeid", "");
		contentValues.put("location", location);
		contentValues.put("piclist", imageUris.toString());
		contentValues.put("creattime", createTime);
		contentValues.put("uid", uid);
		contentValues.put("iskupai", "true");
		if (draftId.equals("")) {
			Log.i(TAG, database.getPath());
			long rowId = database.insert("postcontent", null, contentValues);
			if (rowId != -1) {
				draftId = String.valueOf(rowId);
			}
		} else {
			String[] id = {draftId};
			database.update("postcontent", contentValues, "id= ?", id);			
		}
		SharedPreferences.Editor editor = prefences.edit();
		editor.putBoolean("showDraftBadge", true);
		editor.commit();
		CoolYouUtils.sendMessageWhat(badgeHandler, 60010);
		Toast.makeText(appContext, getResources().getString(R.string.draft_tip, "<<" + title + ">>"), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only runs when a draft id exists. If this screen never opened the database it uses
	 * MainActivity.postDbHelper, and does nothing when that is also null.
	 */
	void deleteDraft() {	
		if (!draftId.equals("")) {
			if (database == null && MainActivity.postDbHelper != null) {
				database = MainActivity.postDbHelper.getWritableDatabase();				 				
			}		
			String[] id = {draftId};
			if (database != null) 
				database.delete("postcontent", "id= ?", id);			
		}
	}
}
