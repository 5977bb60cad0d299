/*
 * Bottom-anchored dialog with a title, a text field and icon, a subtitle and a check box row,
 * forwarding confirm, cancel and check changes to one InputDialogListener. onCreate inflates
 * dialog_input into an InputDialogLayout and binds the listeners, so the setters and getInputText
 * work only after creation. Neither button dismisses the dialog; the listener decides when to call
 * dismiss, which is skipped while the owning activity is finishing.
 */
package com.zenlalio.android.coolyou.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

@SuppressLint("CutPasteId")
public class InputDialog extends Dialog {
	private Context context;
	
	protected InputDialogLayout contentLayout;
	private LayoutInflater inflater;
	
	protected TextView titleView;
	protected EditText inputField;
	protected ImageView inputIcon;
	protected TextView subtitleView;
	protected LinearLayout checkRow;
	protected CheckBox checkBox;
	protected TextView checkLabel;
	
	/**
	 * Package-private so the three listener classes can reach it; it must be set before any button
	 * or check box event.
	 */
	InputDialogListener listener;
	
	public InputDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		inputField = (EditText) findViewById(R.id.input_field);
		inputIcon = (ImageView) findViewById(R.id.warning_icon);
		subtitleView = (TextView) findViewById(R.id.message);
		checkRow = (LinearLayout) findViewById(R.id.input_check);
		checkLabel = (TextView) findViewById(R.id.exit_check_label);
		checkBox = (CheckBox) findViewById(R.id.exit_check_box);
		Button confirmButton = (Button) findViewById(R.id.ok_button);
		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		
		// Each control gets its own small listener class that holds a reference back to this
		// dialog.
		checkBox.setOnCheckedChangeListener(new InputDialogCheckListener(this));
		confirmButton.setOnClickListener(new InputDialogConfirmListener(this));
		cancelButton.setOnClickListener(new InputDialogCancelListener(this));
	}
	
	public String getInputText() {
		// Returns the field's current text as typed, which may be empty.
		return inputField.getText().toString();
	}
	
	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE and applies it to both the field and the icon so they
	 * appear together.
	 */
	public void setInputVisibility(int visibility) {
		inputField.setVisibility(visibility);
		inputIcon.setVisibility(visibility);
	}
	
	public void setListener(InputDialogListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Overloads Dialog.setTitle rather than overriding it: a String argument reaches this custom
	 * title view, while a CharSequence-typed argument goes to the window title.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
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

		// The window's context carries the theme passed to the constructor.
		contentLayout = new InputDialogLayout(this, this.getWindow().getContext());

		inflater = LayoutInflater.from(this.getWindow().getContext());
		inflater.inflate(R.layout.dialog_input, contentLayout);
		this.setContentView(contentLayout);
		// Must follow setContentView, since findViewById searches the content view.
		initViews();
	}
	
	@Override
    public void show() {
        // super.show() runs first so the window content exists before its size, gravity and
        // animation are set.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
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
