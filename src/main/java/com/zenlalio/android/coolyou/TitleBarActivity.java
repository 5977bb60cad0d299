/*
 * BaseActivity subclass with a title bar. initTitleBar, called after setContentView so
 * R.id.title_bar exists, makes this activity the bar's listener and hides the right icon. The left
 * icon finishes the screen; right and menu clicks do nothing.
 */
package com.zenlalio.android.coolyou;

import android.os.Bundle;
import android.view.View;

import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.TitleBarListener;

public class TitleBarActivity extends BaseActivity implements TitleBarListener {

	public TitleBar titleBar;

	protected void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleBarIconLister(this);
		titleBar.setTitleRightIconVisitable(View.INVISIBLE);
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onMenuClick() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
