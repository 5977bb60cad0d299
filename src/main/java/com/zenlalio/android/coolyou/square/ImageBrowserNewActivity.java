/*
 * Lets the user pick images from device folders, or take a new photo, and hands the result back to
 * the caller. onCreate reads the launch extras, sizes a three-column grid and starts
 * LoadThumbnailsTask. buildFolderList groups image paths by parent folder, openFolder fills the
 * grid with one folder's images, and showFolderPopup switches between folders. Camera and crop
 * requests share imageUri, and onActivityResult uses request codes 1, 2 and 3 to return the
 * selection, crop first, or return the cropped file. It deletes the pending file when a request is
 * cancelled.
 */
package com.zenlalio.android.coolyou.square;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.kupai.KupaiSendActivity;
import com.zenlalio.android.coolyou.kupai.PhotoImgeBrowser;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.views.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImageBrowserNewActivity extends BaseActivity implements
        AbsListView.OnScrollListener
{
    static String logTag = "ImageBrowser";

    /**
     * Replaced by a new popup on every showFolderPopup call.
     */
    PopupWindow folderPopup;

    private int screenWidth;

    private int screenHeight;

    private ImageLoaderManager imageLoaderManager;

    Cursor imageCursor;

    /**
     * Image paths of the folder shown in the grid. openFolder rebuilds it, and openPhotoBrowser
     * passes it on when not in all mode.
     */
    private ArrayList<String> folderImagePaths;

    SelectableImageAdapter imageAdapter;

    Uri imageUri;

    /**
     * Filled by buildFolderList in step with folderNames: entry i is the first readable image
     * found in folder i.
     */
    private ArrayList<String> otherFolderFiles;

    private ArrayList<String> folderNames;

    /**
     * Staging lists for folders whose path contains neither Camera nor CYImage; they are appended
     * after the matching folders, so those folders come last.
     */
    private ArrayList<String> folderPaths;

    private ArrayList<String> otherFolderPaths;

    private LoadThumbnailsTask folderLoadTask;

    /**
     * Entries are appended in onActivityResult, so URIs from an earlier run stay in the list.
     */
    ArrayList<Uri> selectedUris = new ArrayList<Uri>();

    TitleBar titleBar;

    LinearLayout bottomBar;

    /**
     * Passed unchanged to every SelectableImageAdapter that openFolder builds.
     */
    int addPhotoFlag = 0;

    /**
     * Width in pixels of one grid cell, also used as the thumbnail size; the calculation is in
     * onCreate.
     */
    int columnWidth;

    /**
     * Selection limit copied to each new adapter. It stays 0 when the launch intent has no extras,
     * and defaults to 9 when extras exist but lack maxCount.
     */
    int maxCount = 0;

    /**
     * Row highlighted when the folder popup opens.
     */
    int selectedFolderIndex = 0;

    String specialType = "";

    String specialName = "";

    boolean fromOther = false;

    private Intent launchIntent;

    private AdapterView.OnItemClickListener imageClickListener = new ImageGridItemClickListener(
            this);

    /**
     * Created in onCreate before the folder load starts, and handed to each adapter built by
     * openFolder.
     */
    ImageBrowserHandler imageSelectListener = null;

    private AdapterView.OnItemClickListener folderClickListener = new ImageFolderItemClickListener(
            this);

    ArrayList<String> selectedImages;

    private View.OnClickListener clickListener = new ImageBrowserClickListener(
            this);

    private FolderPopupAdapter folderAdapter;

    boolean fromKupai = false;

    boolean fromHeadEdit = false;

    ImageView confirmButton;

    TextView emptyView;

    LinearLayout folderBar;

    TextView folderNameView;

    ArrayList<String> selectedFolderImages;

    boolean fromSend = false;

    GridView imageGrid;

    /**
     * Rounds to the nearest pixel: at density 2.0, 5 dp gives 5 × 2 + 0.5 = 10.5, which truncates
     * to 10.
     */
    private int dpToPx(Context context, float dipValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Asks MediaStore for only the file path column of every external image, most recently
     * modified first. The caller owns the returned Cursor and must close it, and it may be null.
     */
    Cursor queryAllImages(Activity activity)
    {
        Log.d(logTag, "ImageBrowser, queryAllImages");
        String[] projection = { MediaStore.Images.Media.DATA };

        Cursor imagecursor = activity.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");
        return imagecursor;
    }

    /**
     * Groups image paths by parent folder, skipping missing or unreadable files and folders
     * already seen. Folders whose path contains Camera or CYImage are listed first and the rest
     * after, each group in input order. For /a/Camera/1.jpg, /b/x.jpg and /a/Camera/2.jpg,
     * folderNames becomes [/a/Camera, /b] and the returned list [/a/Camera/1.jpg, /b/x.jpg]. On
     * null input nothing is rebuilt, and the previous list, or null, is returned.
     */
    ArrayList<String> buildFolderList(ArrayList<String> allImages)
    {
        if (allImages != null)
        {
            otherFolderFiles = new ArrayList<String>();
            folderNames = new ArrayList<String>();
            folderPaths = new ArrayList<String>();
            otherFolderPaths = new ArrayList<String>();
            for (int i = 0; i < allImages.size(); i++)
            {
                String imageFile = allImages.get(i);
                File innerFile = new File(imageFile);
                if (innerFile != null && innerFile.exists() && innerFile.canRead())
                {
                    String parentFolder = innerFile.getParent();
                    if (parentFolder != null
                            && (!folderNames.contains(parentFolder)
                            && !folderPaths.contains(parentFolder)))
                    {
                        if (parentFolder.contains("Camera") || parentFolder.contains("CYImage"))
                        {
                            folderNames.add(parentFolder);
                            otherFolderFiles.add(innerFile.getAbsolutePath());
                        } else
                        {
                            folderPaths.add(parentFolder);
                            otherFolderPaths.add(innerFile.getAbsolutePath());
                        }
                    }
                }
            }
            // Appending the staging lists in the same order keeps folderNames and otherFolderFiles
            // index-aligned.
            folderNames.addAll(folderPaths);
            otherFolderFiles.addAll(otherFolderPaths);
        }
        return otherFolderFiles;
    }

    /**
     * The confirm icon starts disabled, and its taps go to ImageBrowserConfirmListener.
     */
    private void initTitleBar()
    {

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.ic_title_ok));
        titleBar.getRightTitleIcon().setEnabled(false);
        titleBar.setTitleBarIconLister(new ImageBrowserConfirmListener(this));
    }

    /**
     * Starts PhotoImgeBrowser at the given index. In all mode the list is a copy of selectedImages
     * without its capture entry, so selectedImages itself is not changed.
     */
    void openPhotoBrowser(int position, Boolean all)
    {
        Intent i = new Intent();
        if (all)
        {
            // 打开fullImageBrowser时，最前面是一个拍照的图片，所以选中项减1
            i.putExtra("postion", position - 1);
            ArrayList<String> s = new ArrayList<String>();
            s.addAll(selectedImages);
            s.remove("capture");
            i.putStringArrayListExtra("preReadList", s);
        } else
        {
            i.putExtra("postion", position);
            i.putStringArrayListExtra("preReadList", folderImagePaths);
        }
        i.putExtra("all", true);
        i.setClass(ImageBrowserNewActivity.this, PhotoImgeBrowser.class);
        startActivity(i);
    }

    /**
     * Shows folderNames[position] in the grid. It keeps only files whose extension AppUtils
     * accepts as an image, sorts them with FileModifiedComparator, and builds a fresh adapter with
     * imageNames pre-selected. buildFolderList must have run first so that position is in range. A
     * folder that cannot be listed gives an empty grid.
     */
    void openFolder(int position, ArrayList<String> imageNames)
    {
        imageGrid.setNumColumns(3);
        String openFolderName = folderNames.get(position);
        File openFolder = new File(openFolderName);
        folderNameView.setText(openFolder.getName());
        folderImagePaths = new ArrayList<String>();
        File[] fileArray = openFolder.listFiles();
        if (fileArray != null)
        {
            for (File f : fileArray)
            {
                if (f != null
                        && AppUtils.isImageType(AppUtils.getFileExtension(f.getName())))
                {
                    folderImagePaths.add(f.getAbsolutePath());
                }
            }
        } else
        {
            Log.i(logTag, "nullpointer-log openFolder fileArray == null");
        }

        if (!folderImagePaths.isEmpty())
        {

            Collections.sort(folderImagePaths, new FileModifiedComparator(this));
        }
        imageAdapter = new SelectableImageAdapter(this, folderImagePaths,
                columnWidth, true, imageSelectListener, addPhotoFlag, fromHeadEdit);
        imageAdapter.maxCount = maxCount;
        imageAdapter.setSelectedPaths(imageNames);
        imageGrid.setAdapter(imageAdapter);
        titleBar.setTitleText(openFolder.getName());
    }

    /**
     * Starts the system crop action for a 1:1, 150 × 150 result written to a new file, and the
     * result comes back as request code 3. If no file can be created, a toast is shown and nothing
     * starts.
     */
    private void cropImage(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);// 去除黑边
        intent.putExtra("return-data", true);
        File tempFile = AppUtils.createImageFile(ImageBrowserNewActivity.this);
        if (tempFile == null)
        {
            AppUtils.showToastById(this, R.string.cannot_take_picture);
            return;
        }
        // imageUri is overwritten with the output file, so request code 3 returns the cropped
        // image rather than the source.
        imageUri = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 3);
    }

    /**
     * Leaves null and finished tasks alone; any other task is asked to cancel, optionally
     * interrupting its worker thread.
     */
    public static void cancelTask(AsyncTask<?, ?, ?> task, boolean mayInterruptIfRunning)
    {
        if ((task != null) && (task.getStatus() != AsyncTask.Status.FINISHED))
        {
            task.cancel(mayInterruptIfRunning);
        }
    }

    /**
     * Builds a new list popup over the folders with the current one highlighted. Its height is the
     * screen height minus 160 px, and it is anchored bottom-left, offset by the two margin
     * dimensions.
     */
    @SuppressWarnings("deprecation")
	void showFolderPopup(View parent, ArrayList<String> folders)
    {
        LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = layoutinflater.inflate(R.layout.folder_list, null);
        ListView folderList = (ListView) menuView.findViewById(R.id.folderList);
        folderList.setOnItemClickListener(folderClickListener);
        folderAdapter = new FolderPopupAdapter(this, folders, columnWidth);
        folderAdapter.setSelectedPosition(selectedFolderIndex);
        folderList.setAdapter(folderAdapter);

        folderPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight - 160);
        folderPopup.setFocusable(true);
        folderPopup.setOutsideTouchable(true);
        // An empty background lets taps outside the popup dismiss it; on older platform versions
        // setOutsideTouchable alone does not do this.
        folderPopup.setBackgroundDrawable(new BitmapDrawable());
        float s1 = getResources().getDimension(R.dimen.folder_max_margin_bottom);
        float s2 = getResources().getDimension(R.dimen.folder_max_margin_left);
        folderPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, (int) s2, (int) s1);
    }

    /**
     * Captures into a new file at imageUri. A true flag uses request code 1, so the photo is
     * returned with the current selection; false uses code 2, so the photo is cropped first. If
     * the camera cannot be started, the exception is only printed.
     */
    void startCamera(Boolean flag)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = AppUtils.createImageFile(ImageBrowserNewActivity.this);
        if (photoFile != null)
        {
            imageUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            try
            {
                if (flag)
                {
                    startActivityForResult(intent, 1);
                } else
                {
                    startActivityForResult(intent, 2);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
           AppUtils.showToastById(this, R.string.cannot_take_picture);
        }
    }

    void cropImagePath(String path)
    {
        Uri imageUri = Uri.parse("file://" + path);
        cropImage(imageUri);
    }

    /**
     * The thread pool executor runs the load alongside other AsyncTasks instead of queueing it on
     * the serial default. The task is kept so onDestroy can cancel it.
     */
    final void loadFolders()
    {
        Log.d(logTag, "ImageBrowser, showFolders");
        folderLoadTask = new LoadThumbnailsTask(this);
        folderLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Only RESULT_OK is dispatched by request code. Any other result deletes the file created for
     * imageUri and clears the field, so a cancelled capture or crop leaves no empty file behind.
     */
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent i)
    {
        ArrayList<String> selecteds = null;
        if (resultcode == Activity.RESULT_OK)
        {
            switch (requestcode)
            {
            case 1:
                // The new photo goes first in the adapter's selection, or into a new list when no
                // folder is open. Every listed path that still exists and is readable is then
                // added to selectedUris as a file URI.
                if (imageAdapter != null)
                {
                    imageAdapter.notifyDataSetChanged();
                    selecteds = imageAdapter.getSelectedPaths();
                }

                if (imageUri != null)
                {
                    if (selecteds == null)
                    {
                        selecteds = new ArrayList<String>();
                        selecteds.add(0, Uri.decode((imageUri.getPath()).toString()));
                    } else
                    {
                        selecteds.add(0, Uri.decode((imageUri.getPath()).toString()));
                    }

                    if (selectedUris == null)
                    {
                        selectedUris = new ArrayList<Uri>();
                    }

                    if (selecteds != null)
                    {
                        Log.d(logTag, "confirm is onclick 2");
                        for (String imagePath : selecteds)
                        {
                            File fileCheck = new File(imagePath);
                            if (fileCheck.exists() && fileCheck.canRead())
                            {
                                selectedUris.add(Uri.fromFile(fileCheck));
                            }
                        }
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("ImageBrowser.selectImage",
                        		selectedUris);
                        // fromSend and the default case both set result code 100, while fromKupai
                        // opens KupaiSendActivity with the URIs instead. The screen finishes in
                        // every case.
                        if (fromSend)
                        {
                            setResult(100, intent);
                        } else if (fromKupai)
                        {
                            intent.setClass(ImageBrowserNewActivity.this,
                                    KupaiSendActivity.class);
                             startActivity(intent);
                        } else
                        {
                            setResult(100, intent);
                        }
                        finish();
                    }

                }
                break;

            case 2:
                // Code 2 comes from startCamera(false), so the photo just taken is cropped.
                cropImage(imageUri);
                break;
            case 3:
                Intent old = new Intent();
                // Code 3 returns the cropped image's URI under mOutPutFileUri.
                old.putExtra("mOutPutFileUri", imageUri);
                setResult(Activity.RESULT_OK, old);
                finish();
                break;
            }
        } else if (imageUri != null)
        {
            File checkeFile = new File(imageUri.getPath());
            if (checkeFile != null && checkeFile.exists())
            {
                checkeFile.delete();
            }
            imageUri = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "ImageBrowser, onCreate");
        setContentView(R.layout.activity_image_browser);

        launchIntent = getIntent();
        Bundle bundle = launchIntent.getExtras();
        if (bundle != null)
        {
            // specialname is read only when specialtype is present.
            if (bundle.containsKey("specialtype"))
            {
                    specialType = bundle.getString("specialtype");
                    specialName = bundle.getString("specialname");
            }

            fromKupai = bundle.getBoolean("fromKupai", false);
            fromSend = bundle.getBoolean("fromsend", false);
            fromHeadEdit = bundle.getBoolean("fromHeadEdit", false);
            maxCount = bundle.getInt("maxCount", 9);
            addPhotoFlag = bundle.getInt("addphoto", 0);
        }
        confirmButton = (ImageView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(clickListener);
        imageGrid = (GridView) findViewById(R.id.imagegrid);
        imageGrid.setOnItemClickListener(imageClickListener);
        emptyView = (TextView) findViewById(R.id.emptyTextView);
        
        folderBar = (LinearLayout) findViewById(R.id.folder);
        folderBar.setOnClickListener(clickListener);
        bottomBar = (LinearLayout) findViewById(R.id.bottom);
        bottomBar.setOnClickListener(clickListener);
        folderNameView = (TextView) findViewById(R.id.folder_name);
        bottomBar.setEnabled(false);
        folderBar.setVisibility(View.GONE);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // Three columns with 5 dp spacing: on a 1080 px screen at density 3.0, 5 dp is 15 px, 15 ×
        // 5 = 75, and (1080 − 75) / 3 = 335 px.
        columnWidth = ((screenWidth - dpToPx(this, 5)
                * (5)) / 3);

        // The cell width is passed as both thumbnail dimensions.
        imageLoaderManager = ImageLoaderManager.create(this, 
        		new int[]{columnWidth, columnWidth});
        imageGrid.setOnScrollListener(this);
        initTitleBar();
        // The listener must exist before loadFolders starts the background load.
        imageSelectListener = new ImageBrowserHandler(this);
        loadFolders();
        if (fromHeadEdit)
        {
            titleBar.getRightTitleIcon().setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onDestroy()
    {
        // Stopping the loader and cancelling the folder task with interruption ends background
        // work tied to this activity before it is destroyed.
        if (imageLoaderManager != null && imageLoaderManager.getImageLoader() != null)
        {
            imageLoaderManager.getImageLoader().stop();
            imageLoaderManager = null;
        }
        cancelTask(folderLoadTask, true);
        folderLoadTask = null;
        super.onDestroy();
    }

    /**
     * Every key, not only Back, closes the screen and is reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        finish();
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int arg1, int arg2, int arg3)
    {
    }

    /**
     * Image loading pauses while the grid is dragged or flinging and resumes when it comes to
     * rest. The null check covers callbacks that arrive after onDestroy has cleared the manager.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (imageLoaderManager == null)
        {
            return;
        }

        switch (scrollState)
        {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            imageLoaderManager.resumeLoading();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

            imageLoaderManager.pauseLoading();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            imageLoaderManager.pauseLoading();
            break;
        default:
            break;

        }
    }
}
