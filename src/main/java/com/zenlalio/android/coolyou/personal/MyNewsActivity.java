/*
 * Hosts two message pages, private letters and system notices, in a ViewPager with coloured tab
 * labels, unread badges, an indicator image and an edit mode for batch selection. onCreate builds
 * tabs, indicator, pager and then the SelectionManager; initMessageManager must follow
 * initViewPager because it uses currentFragment, which initViewPager sets. switchMode swaps the
 * normal and editing layouts, and onBackPressed uses the editing flag to leave edit mode before
 * closing. The listener classes receive this activity and act on its package-visible fields and
 * methods.
 */
package com.zenlalio.android.coolyou.personal;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.BaseFragment;
import com.zenlalio.android.coolyou.EventFragmentActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.SelectionManager;
import com.zenlalio.android.coolyou.letter.PrivateMsgFragment;
import com.zenlalio.android.coolyou.service.FragmentListPagerAdapter;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.views.BadgeView;

import java.util.ArrayList;

public class MyNewsActivity extends EventFragmentActivity {

    private TextView letterTabText;

    private TextView sysLetterTabText;

    /**
     * Badges are attached to the tab labels in initTabs; public so code outside this class can set
     * their counts.
     */
    public BadgeView letterBadge;

    public BadgeView sysLetterBadge;

    public AppState appState;

    /**
     * Tags passed to the fragments' newInstance calls to mark which page each one is.
     */
    private static String letterTab = "letter";

    private static String sysLetterTab = "sysletter";

    private ArrayList<Fragment> fragments;

    ViewPager viewPager;

    SelectionManager messageManager;

    private FragmentManager fragmentManager;

    /**
     * Static, so each onCreate replaces the instances left by an earlier activity.
     */
    static PrivateMsgFragment letterFragment = null;

    static NoticeFragment sysLetterFragment = null;

    /**
     * Starts as letterFragment; it receives the SelectionManager and is told to cancel edit mode
     * on back.
     */
    BaseFragment currentFragment;

    int indicatorOffset;

    /**
     * A quarter of the screen width; initIndicator derives the indicator's size and margin from
     * it.
     */
    int tabWidth;

    ImageView indicator;

    int tabIndex;

    private FragmentListPagerAdapter pagerAdapter;

    private LinearLayout titleBar;

    FrameLayout listPanel;

    FrameLayout listContainer;

    FrameLayout letterPanel;

    FrameLayout sysLetterPanel;

    FrameLayout emptyPanel;

    FrameLayout footerPanel;

    LinearLayout editBar;

    private ImageView editButton;

    private ImageView cancelButton;

    /**
     * onBackPressed reads this to decide between leaving edit mode and closing the screen.
     */
    Boolean editing = false;

