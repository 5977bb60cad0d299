/*
 * Handles a choice from the long-press menu built by TextCopyLongClickListener. Item 0 copies the
 * pressed TextView's text to the clipboard and shows a toast. Any other item, including the
 * second, does nothing.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;

class TextCopyDialogListener implements DialogInterface.OnClickListener {
    final TextCopyLongClickListener parent;

    TextCopyDialogListener(TextCopyLongClickListener parent) {
        this.parent = parent;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            String textString = this.parent.textView.getText().toString();
            Log.d("COPY_TEXT", textString);
            // android.text.ClipboardManager is the deprecated text-only clipboard API, hence the
            // warning suppression on this method.
            ClipboardManager clipboard = (ClipboardManager) this.parent.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(textString);
            Toast toast = Toast.makeText(this.parent.context, R.string.toast_copy_text_success, Toast.LENGTH_SHORT);
            toast.show();
            break;
        default:
            break;
        }
    }
}
