/*
 * EventFragmentActivity counterpart of TitleBarActivity: the same title bar wiring and left-click
 * finish, plus a window background set to the action bar color in onCreate.
 */
package com.zenlalio.android.coolyou;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zenlalio.android.coolyou.views.TitleBar;
import com.zenlalio.android.coolyou.views.TitleBarListener;

public class TitleBarColorActivity extends EventFragmentActivity implements TitleBarListener {
	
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
			// Comes after super.onCreate, which sets no content here, so it must still precede the
			// subclass's setContentView call.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			 getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.coolyou_actionbar_bg_color));
		}
	}
