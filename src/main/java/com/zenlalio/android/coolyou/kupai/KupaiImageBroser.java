/*
 * Full-screen viewer that pages through images passed in the launching intent, starting at a given
 * index. onCreate reads the extras, builds a KupaiImagePagerAdapter over this activity, and routes
 * touches on the pager through gesture helpers built around it. getCurrentImageView depends on
 * that adapter having a view for the current page. buildDownloadUrl splits a generate-style image
 * address into a base address plus request parameters, and isPaused records whether the screen is
 * between onStop and onStart.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.upload.FileUploader;
import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiPostContentInfo.ImageInfoClass;
import com.zenlalio.android.coolyou.kupai.api.KupaiApi;
import com.zenlalio.android.coolyou.viewpager.GestureHelper;
import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;
import com.zenlalio.android.coolyou.viewpager.OnPageChangeListener;
import com.zenlalio.android.coolyou.viewpager.ScaleGestureHelper;
import com.zenlalio.android.coolyou.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KupaiImageBroser extends BaseActivity {

    ViewPager viewPager;

    ProgressBar progressBar;

    KupaiImagePagerAdapter pagerAdapter;

    GestureHelper imageTouchHelper;

    ScaleGestureHelper scaleHelper;

    DisplayMetrics displayMetrics;

    Context context;

    public AppState appState;

    boolean isPaused;

    int pageIndex;

    /**
     * Taken from the "Timer" extra, or from the creation time when that extra is absent.
     */
    long startTime;

    List<ImageInfoClass> imageInfoList = null;

    List<String> imageUrlList = null;

    int imageIndex = 0;

    FileUploader shareHelper = null;

    boolean fromPost = false;

    int columns = 100;

    private ImageView backButton;

    TextView titleText;

    boolean isDownloading = false;

    boolean isLoading = false;

    private boolean isSaving = false;

    private View.OnClickListener clickListener = new KupaiImageBrowserClickListener(this);

    OnPageChangeListener pageChangeListener = new KupaiImagePageChangeListener(this);

    /**
     * Indexes the adapter's view list by pager position, so the adapter must already have built a
     * view there.
     */
    final ImageViewTouch getCurrentImageView() {
        return pagerAdapter.imageViews.get(viewPager.getCurrentItem());
    }

    /**
     * The scale helper is created only on SDK level 7 or later and stays null below that.
     */
    private void setupTouchListeners(View root) {
        if (Build.VERSION.SDK_INT >= 7) {
            scaleHelper = new ScaleGestureHelper(this, new ImageScaleListener(this));
        }
        this.imageTouchHelper = new GestureHelper(this, new ImageBrowserGestureListener(this));
        root.setOnTouchListener(new KupaiImageTouchListener(this));
    }

    /**
     * Rewrites only addresses that contain "&method=generate" and a "?". It returns the part
     * before "?" and adds the access_token and d values, each ending at the next "&" or the end,
     * to params, along with fixed source and method pairs. For example,
     * base?x=1&method=generate&access_token=T&d=D returns base and adds access_token=T,
     * source=coolpai, d=D and method=download. Any other address, null included, is returned as is
     * and params is left untouched.
     */
    protected String buildDownloadUrl(String imageUrl, ArrayList<NameValuePair> params) {
        String url = null;
        if (imageUrl != null && !imageUrl.isEmpty() && imageUrl.indexOf("&method=generate") >= 0
                && imageUrl.contains("?")) {
            int index = imageUrl.indexOf("?");
            if (index == -1) {
                url = imageUrl.substring(0);
            } else {
                url = imageUrl.substring(0, index);
            }

            String accessToken = null;
            String deviceId = null;
            int startIndex = imageUrl.indexOf("access_token=");
            int endIndex = imageUrl.indexOf("&", startIndex + "access_token=".length());
            if (endIndex == -1) {
                accessToken = imageUrl.substring(startIndex + "access_token=".length());
            } else {
                accessToken = imageUrl.substring(startIndex + "access_token=".length(),
                        endIndex);
            }

            startIndex = imageUrl.indexOf("&d=");
            endIndex = imageUrl.indexOf("&", startIndex + "&d=".length());
            if (endIndex == -1) {
                deviceId = imageUrl.substring(startIndex + "&d=".length());
            } else {
                deviceId = imageUrl.substring(startIndex + "&d=".length(), endIndex);
            }
            params.add(new BasicNameValuePair("access_token", accessToken));
            params.add(new BasicNameValuePair("source", "coolpai"));
            params.add(new BasicNameValuePair("d", deviceId));
            params.add(new BasicNameValuePair("method", "download"));
        } else {
            url = imageUrl;
        }

        return url;
    }

    /**
     * Fullscreen is set before the layout is attached. Missing extras fall back to image 0, not
     * from a post, and the current time as start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_browser);
        appState = AppState.getInstance();
        // context here is the application context, not this activity.
        context = AppState.getApplicationContext();

        displayMetrics = getResources().getDisplayMetrics();

        Bundle extras = getIntent().getExtras();
        this.imageInfoList = (List) extras.getSerializable("imageInfoList");
        startTime = extras.getLong("Timer", System.currentTimeMillis());
        this.fromPost = extras.getBoolean("isComeFromPost", false);
        this.imageUrlList = (List) extras.getSerializable("imgOringinalUrlList");
        this.imageIndex = extras.getInt("imageIndex");

        columns = KupaiApi.getThumbQuality(this);
        viewPager = (ViewPager) findViewById(R.id.image_gallery);
        pagerAdapter = new KupaiImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        setupTouchListeners(viewPager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Chooses the starting image only after the adapter is set, so the pager has pages to
        // select from.
        viewPager.setCurrentItem(this.imageIndex);
        viewPager.getCurrentItem();
        backButton = (ImageView) findViewById(R.id.button_back);
        backButton.setOnClickListener(clickListener);
        titleText = (TextView) findViewById(R.id.text_image_title);
        titleText.setOnClickListener(clickListener);
        progressBar = (ProgressBar) findViewById(R.id.progress_image_loading);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        isPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the screen as not visible until the next onStart.
        isPaused = true;
    }
}
