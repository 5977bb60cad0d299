package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

/**
 * One forum area: its name over the list of its forums. The list is given the full height of its
 * rows, so that an outer ScrollView does the scrolling.
 */
public class BlockAreaLayout extends LinearLayout {

	private TextView areaNameText;
	private ListView listView;
	Callback callback;

	public BlockAreaLayout(Context context) {
		this(context, null);
	}

	public BlockAreaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		areaNameText = new TextView(context);
		areaNameText.setId(R.id.area_name_text);
		areaNameText.setPadding(padding, padding, padding, padding);
		addView(areaNameText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView = new ListView(context);
		listView.setId(R.id.block_list);
		listView.setVerticalScrollBarEnabled(false);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAreaNameText(String name) {
		areaNameText.setText(name);
	}

	public void setListAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public ListView getListView() {
		return listView;
	}

	public void setListMaxHeight(int height) {
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		lp.height = height;
		listView.setLayoutParams(lp);
	}
}
