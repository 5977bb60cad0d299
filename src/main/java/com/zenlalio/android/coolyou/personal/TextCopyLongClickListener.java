/*
 * On a long press, shows an untitled two-item menu (copy text, save image). The choice goes to
 * TextCopyDialogListener, which reads this listener's context and textView.
 */
package com.zenlalio.android.coolyou.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.coolyou.R;

final class TextCopyLongClickListener implements View.OnLongClickListener {

    /** This application Context */
    final Context context;
    /** Selected TextView */
    final TextView textView;

    TextCopyLongClickListener(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View view) {

        new AlertDialog.Builder(this.context).setTitle(null).setIcon(null)
                .setItems(new String[] { this.context.getString(R.string.copy_text), this.context.getString(R.string.save_image) }, new TextCopyDialogListener(this)).create()
                .show();
        // Returning true consumes the long press, so the view does not also treat it as a click.
        return true;
    }

}
