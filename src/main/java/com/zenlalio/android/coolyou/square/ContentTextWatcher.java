/*
 * Guards the post text field against multi-character insertions that contain invalid characters,
 * by rolling the field back to the text it held before the change. beforeTextChanged keeps that
 * earlier text in the activity's postMessage, and onTextChanged checks insertions of two or more
 * characters. The activity's isDraftSaved flag works as a one-shot guard, so the watcher ignores
 * the rewrite it triggers itself.
 */
package com.zenlalio.android.coolyou.square;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.widget.Toast;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.FaceManager;

class ContentTextWatcher implements TextWatcher {
    final SendPostActivity activity;

    ContentTextWatcher(SendPostActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
        if (!this.activity.isDraftSaved)
            this.activity.postMessage = text.toString();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if (!this.activity.isDraftSaved) {
            // Edits that insert fewer than two characters, such as single keystrokes or deletions,
            // are not checked.
            if (count < 2)
                return;
            if (SendPostActivity.containsInvalidChar(text.toString()))
            {
                // The flag is set before setText below because that call re-enters this watcher.
                // beforeTextChanged then leaves postMessage alone, and onTextChanged takes the
                // else branch, which clears the flag again.
                this.activity.isDraftSaved = true;
                Toast.makeText(this.activity.activityContext, this.activity.activityContext.getResources().getString(R.string.str_invalid_character), Toast.LENGTH_SHORT).show();
                this.activity.postMessage = AppUtils.unescapeHtml(this.activity.postMessage);
                this.activity.postMessage = AppUtils.removeWhitespace(this.activity.postMessage);
                SpannableString spannableString = FaceManager.parseExpressions(this.activity.activityContext, this.activity.postMessage, FaceManager.expressionRegex);
                this.activity.contentEditText.setText(spannableString);
                Editable editable = this.activity.contentEditText.getText();
                if ((editable instanceof Spannable))
                {
                    Selection.setSelection((Spannable)editable, editable.length());
                    return;
                }
            }
        }
        else
        {
            this.activity.isDraftSaved = false;
        }
    }
}
