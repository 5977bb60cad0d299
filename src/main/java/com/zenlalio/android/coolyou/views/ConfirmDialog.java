/*
 * Bottom-anchored confirmation dialog with a title, up to two text lines and positive/negative
 * buttons whose clicks reach a ConfirmListener through ConfirmDialogClickListener. onCreate
 * inflates dialog_confirm into a ConfirmDialogLayout and looks up the views, so setLayoutFlags and
 * setTexts only work once the dialog has been created, for example after show. Call setLayoutFlags
 * before setTexts, because setTexts reads the stored hasSecondLine flag to decide where the second
 * string goes. A listener must be set before any button is clicked.
 */
package com.zenlalio.android.coolyou.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

public class ConfirmDialog extends Dialog {
	private Context context;
	
	protected ConfirmDialogLayout layout;
	private LayoutInflater inflater;
	
	ConfirmListener listener;
	
	protected TextView titleView;
	protected TextView firstLineView;
	protected TextView secondLineView;
	
	protected Button confirmButton;
	protected Button cancelButton;
	
	/**
	 * Shared by both buttons, which it tells apart by view id.
	 */
	View.OnClickListener buttonClickListener = new ConfirmDialogClickListener(this);
	
	/**
	 * Set only by setLayoutFlags and false until then, so an earlier setTexts puts the second
	 * string into the title.
	 */
	private boolean hasSecondLine;
	private boolean hasButtons;
	
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	private void initViews() {
		firstLineView = (TextView) findViewById(R.id.first_line);
		secondLineView = (TextView) findViewById(R.id.second_line);
		titleView = (TextView) findViewById(R.id.description);
		// Default title text, replaced when setTexts runs in one-line mode.
		titleView.setText(R.string.delete_task_desc);
		
		LinearLayout buttonPanel = (LinearLayout) findViewById(R.id.two_buttons);
		confirmButton = (Button) buttonPanel.findViewById(R.id.button_positive);
		cancelButton = (Button) buttonPanel.findViewById(R.id.button_negative);
		
		cancelButton.setOnClickListener(buttonClickListener);
		confirmButton.setOnClickListener(buttonClickListener);
	}
	
	/**
	 * Takes string resource ids. Example: with hasSecondLine false, firstLine goes into a hidden
	 * view and secondLine becomes the visible title.
	 */
	public void setTexts(int firstLine, int secondLine, int negativeText) {
		firstLineView.setText(firstLine);
		if(hasSecondLine) {
			secondLineView.setText(secondLine);
		}else{
			titleView.setText(secondLine);
		}
		cancelButton.setText(negativeText);
	}
	
	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}
	
	/**
	 * In two-line mode the title is hidden. In one-line mode only the two lines are hidden and the
	 * title keeps its current visibility. hasButtons toggles only the cancel button; the confirm
	 * button stays as inflated.
	 */
	public void setLayoutFlags(boolean hasSecondLine, boolean hasButtons) {
		this.hasSecondLine = hasSecondLine;
		this.hasButtons = hasButtons;
		if(hasSecondLine) {
			firstLineView.setVisibility(View.VISIBLE);
			secondLineView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
		}else{
			firstLineView.setVisibility(View.GONE);
			secondLineView.setVisibility(View.GONE);
		}
		if(hasButtons) {
			cancelButton.setVisibility(View.VISIBLE);
		}else{
			cancelButton.setVisibility(View.GONE);
		}
	}
	
	// Skip dismissing while the owning activity is finishing
	@Override
	public void dismiss () {
		// A context that is not an Activity always dismisses.
		if (!(context instanceof Activity) || !((Activity)context).isFinishing()) {
			super.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		// The window's context carries the theme passed to the constructor, so the layout and the
		// inflated views use it.
		layout = new ConfirmDialogLayout(this, this.getWindow().getContext());

		inflater = LayoutInflater.from(this.getWindow().getContext());
		// The layout is passed as parent and the views are attached to it, so it becomes the root
		// that holds the inflated children.
		inflater.inflate(R.layout.dialog_confirm, layout);
		this.setContentView(layout);
		// Must follow setContentView, since findViewById searches the content view.
		initViews();
	}
	
	@Override
    public void show() {
        // super.show() runs first so the window content exists before its attributes change.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and content height; together with bottom gravity this pins the dialog to the
        // bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        Display display = window.getWindowManager().getDefaultDisplay();
        if(display.getHeight() > display.getWidth()) {   
        	window.setAttributes(params);
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimationPreview);
    }
}
