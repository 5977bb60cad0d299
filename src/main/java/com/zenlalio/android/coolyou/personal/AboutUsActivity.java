/*
 * Shows the about-us screen: it inflates the about_us layout, sets up the inherited title bar and
 * gives it the about title.
 */
package com.zenlalio.android.coolyou.personal;

import android.os.Bundle;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

public class AboutUsActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        super.initTitleBar();
        titleBar.setTitleText(getResources().getString(R.string.see_about_title));
    }
}
