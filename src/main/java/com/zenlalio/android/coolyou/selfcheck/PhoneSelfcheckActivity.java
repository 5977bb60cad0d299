/*
 * Shows the self-check preview screen, a grid whose adapter and item-click listener both receive
 * this activity.
 */
package com.zenlalio.android.coolyou.selfcheck;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

/**
 * 手机自检-自检预览  应用主界面，包含表格
 */
public class PhoneSelfcheckActivity extends TitleBarActivity {

	/**
	 * Replaced in onCreate by the resource array, so its length follows the resource, not 12.
	 */
	String[] itemTitles = new String[12];
	private GridView gridView;
	private AdapterView.OnItemClickListener itemClickListener = new SelfCheckItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcheck_activity_main);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.self_check));
		// Loaded before the grid is wired up below.
		itemTitles = getResources().getStringArray(R.array.parameter_array);

		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(new PhoneSelfcheckAdapter(this));
		gridView.setOnItemClickListener(itemClickListener);
	}
}
