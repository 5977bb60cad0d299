/*
 * Bottom-anchored dialog that shows one message and an OK button, which dismisses it through
 * MessageDialogClickListener. onCreate inflates dialog_message into a MessageDialogLayout and sets
 * default texts, so setMessage works only after creation and then replaces the default message.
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
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

@SuppressLint("CutPasteId")
public class MessageDialog extends Dialog {
	private Context context;
	
	protected MessageDialogLayout layout;
	private LayoutInflater inflater;
	
	protected TextView messageView;
	protected Button okButton;
	
	public MessageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	private void initViews() {
		messageView = (TextView) findViewById(R.id.message);
		// Default message, shown until setMessage replaces it.
		messageView.setText(R.string.delete_task_desc);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setText(R.string.ok);
		// The click only dismisses; there is no callback to the caller.
		okButton.setOnClickListener(new MessageDialogClickListener(this));
	}
	
	public void setMessage(String message) {
		messageView.setText(message);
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
		layout = new MessageDialogLayout(this, this.getWindow().getContext());

		inflater = LayoutInflater.from(this.getWindow().getContext());
		inflater.inflate(R.layout.dialog_message, layout);
		this.setContentView(layout);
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
