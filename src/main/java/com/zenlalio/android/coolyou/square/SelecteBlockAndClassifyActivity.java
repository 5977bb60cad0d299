/*
 * Shows a list of KupaiSpecialInfo entries passed in the launching intent and, on back, returns
 * the stored position to the caller with result code 3. The title depends on whether the extras
 * contain "fromkupai". The list is filled only when "flag" is 1 and "BlockNameList" is not empty,
 * with "position" marking the preselected entry.
 */
package com.zenlalio.android.coolyou.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlalio.android.coolyou.BaseActivity;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfo;
import com.zenlalio.android.coolyou.views.TitleBar;

import java.util.ArrayList;

/**
 * 选择板块（分类）
 */
public class SelecteBlockAndClassifyActivity extends BaseActivity {

	private TitleBar titleBar;
	private ArrayList<KupaiSpecialInfo> blockList;
	ListView listView;
	SpecialListAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new BlockItemClickListener(this);
	private int flag;
	int position;
	private Bundle extras;
	
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.square_category_title);
		titleBar.setTitleRightIconVisitable(View.INVISIBLE);
		// extras is kept here and read again in onCreate, so this method must run before the flag
		// lookup.
		extras = getIntent().getExtras();
		if (extras.containsKey("fromkupai")) {
			titleBar.setTitleText(getString(R.string.upload_kupai_category));
		} else {
			titleBar.setTitleText(getString(R.string.square_category));
		}
		titleBar.setTitleBarIconLister(new BlockSelectListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_list);
		initTitleBar();

		listView = (ListView) findViewById(R.id.selecte_block_list);
		listView.setDivider(null);

		// Any flag other than 1, including a missing one (-1), leaves the list without an adapter.
		flag = extras.getInt("flag", -1);
		if (flag == 1) {
			blockList = (ArrayList<KupaiSpecialInfo>) extras
					.get("BlockNameList");
			position = extras.getInt("position", -1);
			if (blockList != null && blockList.size() > 0) {
				adapter = new SpecialListAdapter(this, blockList, position);
				listView.setAdapter(adapter);
			}
		}
		listView.setOnItemClickListener(itemClickListener);

	}

	// 返回时回传选中的位置
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns "blockNameBack" with the current position (-1 when none was given)
		// under result code 3, then default handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("blockNameBack", position);
			setResult(3, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
