package com.zenlalio.android.coolyou.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

/**
 * One task group: a header row (icon, name, done/total) that folds the task list below it open
 * and shut through the ActionCallback.
 */
public class TaskLayout extends LinearLayout {

	private LinearLayout header;
	private ImageView taskImg;
	private TextView taskName;
	private TextView taskNum;
	private ListView listView;
	ActionCallback actionCallback;

	public TaskLayout(Context context) {
		this(context, null);
	}

	public TaskLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		header = new LinearLayout(context);
		header.setId(R.id.spread);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setPadding(padding, padding, padding, padding);
		header.setOnClickListener(new TaskLayoutClickListener(this));
		taskImg = new ImageView(context);
		header.addView(taskImg);
		taskName = new TextView(context);
		taskName.setPadding(padding, 0, padding, 0);
		header.addView(taskName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		taskNum = new TextView(context);
		header.addView(taskNum);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTaskIconLister(ActionCallback callback) {
		this.actionCallback = callback;
	}

	public void setTaskName(String name) {
		taskName.setText(name);
	}

	public void setTaskImg(Drawable drawable) {
		taskImg.setImageDrawable(drawable);
	}

	public void setTaskBackImg(Drawable drawable) {
		header.setBackgroundDrawable(drawable);
	}

	public void setTaskNum(CharSequence num) {
		taskNum.setText(num);
	}

	public void setListVisible(int visibility) {
		listView.setVisibility(visibility);
	}

	public int getListVisible() {
		return listView.getVisibility();
	}

	public void setListAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setListMaxHeight(int height) {
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		lp.height = height;
		listView.setLayoutParams(lp);
	}
}
