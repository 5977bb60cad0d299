/*
 * On a long press of a TextView, opens an untitled two-item list dialog whose choices go to a
 * CopyTextClickListener that reads this object's context and textView.
 */
package com.zenlalio.android.coolyou.post;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;
class CopyTextLongClickListener implements View.OnLongClickListener {

    final PostAdapter owner;
    final Context context;
	final TextView textView;

    CopyTextLongClickListener(PostAdapter owner, Context context, TextView textView) {
    	this.owner = owner;
        this.context = context;
        this.textView = textView;
    }

	@Override
	public boolean onLongClick(View view) {
        new AlertDialog.Builder(context)
                .setTitle(null)
                .setIcon(null)
                .setItems(
                        new String[] {
                                context.getString(R.string.copy_text_long_click_listener_0010),
                                context.getString(R.string.copy_text_long_click_listener_000e) },
                        new CopyTextClickListener(this)).create()
                .show();
        // Returning false leaves the long press unconsumed, so the view may still deliver a click
        // on release.
        return false;
    }
}
