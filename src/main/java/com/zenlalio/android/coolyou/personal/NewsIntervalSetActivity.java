/*
 * Lets the user pick one of four news check intervals, stored as "0" to "3" under
 * "newsIntervalType" in the "myinfo" preferences. onCreate loads the stored value into the static
 * defaultInterval and marks the matching radio icon with selectOption. Row clicks go to
 * NewsIntervalClickListener. onDestroy writes defaultInterval back and broadcasts one of two
 * actions: cancel the news alarm for "0", or report an interval change for any other value.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

public class NewsIntervalSetActivity extends TitleBarActivity {

    private Context context;

    public static String prefsName = "myinfo";
    private SharedPreferences.Editor prefsEditor;
    /**
     * Static and reset to the stored value (or "1") in every onCreate. onDestroy saves whatever it holds at that point.
     */
    public static String defaultInterval = null;

    private RelativeLayout option0Layout;

    private RelativeLayout option1Layout;

    private RelativeLayout option2Layout;

    private RelativeLayout option3Layout;

    /**
     * Icon ids in option order, so index i belongs to stored value "i".
     */
    private int[] optionViewIds = new int[] {
        R.id.news_interval_item_icon0, R.id.news_interval_item_icon1, R.id.news_interval_item_icon2,
        R.id.news_interval_item_icon3
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_interval);
        super.initTitleBar();
        titleBar.setTitleText(getResources().getString(R.string.me_news_interval_setting));

        // Kept for onDestroy, which sends the broadcasts through this context.
        context = AppState.getApplicationContext();
        defaultInterval = getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("newsIntervalType", "1");

        SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        option0Layout = (RelativeLayout) findViewById(R.id.news_interval_item0);
        option1Layout = (RelativeLayout) findViewById(R.id.news_interval_item1);
        option2Layout = (RelativeLayout) findViewById(R.id.news_interval_item2);
        option3Layout = (RelativeLayout) findViewById(R.id.news_interval_item3);
        option0Layout.setOnClickListener(mClickListener);
        option1Layout.setOnClickListener(mClickListener);
        option2Layout.setOnClickListener(mClickListener);
        option3Layout.setOnClickListener(mClickListener);

        // A missing key reads as "1", the same default onCreate uses for defaultInterval.
        String newsIntervalType = prefs.getString("newsIntervalType", "1");

        // At most one check can match one stored value; any value outside "0" to "3" leaves every
        // icon as the layout drew it.
        if (newsIntervalType.equals("0")) {
            selectOption(R.id.news_interval_item_icon0);
        } if (newsIntervalType.equals("1")) {
            selectOption(R.id.news_interval_item_icon1);
        } if (newsIntervalType.equals("2")) {
            selectOption(R.id.news_interval_item_icon2);
        } if (newsIntervalType.equals("3")) {
            selectOption(R.id.news_interval_item_icon3);
        }

    }

    /**
     * Marks the icon whose id equals optionId as pressed and resets the other three; an id not in
     * the array resets all four.
     */
    public void selectOption(int optionId) {
        for (int i = 0; i < optionViewIds.length; i++) {
            ImageView imageView = (ImageView) findViewById(optionViewIds[i]);
            if (optionId == optionViewIds[i]) {
                imageView.setBackgroundResource(R.drawable.dbstyle_list_radio_p);
            } else {
                imageView.setBackgroundResource(R.drawable.dbstyle_list_radio_d);
            }
        }
    }

    private View.OnClickListener mClickListener = new NewsIntervalClickListener(this);

    @Override
    protected void onDestroy() {
        prefsEditor.putString("newsIntervalType", defaultInterval);
        // commit writes synchronously, so the value is on disk before the broadcast below is sent.
        prefsEditor.commit();

        // Only "0" cancels the alarm; every other value, null included, sends the change
        // broadcast.
        if (defaultInterval != null && defaultInterval.equals("0")) {
            Intent StatueIntent = new Intent("com.zenlalio.android.coolyou.canclenewsalarm");
            context.sendBroadcast(StatueIntent);
        } else {
            Intent StatueIntent = new Intent("com.zenlalio.android.coolyou.newsalarmchange");
            context.sendBroadcast(StatueIntent);
        }

        super.onDestroy();
    }

}