    private NewsHandler uiHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_msg);

        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        CoolYouUtils.setTranslucentStatusBar(this, titleBar);

        fragmentManager = getSupportFragmentManager();
        appState = AppState.getInstance();
        // Built before initViewPager because the letter fragment is handed this handler when
        // created.
        uiHandler = new NewsHandler(this);
        initTabs();
        initIndicator();
        initViewPager();
        initMessageManager();
    }

    /**
     * Edit mode shows the list container, edit bar and footer, and picks the letter or notice
     * panel by showSysLetter; normal mode restores the list and empty panels and hides both
     * message panels, but leaves listContainer visible.
     */
    final void switchMode(Boolean editMode, Boolean showSysLetter) {
        if (editMode) {
            listContainer.setVisibility(View.VISIBLE);
            listPanel.setVisibility(View.GONE);
            editBar.setVisibility(View.VISIBLE);
            emptyPanel.setVisibility(View.GONE);
            footerPanel.setVisibility(View.VISIBLE);
            if (showSysLetter) {
                letterPanel.setVisibility(View.GONE);
                sysLetterPanel.setVisibility(View.VISIBLE);
            } else {
                letterPanel.setVisibility(View.VISIBLE);
                sysLetterPanel.setVisibility(View.GONE);
            }
        } else {
            editBar.setVisibility(View.GONE);
            listPanel.setVisibility(View.VISIBLE);
            letterPanel.setVisibility(View.GONE);
            sysLetterPanel.setVisibility(View.GONE);
            emptyPanel.setVisibility(View.VISIBLE);
            footerPanel.setVisibility(View.GONE);

        }
    }

    /**
     * Initialised with the instance, before onCreate runs, so initTabs can attach it.
     */
    private View.OnClickListener clickListener = new NewsClickListener(this);

    private void initTabs() {
        letterTabText = (TextView) findViewById(R.id.me_letter);
        sysLetterTabText = (TextView) findViewById(R.id.sys_letter);

        listContainer = (FrameLayout) findViewById(R.id.list_container);
        listPanel = (FrameLayout) findViewById(R.id.list_panel);
        listPanel.setOnClickListener(clickListener);
        letterPanel = (FrameLayout) findViewById(R.id.letter_panel);
        letterPanel.setOnClickListener(clickListener);
        sysLetterPanel = (FrameLayout) findViewById(R.id.sysletter_panel);
        sysLetterPanel.setOnClickListener(clickListener);
        emptyPanel = (FrameLayout) findViewById(R.id.empty_panel);
        emptyPanel.setOnClickListener(clickListener);
        footerPanel = (FrameLayout) findViewById(R.id.footer_panel);
        footerPanel.setOnClickListener(clickListener);
        findViewById(R.id.select_all_button).setOnClickListener(clickListener);
        findViewById(R.id.select_none_button).setOnClickListener(clickListener);
        findViewById(R.id.group_delete_button).setOnClickListener(clickListener);
        editBar = (LinearLayout) findViewById(R.id.edit_bar);
        editButton = (ImageView) findViewById(R.id.edit_button);
        cancelButton = (ImageView) findViewById(R.id.cancel_btn);
        editButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        letterBadge = new BadgeView(this, letterTabText);
        letterBadge.setBackgroundResource(R.drawable.msg_badge);

        sysLetterBadge = new BadgeView(this, sysLetterTabText);
        sysLetterBadge.setBackgroundResource(R.drawable.msg_badge);

        // Alpha 70 of 255 gives unselected labels about 27% opaque white; selected labels are
        // fully opaque white.
        unselectedColor = Color.argb(70, 255, 255, 255);
        selectedColor = Color.rgb(255, 255, 255);

        updateTabColors(0);
        letterTabText.setOnClickListener(new NewsTabClickListener(this, 0));
        sysLetterTabText.setOnClickListener(new NewsTabClickListener(this, 1));
    }

    private void initMessageManager() {
        messageManager = new SelectionManager(this);
        messageManager.setListener(new NewsStateListener(this));
        currentFragment.setSelectionManager(messageManager);

    }

    /**
     * Any index other than 0 or 1 leaves both colours unchanged.
     */
    final void updateTabColors(int index) {
        if (index == 0) {
            letterTabText.setTextColor(selectedColor);
            sysLetterTabText.setTextColor(unselectedColor);
        } else if (index == 1) {
            letterTabText.setTextColor(unselectedColor);
            sysLetterTabText.setTextColor(selectedColor);
        }
    }

    private int unselectedColor;

    private int selectedColor;

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<Fragment>();
        letterFragment = PrivateMsgFragment.newInstance(letterTab, uiHandler);
        sysLetterFragment = NoticeFragment.newInstance(sysLetterTab);
        fragments.add(letterFragment);
        fragments.add(sysLetterFragment);
        currentFragment = letterFragment;
        pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new NewsPageChangeListener(this));
    }

    public void initIndicator() {

        indicator = (ImageView) findViewById(R.id.tab_indicator);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        indicatorOffset = 0;
        // Integer division throughout. Example: a 1080-pixel screen gives tabWidth 270, indicator
        // width 202 (270*3/4) and left margin 168 (270*5/8).
        tabWidth = screenWidth / 4;
        Matrix matrix = new Matrix();
        matrix.setTranslate(indicatorOffset, 0);
        int height = getResources().getDimensionPixelSize(R.dimen.tab_height);
        int width = tabWidth * 3 / 4;
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin);

        FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
        indicatorLayoutParams.setMargins(tabWidth * 5 / 8, 0, 0, bottomMargin);
        indicator.setLayoutParams(indicatorLayoutParams);
        indicator.setImageMatrix(matrix);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // First back press in edit mode leaves edit mode and restores the normal layout; only a
        // back press outside edit mode closes the activity.
        if (editing) {
            editing = false;
            currentFragment.cancelEditMode();
            switchMode(false, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so the handler does not touch views after destruction.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

}
