/*
 * Bottom share sheet with two grids of targets, a report button and a cancel button, plus a
 * progress panel that can replace the main panel. onCreate inflates dialog_share into a
 * ShareDialogLayout, binds the views, hides the progress panel and sizes the window; every setter
 * needs that to have happened first. Callers supply the grid adapters, the item-click listeners
 * and the report listener, while showProgress and showMainPanel swap the panels. Unlike the other
 * dialogs here, dismiss is not overridden and the window is sized in onCreate rather than in show.
 */
package com.zenlalio.android.coolyou.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

public final class ShareDialog extends Dialog {
	/**
	 * Package-private so ShareCancelListener can pass it on.
	 */
	Context context;
	protected ShareDialogLayout layout;
	private LayoutInflater inflater; 
	
	private LinearLayout progressPanel;
	private LinearLayout mainPanel;
	
	private GridView firstGrid;
	private GridView secondGrid;
	private TextView cancelButton;
	private TextView confirmButton;
	
	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	} 
	
	private void initViews() {
		mainPanel = (LinearLayout) findViewById(R.id.share_main_panel);
		progressPanel = (LinearLayout) findViewById(R.id.share_progress_panel);
		
		cancelButton = (TextView) findViewById(R.id.share_cancel);
		cancelButton.setOnClickListener(new ShareCancelListener(this));
		// The report view serves as the confirm button; its listener comes from
		// setConfirmListener.
		confirmButton = (TextView) findViewById(R.id.thread_report);
		firstGrid = (GridView) findViewById(R.id.first_grid);
		secondGrid = (GridView) findViewById(R.id.second_grid);
		// Starts with the progress panel hidden.
		progressPanel.setVisibility(View.GONE);
	}
	@SuppressLint("InlinedApi")
	private void setupWindow() {
		Window window = getWindow();
		// Translucent navigation exists only from API 19 on, hence the version check.
		if (Build.VERSION.SDK_INT >= 19) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		Display display = window.getWindowManager().getDefaultDisplay();
				
		WindowManager.LayoutParams params = window.getAttributes();
		// A y offset of 0 with bottom gravity keeps the sheet flush with the bottom edge.
		params.y = 0;
		Point size = new Point();
		display.getSize(size);
		// Width in pixels of the display at creation time. Example: a display reporting 1080 by
		// 1920 gives 1080, and a later rotation does not update it.
		params.width = size.x;
		
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimationPreview);
		window.setAttributes(params);
	} 
	
	public void showMainPanel() {
		mainPanel.setVisibility(View.VISIBLE);
		progressPanel.setVisibility(View.GONE);
	}
	
	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}
	
	public void setFirstItemClickListener(AdapterView.OnItemClickListener listener) {
		firstGrid.setOnItemClickListener(listener);
	}
	
	public void setFirstAdapter(BaseAdapter adapter) {
		firstGrid.setAdapter(adapter);
	}
	
	public void showProgress() {
		mainPanel.setVisibility(View.GONE);
		progressPanel.setVisibility(View.VISIBLE);
	}
	
	public void setSecondItemClickListener(AdapterView.OnItemClickListener listener){
		secondGrid.setOnItemClickListener(listener);
	}
	
	public void setSecondAdapter(BaseAdapter adapter) {
		secondGrid.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		layout = new ShareDialogLayout(this, this.getWindow().getContext());

		inflater = LayoutInflater.from(this.getWindow().getContext());
		inflater.inflate(R.layout.dialog_share, layout);
		this.setContentView(layout);
		initViews();
		// Runs once per creation, after the views are bound.
		setupWindow();
	}
}
