/*
 * Lets the user choose one of twelve home backgrounds from a grid and saves the choice to the
 * server. onCreate builds CheckableImageAdapter over themeIconsLight, then setupGrid sizes its
 * items and preselects the "bgvalue" extra before the grid is attached. The right title button
 * either finishes, when nothing new is chosen, or posts the chosen index through saveTheme, whose
 * response goes to a ThemeResponseHandler built with this activity. wordsColor maps a theme index
 * to a text colour.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;
import com.zenlalio.android.coolyou.utils.HttpClientFactory;

public class PersonThemesActivity extends TitleBarActivity {

    /**
     * Both arrays hold twelve entries and are indexed by the same theme position, which is the
     * value sent as "bgvalue".
     */
    public static int[] themeIconsLight = new int[] {
            R.drawable.bg_home_2, R.drawable.bg_home_6, R.drawable.bg_home_7,
            R.drawable.bg_home_8, R.drawable.bg_home_9, R.drawable.bg_home_10,
            R.drawable.bg_home_11, R.drawable.bg_home_12, R.drawable.bg_home_13,
            R.drawable.bg_home_3, R.drawable.bg_home_4, R.drawable.bg_home_5
    };

    public static int[] themeIconsDark = new int[] {
            R.drawable.bg_home_selc_default, R.drawable.bg_home_selc_2, R.drawable.bg_home_selc_3,
            R.drawable.bg_home_selc_4, R.drawable.bg_home_selc_5, R.drawable.bg_home_selc_6,
            R.drawable.bg_home_selc_7, R.drawable.bg_home_selc_8, R.drawable.bg_home_selc_9,
            R.drawable.bg_home_selc, R.drawable.bg_home_selc_0, R.drawable.bg_home_selc_1
    };

    /**
     * The colour of words over a themeIconsDark background: black on the light themes (orange,
     * yellow, lime, light cyan), white on the others.
     */
    public static int wordsColor(int theme) {
        // Example: theme 3, 7, 10 or 11 gives black; theme 4 gives white.
        return theme == 3 || theme == 7 || theme >= 10 ? R.color.black : R.color.white;
    }

    GridView themeGrid;

    CheckableImageAdapter themeAdapter;

    ThemesHandler loadHandler = null;

    /**
     * The theme passed in; stays -1 only until setupGrid reads the extra.
     */
    private int selectedTheme = -1;

    /**
     * Shows a progress dialog, sends the session cookie and posts the theme index with a 30-second
     * timeout.
     */
    private void saveTheme(int id) {

        CoolYouUtils.showLoadingDialog(this, R.string.modifing);
        AsyncHttpClient client = HttpClientFactory.createClient(true);
        client.addHeader("cookie", AppUtils.getCookieString());
        RequestParams params = new RequestParams();
        params.put("mod", "background");
        params.put("bgvalue", String.valueOf(id));
        params.put("operation", "setbg");
        client.setTimeout(30 * 1000);
        client.post("https://bbs.forum.example/apkapi/home.php", params, createResponseHandler());
    }

    private void setupGrid() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        int widht = display.getWidth();
        int height = display.getHeight();

        int column = getResources().getInteger(R.integer.bg_home_set_column);
        int itemName = R.dimen.bg_home_set_item_width;

        int dimen = (int) getResources().getDimension(itemName);

        Log.d("param", "widht:" + widht + "height:" + height + "column:" + column + "--dimen:"
                + dimen);

        // Example: width 1080, three columns and a 10-pixel gap give (1080 - 40) / 3 = 346; height
        // 1920 / 3 = 640, so the smaller, 346, becomes the item size.
        int itemWidth = (widht - (dimen * (column + 1))) / column;

        int itemHeight = height / column;

        if (itemWidth < itemHeight) {
            themeAdapter.setItemSize(itemWidth);
        } else {
            themeAdapter.setItemSize(itemHeight);
        }

        Intent intent = getIntent();

        // A missing extra reads as theme 0.
        selectedTheme = intent.getIntExtra("bgvalue", Integer.valueOf("0"));
        themeAdapter.setSelectedPosition(selectedTheme);

    }

    protected AsyncHttpResponseHandler createResponseHandler() {
        return new ThemeResponseHandler(this);
    }

    @Override
    public void onRightClick() {
        int selectedPosition = themeAdapter.getSelectedPosition();

        // Finishes without a request when the selection is unchanged or nothing is selected.
        if (selectedTheme == selectedPosition || -1 == selectedPosition) {
            finish();
        } else {
            saveTheme(selectedPosition);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.person_bg);

        super.initTitleBar();

        themeAdapter = new CheckableImageAdapter(themeIconsLight, this);

        loadHandler = new ThemesHandler(this);

        // Needs themeAdapter already created, since it sets the item size and selection on it.
        setupGrid();

        themeGrid = (GridView) findViewById(R.id.theme_grid);

        themeGrid.setAdapter(themeAdapter);

        themeGrid.setOnItemClickListener(new ThemeItemClickListener(this));

        titleBar.setTitleText(getResources().getString(R.string.theme_item));

        titleBar.setTitleRightIconVisitable(View.VISIBLE);

        titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.main_title_add_bg));

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Drops queued messages so ThemesHandler does not act on the destroyed activity.
        loadHandler.removeCallbacksAndMessages(null);

    }

}
