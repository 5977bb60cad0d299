/*
 * Shows full-screen images in a swipeable pager, taking the preReadList strings and the start
 * index from the launching intent. Page changes, touches, gestures and pinch zoom are handled by
 * separate listener classes. Each listener receives this activity and works on its viewPager, its
 * imageAdapter and the current ImageViewTouch. The paused flag tracks whether the screen is
 * between onStart and onStop.
 */
package com.zenlalio.android.coolyou.kupai;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.viewpager.GestureHelper;
import com.zenlalio.android.coolyou.viewpager.ImageViewTouch;
import com.zenlalio.android.coolyou.viewpager.OnPageChangeListener;
import com.zenlalio.android.coolyou.viewpager.ScaleGestureHelper;
import com.zenlalio.android.coolyou.viewpager.ViewPager;

import java.util.List;

public class PhotoImgeBrowser extends BaseActivity {

    private boolean           showAllImages;
    public AppState           appState;

    List<String>              preReadList = null;
    ViewPager                 viewPager;
    PhotoPagerAdapter               imageAdapter;

    DisplayMetrics            displayMetrics;
    int                       pageIndex;
    int                       lastIndex   = 0;

    GestureHelper             gestureHelper;
    ScaleGestureHelper        scaleHelper;
    boolean                   pending     = false;

    boolean                   paused;
    boolean                   finished    = false;
    private boolean           ready       = false;
    private int               startPosition;
    OnPageChangeListener      pageChangeListener = new PhotoPageChangeListener(this);

    /**
     * Looks up the page view in the adapter's views by the pager's current index, so that list
     * must have an entry for every page.
     */
    final ImageViewTouch currentImageView() {
        return imageAdapter.views.get(viewPager.getCurrentItem());
    }

    @SuppressWarnings("deprecation")
    private void initListeners(View root) {
        // Pinch scaling is set up only on API level 7 and later; below that, scaleHelper stays
        // null and only the plain gesture helper exists.
        if (Build.VERSION.SDK_INT >= 7) {
            scaleHelper = new ScaleGestureHelper(this, new PhotoScaleListener(this));
        }

        gestureHelper = new GestureHelper(this, new PhotoGestureListener(this));
        root.setOnTouchListener(new PhotoTouchListener(this));
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appState = AppState.getInstance();
        setContentView(R.layout.kupai_image_browser);

        displayMetrics = getResources().getDisplayMetrics();
        viewPager = (ViewPager) findViewById(R.id.image_viewpager);

        Intent intent = getIntent();
        preReadList = intent.getStringArrayListExtra("preReadList");
        // "postion" is the extra key read here, and index 0 is used when it is missing.
        startPosition = intent.getIntExtra("postion", 0);
        imageAdapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(imageAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        initListeners(viewPager);

        // With "all" false the pager opens on the first page whatever postion says; a missing
        // extra counts as true.
        showAllImages = intent.getBooleanExtra("all", true);
        if (showAllImages) {
            viewPager.setCurrentItem(startPosition);
        }
        else {
            viewPager.setCurrentItem(0);
        }
        viewPager.getCurrentItem();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }
}
