/*
 * An Android screen for writing and sending a forum post: a title, body text with emoticons,
 * attached images, and a chosen board (fid) and sub-type (typeid). onCreate reads the launch
 * extras to pick one of three modes: resume a saved draft (extras hold "key"), edit an existing
 * post (extras hold "pagenum"), or start fresh. It then fills the board list from the loader
 * cache, from a stored object, or from a background task, and finally applies any share intent.
 * Images collect in imageUris, and refreshImageGrid redraws the grid from that list. Send outcomes
 * arrive in onSendResult, and failures and back presses can store the post through saveDraft.
 * draftRowId ties saveDraft and deleteDraft to a single row of the postcontent table.
 */
package com.zenlalio.android.coolyou.square;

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
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.mapbar.android.location.CellLocationProvider;
import com.nostra15.universalimageloader.core.assist.ImageSize;
import com.nostra15.universalimageloader.core.assist.ViewScaleType;
import com.nostra15.universalimageloader.core.imageaware.ImageNonViewAware;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.content.ClickMovementMethod;
import com.zenlalio.android.coolyou.content.Content;
import com.zenlalio.android.coolyou.content.ContentList;
import com.zenlalio.android.coolyou.content.ContentUtils;
import com.zenlalio.android.coolyou.content.ImageContent;
import com.zenlalio.android.coolyou.content.PositionedText;
import com.zenlalio.android.coolyou.content.TextContent;
import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.entity.CategoryListInfoList;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfo;
import com.zenlalio.android.coolyou.menu.BadgeHandler;
import com.zenlalio.android.coolyou.menu.MainActivity;
import com.zenlalio.android.coolyou.post.FloorInfo2;
import com.zenlalio.android.coolyou.post.NetWorkImageGetter;
import com.zenlalio.android.coolyou.post.PostTagHandler;
import com.zenlalio.android.coolyou.sector.BlockListEntity;
import com.zenlalio.android.coolyou.sector.BlockListLoader;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;
import com.zenlalio.android.coolyou.utils.FacePagerAdapter;
import com.zenlalio.android.coolyou.utils.RecommendConfig;
import com.zenlalio.android.coolyou.utils.RequestHelper;
import com.zenlalio.android.coolyou.utils.ResultCallback;
import com.zenlalio.android.coolyou.utils.TimingLog;
import com.zenlalio.android.coolyou.viewpager.ImageGridAdapter2;
import com.zenlalio.android.coolyou.views.InputDialog;
import com.zenlalio.android.coolyou.views.TitleBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPostActivity extends BaseActivity implements
		ResultCallback {

	static String logTag = SendPostActivity.class.getSimpleName();

	private TitleBar titleBar;
	public BadgeHandler menuHolder;
	private Bundle intentExtras;
	private AppState appState;
	/* Application context */
	Context appContext;
	LinearLayout loadingLayout;
	ProgressBar progressBar;
	TextView hintTextView;
	Context activityContext;

	/**
	 * Receives messages from the board loader and other work; cancelPendingTasks strips all its
	 * pending messages and releases it.
	 */
	ActivityMessageHandler sendHandler;// handler
	private ImageLoaderManager imageLoaderManager;

	/** db */
	private SQLiteDatabase draftDatabase;
	/**
	 * The title and body as last captured by onKeyDown; saveDraft writes these fields, not the
	 * live edit-box text.
	 */
	String draftTitle = "";
	String draftContent = "";
	/**
	 * Empty while no draft row exists. saveDraft inserts a row and stores its id here, so later
	 * saves update that same row and deleteDraft removes it.
	 */
	private String draftRowId = "";
	private String draftFid = "";
	private String draftTypeId = "";
	/**
	 * Target board and sub-type of the post. They are set from draft extras, a preference, edit
	 * extras, a server suggestion or the board picker, whichever runs last.
	 */
	String postFid = "";
	String postTypeId = "";
	/**
	 * -1 means no board has been matched yet; onCreate then searches blockList for postFid.
	 */
	int blockIndex = -1;
	private String subBlockId = "";
	private int subBlockIndex = 0;
	private String blockId = "";
	String draftKey = "";
	private SharedPreferences postPrefs;
	InputDialog loadingDialog;

	/**
	 * Draft values carried in the launch extras until initViews puts them into the views.
	 */
	private String pendingTitle = "";
	private String pendingContent = "";
	private String pendingPos = "";
	private String pendingPicList = "";
	public String postAction = "newthread";

	boolean isDraftSaved;
	private int thumbnailSize;
	private RequestHelper suggestLoader;
	/**
	 * Captured from the status line on back press and stored in the draft's location column.
	 */
	String locationText;

	CellLocationProvider mLocClient;
	/** The looper of the thread that runs mLocClient, quit when locating is reset and at destroy. */
	Looper locationLooper;
	LocationListener locationListener = new LocationCallback(this);

	String editTid;

	private TextView blockNameText;
	private TextView cameraButton;
	private TextView galleryButton;
	private TextView addImageButton;
	private TextView insertTextButton;

	private LinearLayout editContainer;
	private String editFid;
	private ScrollView contentScrollView;
	FacePagerAdapter facePanel;
	private RelativeLayout emojiLayout;
	LinearLayout faceTabLayout;
	private LinearLayout indicatorLayout;
	private TextView qqTab;
	private TextView kuhouTab;
	private TextView daidainanTab;
	private LinearLayout.LayoutParams indicatorParams;
	String postMessage;
	private int imageCount;


	private ArrayAdapter<String> blockAdapter;

	/**
	 * Built in setupBlockSpinner in the same order as blockList, so one index names the same board
	 * in both lists; onResult and onActivityResult rely on this.
	 */
	ArrayList<KupaiSpecialInfo> kupaiSpecialList;
	private List<BlockInfo> blockList;
	private List<BlockInfo.SubListInfo> subBlockList;
	Bundle editExtras;
	BlockListLoader sectorLoader;

	/**
	 * On RESULT_OK this URI is added to the images; on RESULT_CANCELED its file is deleted and the
	 * field is cleared.
	 */
	private Uri cameraImageUri;

	String unusedSubject;
	String unusedExtra1;
	String unusedExtra2;
	private FloorInfo2 editContent = new FloorInfo2();
	/**
	 * Child views of the rebuilt post layouts in edit mode, filled by collectEditViews and
	 * searched by getFocusedEditText.
	 */
	ArrayList<View> editViews = new ArrayList<View>();
	ArrayList<String> contentStrings = new ArrayList<String>();
	ArrayList<Uri> imageUris = new ArrayList<Uri>();
	private ImageGridAdapter2 imageAdapter;
	boolean isIdle = true;
	EditText titleEditText;
	EditText contentEditText;
	TextView statusText;
	LinearLayout errorLayout;
	LinearLayout faceContainer;
	GridView imageGrid;
	SendPostTask imageUploadTask;

	ViewPager faceViewPager;

	/**
	 * Cursor and output of appendTextSegment; the buffer starts with an opening paragraph tag.
	 */
	int lastSplitIndex = 0;
	String contentBuffer = "<p>";

	private View.OnClickListener clickListener = new SendPostClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new AddPhotoItemClickListener(this);

	/**
	 * Builds an editable view for one text item, with its HTML rendered by NetWorkImageGetter and
	 * PostTagHandler. fontSize is a level string parsed with Integer.valueOf, so a non-numeric
	 * value throws NumberFormatException.
	 */
	@SuppressLint("NewApi")
	private final static EditText createTextPart(Context activity,
			Content content, String fontSize) {
		EditText textView = new EditText(activity);
		textView.setTextColor(activity.getResources().getColor(
				R.color.setting_main_black));
		CoolYouUtils.setTextSizeByLevel(false,
				Integer.valueOf(fontSize).intValue(), textView);
		textView.setEnabled(true);
		textView.setBackgroundDrawable(null);
		textView.setSingleLine(false);
		textView.setLineSpacing(14, 1);
		textView.setCursorVisible(true);

		textView.setMovementMethod(ClickMovementMethod.getInstance());

		textView.setText(Html.fromHtml(content.getText(), new NetWorkImageGetter(
								activity, textView, content.getText()),
								new PostTagHandler(activity)));
		return textView;
	}

	/**
	 * Builds a full-width image view with a 12-pixel bottom margin and starts an asynchronous load
	 * of remoteUri; ScaledImageLoadingListener gets the view, its layout params and the display
	 * metrics to place the bitmap.
	 */
	private final static ImageView createImagePart(final Context context,
			final String remoteUri, final ContentList imageContentList) {
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		lp.setMargins(0, 0, 0, 12);
		imageView.setLayoutParams(lp);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// If either side is over the cap, both are replaced. For example, 1080x1920 becomes
		// 600x800, while 480x800 stays as it is.
		if (width > 600 || height > 800) {
			width = 600;
			height = 800;
		}

		AppState.getInstance().imageLoader.loadBitmapWithDrawable(remoteUri,
				new ImageNonViewAware(new ImageSize(width, height),
						ViewScaleType.CROP), null,
				new ScaledImageLoadingListener(context, imageView, lp,
						metrics));

		// The tag keeps the source address so it can be read back from the view later.
		imageView.setTag(remoteUri);

		return imageView;
	}

	/**
	 * Makes a vertical layout with one child per content item, in list order: text items become
	 * edit views, image items become image views, and other types are skipped. The font level
	 * comes from the "myinfo" preferences, defaulting to "3".
	 */
	public static LinearLayout buildContentLayout(final Context context,
			final ContentList contentList,
			final ContentList imageContentList) {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);

		String fontSize = context.getSharedPreferences("myinfo", Context.MODE_PRIVATE).getString("fontSizeSelect", "3");

		for (Object item : contentList) {
			Content content = (Content) item;
			if (content instanceof TextContent)
				layout.addView(createTextPart(context, content, fontSize));
			else if (content instanceof ImageContent) {
				layout.addView(createImagePart(context, content.getText(),
						imageContentList));
			}
		}
		return layout;
	}

	/**
	 * Looks up the file path in the MediaStore DATA column for a content URI. It returns "" when
	 * the cursor is null or any step throws; for example, an empty cursor makes getString throw.
	 * The cursor is closed on every path.
	 */
	private String getImagePath(Uri mImageCaptureUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		String picPath = "";
		try {
			cursor = getContentResolver().query(mImageCaptureUri, proj, null,
					null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
				cursor.moveToFirst();
				picPath = cursor.getString(columnIndex); // 图片在的路径
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return picPath;
	}

	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. Appending the
	 * separator keeps a sibling such as "/d/appx/a.jpg" from matching the data dir "/d/app", while
	 * "/d/app/f/a.jpg" matches. A null path counts as outside; an IOException counts as inside, so
	 * callers reject that path.
	 */
	private boolean isInsideDataDir(String path) {
		if (path == null) {
			return false;
		}
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String filePath = new File(path).getCanonicalPath();
			return filePath.equals(dataDir)
					|| filePath.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * Starts the activity and catches any exception, such as no app handling the intent, so a
	 * failed launch does not crash the screen.
	 */
	final void startActivityForResultSafe(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Despite its name, this is called from setupBlockSpinner with the launch extras, so blockList
	 * must already be filled. It matches the block id to a board index and its sub-type list, then
	 * matches the sub-type id to an index within that list. With "appID" present, it replaces any
	 * earlier request helper and posts a suggestion request whose reply reaches onResult.
	 */
	private void restoreArguments(Bundle savedInstanceState) {
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("coolfans_block_id")) {
			blockId = savedInstanceState.getString("coolfans_block_id");
			if (blockList.size() > 0) {
				for (int i = 0; i < blockList.size(); i++) {
					if (blockList.get(i).fid.equals(blockId)) {
						subBlockList = blockList.get(i).types;
						blockIndex = i;
						break;
					}
				}
			}
		}

		if (savedInstanceState != null
				&& savedInstanceState.containsKey("coolfans_subblock_sort_id")) {
			subBlockId = savedInstanceState.getString("coolfans_subblock_sort_id");
			// If no board matched, subBlockList is still the empty list created in onCreate, so
			// this search is skipped.
			if (subBlockList.size() > 0) {
				for (int j = 0; j < subBlockList.size(); j++) {
					if (subBlockList.get(j).typeid.equals(subBlockId)) {
						subBlockIndex = j;
						break;
					}
				}
			}
		}
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("appID")) {
			String apiKey = savedInstanceState.getString("appID");
			if (suggestLoader != null) {
				suggestLoader.setAsync(true);
				suggestLoader = null;
			}
			suggestLoader = new RequestHelper(true);
			suggestLoader.setListener(SendPostActivity.this);
			RequestParams params = new RequestParams();
			params.add("appid", apiKey);
			suggestLoader.post("http://bbs.forum.example/apkapi/suggest.php?", params,
					true);
		}
	}

	/**
	 * True for tab, newline, carriage return, zero and the listed ranges. Surrogate halves (0xD800
	 * to 0xDFFF) and 0xFFFE/0xFFFF fail.
	 */
	private static boolean isValidXmlChar(char c) {
		return ((c) == 0x0 || (c) == 0x9 || (c) == 0xA || (c) == 0xD
				|| ((c) >= 0x20 && (c) <= 0xD7FF)
				|| ((c) >= 0xE000 && (c) <= 0xFFFD) || ((c) >= 0x10000 && (c) <= 0x10FFFF));
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cool_activity_sendpost);
		initTitleBar();
		appState = AppState.getInstance();
		appContext = AppState.getApplicationContext();
		activityContext = this;
		menuHolder = appState.getBadgeHandler();
		postPrefs = getSharedPreferences("postParamLimit", Context.MODE_PRIVATE);

		intentExtras = getIntent().getExtras();

		// Extras that hold "key" mean a draft is being resumed, and the draft's board becomes the
		// target. With no extras at all, the last matched board from preferences, or the fixed
		// default, is used. Extras without "key" leave postFid empty here; edit mode sets it in
		// initViews.
		if (intentExtras != null) {
			if (intentExtras.containsKey("key")) {
				draftRowId = (String) intentExtras.getString("key");
				pendingTitle = (String) intentExtras.getString("title");
				pendingContent = (String) intentExtras.getString("content");
				draftFid = (String) intentExtras.getString("postfid");
				draftTypeId = (String) intentExtras.getString("posttypeid");
				this.pendingPos = (String) intentExtras.getString("pos");
				this.pendingPicList = (String) intentExtras.getString("piclist");

				postFid = draftFid;
				postTypeId = draftTypeId;
			}
		} else {
			postFid = postPrefs.getString("matchedBlockId", "1102");
		}
		// Both lists must exist before initViews and the board setup below read them.
		blockList = new ArrayList<BlockInfo>();
		subBlockList = new LinkedList<BlockInfo.SubListInfo>();

		sendHandler = new ActivityMessageHandler(this);
		sectorLoader = new BlockListLoader(appContext, sendHandler, false);

		// Runs before the board setup because blockNameText is written below, and before
		// handleShareIntent because that fills the edit boxes.
		initViews();

		// Board sources in order: the loader's cache, then the object stored under "block", then a
		// network task. When offline with nothing cached, only a load-failure toast is shown.
		if(sectorLoader.getCachedBlocks().size() > 0){
			for(int i = 0; i < sectorLoader.getCachedBlocks().size(); i++){
				blockList.addAll(((BlockListEntity) sectorLoader.getCachedBlocks().get(i)).blocks);
			}
			setupBlockSpinner();
		}else{
			boolean isNetworkAvailable = AppUtils.isNetworkAvailable(this);
			Object obj = appState.readObject("block");
			CategoryListInfoList mCategoryListInfoList = null;
			if (obj != null && obj instanceof CategoryListInfoList) {
				mCategoryListInfoList = (CategoryListInfoList) obj;
			}
			if (mCategoryListInfoList != null
					&& (mCategoryListInfoList.mCategoryListData != null && mCategoryListInfoList.mCategoryListData
							.size() != 0)) {

				for(int i = 0; i < mCategoryListInfoList.mCategoryListData.size(); i++){
					blockList.addAll(mCategoryListInfoList.mCategoryListData.get(i).blocks);
				}
				setupBlockSpinner();
			} else {
				if (!isNetworkAvailable) {
					Toast.makeText(this,
							getResources().getString(R.string.loadfail),
							Toast.LENGTH_SHORT).show();
				} else {
					SendPostPrepareTask spt = new SendPostPrepareTask(this);
					spt.execute();
				}
			}
		}

		// Runs only if restoreArguments found no board. It matches postFid by fid and defaults the
		// sub-type to the board's first type. With no match, for example while the network task is
		// still loading, the name is cleared and blockIndex stays -1.
		if (blockIndex == -1) {
			String tempName = "";
			for (int i = 0; i < blockList.size(); i++) {
				if (blockList.get(i).fid.equals(postFid)) {
					tempName = blockList.get(i).name;
					blockIndex = i;
					if (blockList.get(i).types != null
							&& blockList.get(i).types.size() > 0) {
						postTypeId = blockList.get(i).types.get(0).typeid;
					}
					break;
				}
			}
			blockNameText.setText(tempName);
		}
		// Runs last so that shared text and images can fill the views that were just set up.
		handleShareIntent();

	}

	/** Appends the text up to index i followed by code to the content buffer. */
	void appendTextSegment(String xxxx, int i, String code) {
		// Example: lastSplitIndex 0, text "ab|cd", i 2, code "<br>" gives buffer "<p>ab<br>" and
		// lastSplitIndex 3, so the character at i is dropped.
		String ppp =  xxxx.substring(lastSplitIndex, i);
		contentBuffer += (ppp + code);
		lastSplitIndex = i + 1;
	}


	@Override
	protected void onDestroy() {
		CoolYouUtils.fixInputMethodLeak(this);
		// Quitting the looper ends the location thread; the draft database is closed and nulled so
		// nothing uses a closed handle.
		if (locationLooper != null) {
			locationLooper.quit();
		}

		if (draftDatabase != null) {
			draftDatabase.close();
			draftDatabase = null;
		}
		super.onDestroy();
	}

	/** Whether the text of the edit box can still be scrolled. */
	boolean isTextOverflowing(EditText editText) {
		int y = editText.getScrollY();
		// The scroll range is the laid-out text height minus the inner visible height. For
		// example, text 500 and view 300 with 10+10 padding gives 220, and the method is true
		// unless y is 0 or 219 or more; short text gives a negative range and false at y 0.
		int scrollRange = editText.getLayout().getHeight()
				- (editText.getHeight()
				- editText.getCompoundPaddingTop()
				- editText.getCompoundPaddingBottom());
		if (scrollRange == 0) {
			return false;
		}
		return y > 0 || y < scrollRange - 1;
	}

	void setLoadingVisibility(int visibility) {
		loadingLayout.setVisibility(visibility);
	}

	/**
	 * Rebuilds the page dots with the first dot highlighted; initFacePager calls this with the
	 * same count that selectIndicator loops over.
	 */
	void setIndicatorCount(int count) {
		indicatorLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(this);
			if (i == 0) {
				image.setBackgroundResource(R.drawable.round_blue);
			} else {
				image.setBackgroundResource(R.drawable.round_gray);
			}
			indicatorLayout.addView(image, indicatorParams);
		}
	}

	/**
	 * Highlights the dot at postion and greys the others; the null check skips indexes with no
	 * dot.
	 */
	void selectIndicator(int postion) {
		for (int i = 0; i < RecommendConfig.startValue; i++) {
			ImageView image = (ImageView) indicatorLayout.getChildAt(i);
			if (image != null) {
				if (postion == i) {
					image.setBackgroundResource(R.drawable.round_blue);
				} else {
					image.setBackgroundResource(R.drawable.round_gray);
				}
			}
		}
	}

	public static boolean containsInvalidChar(String text) {
		boolean contain = false;
		for (int j = 0, len = text.length(); j < len; j++) {
			char c = text.charAt(j);
			if (!isValidXmlChar(c)) {
				contain = true;
				break;
			}
		}

		return contain;
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.sendpost_titlebar);
		titleBar.setTitleText(getString(R.string.post));
		titleBar.setTitleRightIcon(this.getResources().getDrawable(R.drawable.icon_send));
		// Clicks on the title bar icons, including the send icon set above, go to
		// SendPostListener.
		titleBar.setTitleBarIconLister(new SendPostListener(this));
	}

	/** 弹出对话框 */
	final void showDraftDialog() {
		// ExitDialogListener handles the dialog buttons; touching outside closes the dialog
		// without a choice.
		loadingDialog = new InputDialog(SendPostActivity.this, R.style.loading_dialog);
		loadingDialog.setListener(new ExitDialogListener(this));
		loadingDialog.show();
		loadingDialog.setTitle(getResources().getString(R.string.save_hit));

		loadingDialog.setCanceledOnTouchOutside(true);
	}

	private void handleShareIntent(){
		Intent intent = this.getIntent();

		if(intent != null){
			String action = intent.getAction();
			String type = intent.getType();
			// 纯文本分享
			if (Intent.ACTION_SEND.equals(action) && !type.equals("")) {
				if (type.indexOf("text/") != -1
						|| "text/plain".equals(type)) {

					String subject =intent.getStringExtra(Intent.EXTRA_SUBJECT);
					String content =intent.getStringExtra(Intent.EXTRA_TEXT);
					if (subject != null) {
						titleEditText.setText(subject);
					}
					if (content != null) {
						contentEditText.setText(content);
					}
				} else if (type.indexOf("image/") != -1) {

					String subject =intent.getStringExtra(Intent.EXTRA_SUBJECT);
					String content =intent.getStringExtra(Intent.EXTRA_TEXT);
					if (subject != null) {
						titleEditText.setText(subject);
					}
					if (content != null) {
						contentEditText.setText(content);
					}
					Uri picUri = (Uri) getIntent().getParcelableExtra(
							Intent.EXTRA_STREAM);
					if (picUri != null) {
						// Content URIs are turned into a file path and kept only if the file
						// exists outside the app's data dir. A failed lookup gives "", which names
						// no existing file, so it is skipped.
						if (picUri.getScheme().equals("content")) {
							String path = getImagePath(picUri);
							File file = new File(path);
							if (file != null && file.exists() && !isInsideDataDir(path)) {
								imageUris.add(Uri.fromFile(file));
							}
						}else if (!"file".equals(picUri.getScheme())
								|| !isInsideDataDir(picUri.getPath())) {
							imageUris.add(picUri);
						}

						refreshImageGrid();

					}
				}
				// 多张图片分享
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && !type.equals("")) {
				if (type.indexOf("image/") != -1) {
					if (intent != null) {
						ArrayList<Uri> imageUriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
						if (imageUriList != null) {

							for (Uri uri : imageUriList) {

								if(uri.getScheme().equals("content")){
									String path = getImagePath(uri);
									File file = new File(path);
									if (file != null && file.exists() && !isInsideDataDir(path)) {
										imageUris.add(Uri.fromFile(file));
									}
								}else if (!"file".equals(uri.getScheme())
										|| !isInsideDataDir(uri.getPath())) {
									imageUris.add(uri);
								}
							}

							refreshImageGrid();
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the views and wires the listeners, then applies edit mode or draft mode from the
	 * extras, then redraws the image grid and sets up the emoticon pager.
	 */
	private void initViews() {

		editContainer = (LinearLayout) findViewById(R.id.edit_content_ll);
		contentScrollView = (ScrollView) findViewById(R.id.sendpost_content_scroll);
		imageGrid = (GridView) findViewById(R.id.sendpost_gridView);
		imageGrid.setOnItemClickListener(itemClickListener);

		emojiLayout = (RelativeLayout) findViewById(R.id.face);
		emojiLayout.setOnClickListener(clickListener);
		faceTabLayout = (LinearLayout) findViewById(R.id.face_tab_ll);
		blockNameText = (TextView) findViewById(R.id.sendpost_title);
		findViewById(R.id.block_choose).setOnClickListener(clickListener);
		insertTextButton = (TextView) findViewById(R.id.at_friend);
		insertTextButton.setOnClickListener(clickListener);
		cameraButton = (TextView) findViewById(R.id.location);
		cameraButton.setOnClickListener(clickListener);
		addImageButton = (TextView) findViewById(R.id.add_image);
		addImageButton.setOnClickListener(clickListener);
		galleryButton = (TextView) findViewById(R.id.photo);
		galleryButton.setOnClickListener(clickListener);
		titleEditText = (EditText) findViewById(R.id.sendpost_subject);
		contentEditText = (EditText) findViewById(R.id.sendpost_content);
		statusText = (TextView) findViewById(R.id.sendpost_status);
		errorLayout = (LinearLayout) findViewById(R.id.sendpost_err_prompt);
		faceContainer = (LinearLayout) findViewById(R.id.sendpost_face_container);
		contentEditText.setOnTouchListener(new EditTextTouchListener(this));
		contentEditText.addTextChangedListener(new ContentTextWatcher(this));
		titleEditText.setOnTouchListener(new ToolbarShowTouchListener(this));
		editExtras = getIntent().getExtras();
		// Edit mode: the image and emoticon controls are hidden, the target comes from fid and
		// tid, each of the first pagenum content groups is rebuilt as views, and the single body
		// box is hidden in favour of those views.
		if (editExtras != null && editExtras.containsKey("pagenum")) {
			addImageButton.setVisibility(View.GONE);
			galleryButton.setVisibility(View.GONE);
			emojiLayout.setVisibility(View.GONE);
			editTid = editExtras.getString("tid");
			editFid = editExtras.getString("fid");
			postFid = editFid;
			postTypeId = editTid;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 300, 1.0f);
			contentScrollView.setLayoutParams(lp);

			editContent = (FloorInfo2) editExtras.getSerializable("editcontent");
			int pagenum = editExtras.getInt("pagenum");
			titleEditText.setTextColor(getResources().getColor(
					R.color.setting_main_black));
			titleEditText.setText(editContent.subject);

			titleEditText.setSelection(titleEditText.getText().length());
			for (int i = 0; i < pagenum; i++) {
				// pagenum must not exceed the number of groups, or groups.get(i) throws
				// IndexOutOfBoundsException.
				List<?> groups = ContentUtils.divideIntoGroups(editContent.contents);

				ContentList page = (ContentList) groups.get(i);
				LinearLayout contentLayout = buildContentLayout(
						activityContext, page, editContent.contents);

				editContainer.addView(contentLayout);

			}
			collectEditViews();
			contentEditText.setVisibility(View.GONE);

			for (int i = 0; i < editViews.size(); i++) {
				if (editViews.get(i) instanceof EditText) {
					((EditText) editViews.get(i))
							.setOnTouchListener(new PanelShowTouchListener(this));
				}
			}
		}
		if (intentExtras != null && intentExtras.containsKey("key")) {
			titleEditText.setText(pendingTitle);

			// The stored body is unescaped and has whitespace removed before emoticon codes are
			// turned into images.
			pendingContent = AppUtils.unescapeHtml(pendingContent);
			pendingContent = AppUtils.removeWhitespace(pendingContent);
			SpannableString tmp = FaceManager.parseExpressions(
					activityContext, pendingContent,
					FaceManager.expressionRegex);

			contentEditText.setText(tmp);
			showHint(pendingPos);
			// piclist has the form "[u1, u2]" written by saveDraft from imageUris.toString().
			// Stripping the brackets, splitting on commas and trimming gives two URIs, and "[]"
			// adds none.
			if(!this.pendingPicList.equals("[]")){
				int length = pendingPicList.length();
				String trimPicList = pendingPicList.substring(1, length - 1);
				String[] pics = trimPicList.split(",");
				for(String picUri : pics){
					Uri uri = Uri.parse(picUri.trim());
					imageUris.add(uri);
				}
			}
		}
		// Always called, so an empty image list hides the grid.
		refreshImageGrid();
		initFacePager();
	}

	/**
	 * Marks the screen idle, stops the location client and its looper, drops any queued 10007
	 * message and hides the status and panel areas.
	 */
	final void resetSendState() {
		isIdle = true;
		if (mLocClient != null) {
			mLocClient.b();
		}
		if (locationLooper != null) {
			locationLooper.quit();
		}
		if (sendHandler != null
				&& sendHandler.hasMessages(10007)) {
			sendHandler.removeMessages(10007);
		}
		faceContainer.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		statusText.setText("");
	}

	/**
	 * Sizes the grid for four columns. With screen width 1080 and padding 8, the item width is
	 * (1080-40)/4 = 260. A height of 260 fits 1 to 3 images, 528 fits 4 to 7 (two rows plus one
	 * gap) and 796 fits 8 or more.
	 */
	private void refreshImageGrid() {
		imageCount = imageUris.size();

		AppUtils.setGridColumns(SendPostActivity.this, imageGrid, imageCount);
		Log.d(logTag, "Add images count is :" + imageCount);
		if (imageCount > 0) {
			showImageGrid();
			imageGrid.setVisibility(View.VISIBLE);
			imageGrid.setNumColumns(4);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// Despite its name, density holds the griditem_padding dimension in pixels.
			float density = getResources().getDimension(R.dimen.griditem_padding);
			
			int itemWidth = (int) ((screenWidth - (int)(density * 5)) / 4);
			int gridTotalHeight = itemWidth;
			if(imageCount > 3 && imageCount < 8){
				gridTotalHeight = (int) (itemWidth * 2 + density);
			}else if(imageCount >= 8){
				gridTotalHeight = (int) (itemWidth * 3 + 2 * density);
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, gridTotalHeight);
			imageGrid.setLayoutParams(lp);
			imageGrid.setColumnWidth(itemWidth);
			imageGrid.setVerticalSpacing((int)density);
			imageGrid.setStretchMode(GridView.NO_STRETCH);
			
			// The adapter is made once and later only given the new list and column width.
			if (imageAdapter == null) {
				imageAdapter = new ImageGridAdapter2(this, imageGrid, imageUris);
				imageAdapter.setColumnWidth(itemWidth);
				imageGrid.setAdapter(imageAdapter);
			} else {
				imageAdapter.setColumnWidth(itemWidth);
				imageAdapter.setImageUris(imageUris);
				imageAdapter.notifyDataSetChanged();
			}
		} else {
			hideImageGrid();
		}
	}

	/** 初始化 ViewPager */
	private void initFacePager() {
		loadingLayout = (LinearLayout) findViewById(R.id.sendpost_loading_layout);
		faceViewPager = (ViewPager) findViewById(R.id.sendpost_face_pager);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
		kuhouTab = (TextView) findViewById(R.id.face_kuhou_tab);
		daidainanTab = (TextView) findViewById(R.id.face_daidainan_tab);
		qqTab = (TextView) findViewById(R.id.face_qq_tab);
		indicatorParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		indicatorParams.setMargins(5, 5, 5, 5);
		indicatorLayout.removeAllViews();
		setIndicatorCount(RecommendConfig.startValue);
		faceViewPager.setOnPageChangeListener(new FacePageChangeListener(this));
		// The emoticon pager is built only outside edit mode and only once, starting on the
		// FACE_DAIDAINAN set; the tab listeners are attached either way.
		if ((editExtras == null || (editExtras != null && !editExtras.containsKey("pagenum")))
				&& facePanel == null) {
			facePanel = FaceManager.setupFacePager(this, faceViewPager,
					contentEditText, "FACE_DAIDAINAN");
			updateFaceTabs("FACE_DAIDAINAN");
		}
		daidainanTab.setOnClickListener(new FaceDaidainanClickListener(this));
		kuhouTab.setOnClickListener(new FaceKuhouClickListener(this));
		qqTab.setOnClickListener(new FaceQqClickListener(this));
	}

	/**
	 * Returns the focused edit view among editViews, or else a new unattached one, so callers
	 * never get null and writes with nothing focused go nowhere.
	 */
	final EditText getFocusedEditText() {
		EditText currentEditText = new EditText(appContext);

		for (int i = 0; i < editViews.size(); i++) {
			if (editViews.get(i) instanceof EditText) {
				if (editViews.get(i).isFocused()) {
					currentEditText = (EditText) editViews.get(i);
					break;
				}
			}
		}
		return currentEditText;
	}

	/**
	 * Cancels pending work, shows the message and, outside edit mode, saves a draft.
	 */
	public void showMessageById(int resId) {
		cancelPendingTasks();
		AppUtils.showToastById(appContext, resId);
		if (editExtras == null || (editExtras != null && !editExtras.containsKey("pagenum"))) {
			saveDraft();
		}
	}

	/* ResultCallback - onResult */
	@Override
	public void onResult(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			String fid = jobj.getString("fid");
			String typeid = jobj.getString("typeid");
			postFid = fid;
			postTypeId = typeid;
			if (blockList.size() > 0) {
				for (int i = 0; i < blockList.size(); i++) {
					if (blockList.get(i).fid.equals(fid)) {
						subBlockList = blockList.get(i).types;
						blockIndex = i;
						blockNameText
								.setText(kupaiSpecialList.get(blockIndex).subject);
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError() {
		Toast.makeText(activityContext, "fail", Toast.LENGTH_LONG).show();
	}

	/** 发帖状态处理 */
	public void onSendResult(String result, String id, String message,
			String detail, List<PositionedText> array) {
		// Pending work is cancelled first, so no later handler message acts on this screen.
		cancelPendingTasks();
		Log.d(logTag, "error:" + result
				+ "result:" + detail
				+ "url:" + message);
		TimingLog.addLine("Request-SendPost", "sendpost  request end!");
		TimingLog.markEnd("Request-SendPost");
		TimingLog.saveToFile("Request-SendPost");
		// "1" means success: the detail and any positioned texts are shown and the draft row is
		// deleted outside edit mode, but the screen stays open. "-3" shows the detail and closes
		// the screen, leaving the draft alone. Any other code saves a draft.
		if (result.equals("1")) {
			//成功
			com.a.a.f.a(appContext, "successPost", "successPost", 1);
			String posString = "";

			if (array != null) {
				for (PositionedText pt : array) {
					posString += pt.toString() + "  ";
				}

			}

			String text = detail + posString;
			Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();

			if (editExtras == null
					|| (editExtras != null && !editExtras.containsKey("pagenum"))) {
				deleteDraft();
			}
		} else if (result.equals("-3")) {
			com.a.a.f.a(appContext, "successPost", "successPost", 1);
			Toast.makeText(appContext, detail, Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			Toast.makeText(appContext, detail, Toast.LENGTH_SHORT).show();
			//fail
			com.a.a.f.a(appContext, "lostPost", "lostPost", 1);
			saveDraft();
		}
	}

	/**
	 * Appends the blocks of every sector to blockList rather than replacing it; the board setup
	 * runs only if the list is non-empty.
	 */
	public void onSectorsLoaded(List<BlockListEntity> sectors){
		if(sectors != null && sectors.size() > 0){
			for(int i = 0; i < sectors.size(); i++){
				blockList.addAll(sectors.get(i).blocks);
			}
		}
		if (blockList.size() > 0) {
			setupBlockSpinner();
		}
	}

	/**
	 * Does nothing without a draft row. The database is opened lazily from
	 * MainActivity.postDbHelper, and the method returns quietly when that helper is null.
	 */
	void deleteDraft() {
		if (!draftRowId.equals("")) {
			if (draftDatabase == null) {
				if (MainActivity.postDbHelper == null) {
					return;
				}
				draftDatabase = MainActivity.postDbHelper.getWritableDatabase();
			}
			String[] args = { draftRowId };
			draftDatabase.delete("postcontent", "id= ?", args);
		}
	}

	/**
	 * For example, with a 60000 ms limit and the last send 20000 ms ago, 40000 ms remain, so a
	 * "40" second toast is shown and false is returned. With no saved time the elapsed time is
	 * huge and sending is allowed.
	 */
	protected boolean checkSendInterval() {
		final long sendInterval = System.currentTimeMillis() - postPrefs.getLong("lastSendPostTime", 0L);
		final long interval = ContentUtils.getSendPostIntervalLimit(this) - sendInterval;
		boolean can = true;
		if (interval > 0) {
			Toast.makeText(
					this,
					SendPostActivity.this.getResources().getString(
							R.string.can_not_send, (int)interval / 1000), Toast.LENGTH_SHORT).show();
			can = false;
		}
		return can;
	}

	public void sendPostInBackground() {
		
		// Starts a new sending thread on each call; nothing here prevents a second call while one
		// is running.
		new SendPostSendThread(this).start();
	}

	@SuppressLint("SimpleDateFormat")
	void saveDraft() {
		if (draftDatabase == null) {
			if (MainActivity.postDbHelper == null) {
				return;
			}
			draftDatabase = MainActivity.postDbHelper.getWritableDatabase();
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String creatTime = formatter.format(new Date());

		SharedPreferences sp = appContext
				.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		String uidds = sp.getString("uid", "1");

		ContentValues values = new ContentValues();
		values.put("title", draftTitle);
		values.put("content", draftContent);
		values.put("postfid", postFid);
		values.put("posttypeid", postTypeId);
		values.put("location", locationText);
		values.put("piclist", imageUris.toString());
		values.put("creattime", creatTime);
		values.put("uid", uidds);
		values.put("iskupai", "false");

		if (draftRowId.equals("")) {
			long rowId = draftDatabase.insert("postcontent", null, values);
			if (rowId != -1) {
				draftRowId = String.valueOf(rowId);
			}

		} else {
			String[] args = { draftRowId };
			draftDatabase.update("postcontent", values, "id= ?", args);
		}

		SharedPreferences.Editor editSp = sp.edit();
		editSp.putBoolean("showDraftBadge", true);
		editSp.commit();
		CoolYouUtils.sendMessageWhat(menuHolder, 60010);

		Toast.makeText(
				appContext,
				getResources().getString(R.string.savedisk,
						"<<" + draftTitle + ">>"), Toast.LENGTH_SHORT).show();
	}

	/**
	 * When the extras carry "is_come_from_sendpost", their block and sub-type ids become the
	 * target. The method then restores indexes and builds kupaiSpecialList and the name list in
	 * blockList order. With "appID" present the name is left for onResult to fill.
	 */
	public void setupBlockSpinner() {
		kupaiSpecialList = new ArrayList<KupaiSpecialInfo>();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("is_come_from_sendpost")) {
			postFid = bundle.getString("coolfans_block_id");
			postTypeId = bundle.getString("coolfans_subblock_sort_id");
		}

		restoreArguments(bundle);

		if (blockList.size() > 0) {
			List<String> mNames = new ArrayList<String>();

			for (int i = 0; i < blockList.size(); i++) {
				KupaiSpecialInfo ksi = new KupaiSpecialInfo();
				ksi.subject = blockList.get(i).name;
				ksi.aid = blockList.get(i).fid;
				kupaiSpecialList.add(ksi);
				mNames.add(blockList.get(i).name);
			}

			blockAdapter = new ArrayAdapter<String>(this,

			R.layout.cool_spinner_simple_item, mNames);

			blockAdapter.setDropDownViewResource(R.layout.cool_spinner_dropdown_item);

			if (blockIndex < kupaiSpecialList.size()
					&& blockIndex >= 0) {

				if (bundle == null
						|| (bundle != null && !bundle.containsKey("appID"))) {
					blockNameText
							.setText(kupaiSpecialList.get(blockIndex).subject);
				}
			}
		}
	}

	/**
	 * Same flow as showMessageById, but shows the given text as a centered toast.
	 */
	public void showMessage(String message) {
		cancelPendingTasks();
		AppUtils.showCenterToast(appContext, message);

		if (editExtras == null
				|| (editExtras != null && !editExtras.containsKey("pagenum"))) {
			saveDraft();
		}
	}

	/**
	 * Looks only one level into the LinearLayout children of the edit container and appends
	 * without clearing, so a second call would add duplicates.
	 */
	void collectEditViews() {
		for (int i = 0; i < editContainer.getChildCount(); i++) {
			if (editContainer.getChildAt(i) instanceof LinearLayout) {
				for (int j = 0; j < ((ViewGroup) editContainer.getChildAt(i))
						.getChildCount(); j++) {
					View tempView = ((ViewGroup) editContainer.getChildAt(i))
							.getChildAt(j);
					editViews.add(tempView);
				}
			}
		}
	}

	public void hideImageGrid() {
		imageGrid.setVisibility(View.GONE);
	}

	/**
	 * Empty hints are ignored; otherwise the hint shows in the status area and the emoticon panel
	 * is hidden.
	 */
	public void showHint(String hint) {
		if (!hint.equals("")) {
			isIdle = true;
			statusText.setText(hint);
			faceContainer.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}

	}

	public void showImageGrid() {
		imageGrid.setVisibility(View.VISIBLE);
	}

	/**
	 * Highlights the tab of the named set and resets the other two; an unknown name changes
	 * nothing.
	 */
	public void updateFaceTabs(String face) {
		if ("FACE_DAIDAINAN".equals(face)) {
			qqTab.setBackgroundColor(getResources().getColor(
					R.color.sendpost_background));
			daidainanTab.setBackgroundColor(getResources().getColor(
					R.color.face_tab_selected));
			kuhouTab.setBackgroundColor(getResources().getColor(
					R.color.sendpost_background));
		} else if ("FACE_KUHOU".equals(face)) {
			qqTab.setBackgroundColor(getResources().getColor(
					R.color.sendpost_background));
			daidainanTab.setBackgroundColor(getResources().getColor(
					R.color.sendpost_background));
			kuhouTab.setBackgroundColor(getResources().getColor(
					R.color.face_tab_selected));
		} else if ("FACE_QQ".equals(face)) {
			qqTab.setBackgroundColor(getResources().getColor(
					R.color.face_tab_selected));
			daidainanTab.setBackgroundColor(getResources().getColor(
					R.color.sendpost_background));
			kuhouTab.setBackgroundColor(getResources().getColor(
					R.color.sendpost_background));
		}
	}

	/** 结束异步任务 */
	void cancelPendingTasks() {
		// cancel(true) may interrupt the running task; all callbacks and messages are removed
		// before the handler is released.
		if (imageUploadTask != null) {
			imageUploadTask.cancel(true);
			imageUploadTask = null;
		}

		if (sendHandler != null) {
			sendHandler.removeCallbacksAndMessages(null);
			sendHandler.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key copies the title, body and status into the draft fields. If any of them is
		// non-empty or images are attached, the save dialog is shown and the key is consumed;
		// otherwise the keyboard is hidden and the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			draftTitle = titleEditText.getText().toString();
			draftContent = contentEditText.getText().toString();
			locationText = statusText.getText().toString();
			if (!draftTitle.equals("") || !draftContent.equals("")
					|| !locationText.equals("")
					|| imageUris.size() != 0) {
				showDraftDialog();
				return true;
			} else {
				AppUtils.hideKeyboard(titleEditText);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// The thumbnail size is read first because the manager is created with it; onStop nulls
		// the manager, so it is recreated here.
		thumbnailSize = (int) getResources().getDimension(R.dimen.sendpost_thumbnail_list_picture_size);
		if (imageLoaderManager == null)
			imageLoaderManager = ImageLoaderManager.create(this, new int[] {
					thumbnailSize, thumbnailSize });
		super.onResume();
	}

	@Override
	protected void onStop() {
		// 停止加载
		if (imageLoaderManager != null
				&& imageLoaderManager.getImageLoader() != null) {
			// Stops loading and drops the manager so that onResume builds a new one.
			imageLoaderManager.getImageLoader().stop();
			imageLoaderManager = null;
		}
		super.onStop();
	}

	// 添加图像
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so the other screens report through custom
		// result codes 3, 20 and 100. RESULT_OK adds the camera image while at most 8 are held,
		// allowing up to 9; at 9 it shows the limit toast.
		switch (resultCode) {
		case RESULT_OK:
			Log.d(logTag, "RESULT_OK");
			if (imageUris != null && imageUris.size() <= 8) {
				imageUris.add(cameraImageUri);
				refreshImageGrid();
			} else {
				AppUtils.showToastById(SendPostActivity.this, R.string.piclimit);
			}
			break;
		case RESULT_CANCELED:
			if (cameraImageUri != null) {
				File f = new File(cameraImageUri.getPath());
				if (f != null && f.exists()) {
					f.delete();
				}
				cameraImageUri = null;
			}
			break;
		// Board picker result: the returned index sets the shown name, the target board, its first
		// sub-type and the token passed to AppUtils.setUserToken. The index must be valid for both
		// parallel lists.
		case 3:
			if (data != null) {
				blockIndex = data.getIntExtra("blockNameBack", -1);
				if (blockIndex != -1) {
					if (kupaiSpecialList != null) {
						blockNameText
								.setText(kupaiSpecialList.get(blockIndex).subject);
					}
					if (blockList != null && blockList.size() > 0) {
						if (blockList.get(blockIndex) != null) {
							postFid = blockList.get(blockIndex).fid;
							subBlockList = blockList.get(blockIndex).types;
							if (subBlockList != null && subBlockList.size() > 0) {
								postTypeId = subBlockList.get(0).typeid;
							}
							AppUtils.setUserToken(postFid);
							Log.e(logTag, "SENDPOST_FID:"
									+ postFid);
							Log.e(logTag, "--BLOCKID --:"
									+ postTypeId);
						}
					}
				} else {
					return;
				}
			}
			break;
		// Inserts the returned name at the body's cursor position.
		case 20:
			if (data != null) {
				String content = data.getStringExtra("name");
				int index = contentEditText.getSelectionStart();
				Editable b = contentEditText.getText();
				b.insert(index, content);

			}
			break;
		case 100:
			Log.d(logTag, "RESULT_ADD_IMAGE_RESULT");
			// Reads the image browser's chosen URIs; data is used without a null check here, and
			// the URIs are appended to the current list.
			ArrayList<Uri> mTmpUriList = data.getParcelableArrayListExtra("ImageBrowser.selectImage");
			if (mTmpUriList != null && !mTmpUriList.isEmpty()) {

				Log.d(logTag, "mTmpUriList:" + mTmpUriList);
				imageUris.addAll(mTmpUriList);
				refreshImageGrid();
			}
			break;
		default:
			break;
		}
	}

}
